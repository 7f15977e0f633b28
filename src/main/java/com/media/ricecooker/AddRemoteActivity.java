/*
 * Lets the user build a remote entry in three steps: choose a type, then a brand, then a model on
 * a control panel. Each step is started with startActivityForResult, and its reply is handled in
 * onActivityResult according to the result code. The chosen type and brand are kept in rtype and
 * bid, and changing the type clears bid so a brand must be picked again. When the panel returns a
 * model id, a Device is filled from glob's lookups and stored in glob.deviceList, and the activity
 * closes with result 1.
 */
package com.media.ricecooker;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.priretec.remotelib.Brand;
import com.priretec.remotelib.Device;

public class AddRemoteActivity extends RemoteActivity implements View.OnClickListener{
	
	/**
	 * -1 means no type chosen; the brand and panel buttons only act once rtype is above 0, and the
	 * switch below names types 0 to 3.
	 */
	private int rtype = -1; // 电饭煲 aircon tv settop
	/**
	 * Position in glob.deviceList to overwrite, default 0; above 0 the type button is ignored and
	 * the panel's result replaces that entry instead of appending.
	 */
	private int remoteIndex;
	/**
	 * -1 means no brand chosen; the panel button requires bid of 0 or more.
	 */
	private int bid = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_add_remote);
		setActionBar(R.string.addremote);
		
		rtype = getIntent().getIntExtra("rtype", -1);
		remoteIndex = getIntent().getIntExtra("remoteIndex", 0);
		
		// setType also clears bid and refreshes the brand label, so the screen starts with the
		// passed type and an empty brand.
		setType();
		setBrand();
		
		// 设置所有按钮事件
		Utils.setButtonEvent(findViewById(R.id.viewContent), glob.touchEffectListener);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Codes 1, 2 and 3 come from the type picker, brand picker and panel; any other code, such
		// as 0 when a child closes without setting one, changes nothing.
		if (resultCode == 1) {	// select type
			rtype = data.getIntExtra("rtype", 1);
			setType();
		} else if (resultCode == 2) {	// select brand
			bid = data.getIntExtra("bid", 0);
			setBrand();
		} else if (resultCode == 3) {	// AC/TV .. panel
			Device dev = new Device();
			dev.brand = glob.getBrand(bid);
			dev.categoryid = glob.getCategoryId(rtype);
			dev.mid = data.getIntExtra("mid", 0);
			
			int rtypeId = -1;
			// Picks the label used in the device name, e.g. rtype 2 with brand name "X" gives the
			// tv label followed by " - X".
			switch(rtype) {
			case 0:
				rtypeId = R.string.rtype_ricecooker;
				break;
			case 1:
				rtypeId = R.string.rtype_aircon;
				break;
			case 2:
				rtypeId = R.string.rtype_tv;
				break;
			case 3:
				rtypeId = R.string.rtype_settop;
				break;
			}
			
			dev.name = this.getResources().getString(rtypeId) +" - "+ dev.brand.name;	
			
			// Editing replaces only the Device inside the existing RemoteDevice; otherwise a new
			// RemoteDevice of this type is appended.
			if (remoteIndex > 0) {
				glob.deviceList.get(remoteIndex).device = dev;
			} else {
				RemoteDevice rDev = new RemoteDevice(rtype);
				rDev.device = dev;
				glob.deviceList.add(rDev);
			}
			
			setResult(1, null);
			finish();
		}
	}
	
	private void setType() {
		TextView tv = (TextView)findViewById(R.id.txtAddType);
		tv.setText(glob.getRemoTypeString(rtype));
		bid = -1;
		setBrand();
	}
	
	private void setBrand() {
		TextView tv = (TextView)findViewById(R.id.txtAddBrand);
		Brand brd = glob.getBrand(bid);
		tv.setText(brd==null?"":brd.name);
	}

	@Override
	public void onClick(View view) {
		
		// Button tags are numeric strings: 0 type, 1 brand, 2 cancel, 3 open the panel.
		int tag = Integer.parseInt(view.getTag().toString());
		
		switch (tag) {
		case 0:
			if (remoteIndex < 1)
				startActivityForResult(new Intent(this, SelectTypeActivity.class), 0);
			break;
		case 1:
			if (rtype > 0) {
				Intent intent = new Intent(this, SelectBrandActivity.class);
				intent.putExtra("rtype", rtype);
				startActivityForResult(intent, 0);
			}
			break;
		case 2:
			finish();
			break;
		case 3:
			// Type 1 opens the aircon panel, types 2 and 3 the tv panel; isSelectMode is passed
			// along, and the panel's reply with a "mid" arrives as result code 3.
			if (!(rtype <= 0 || bid < 0)) {
				Intent intent = null;
				
				if (rtype == 1) {	// aircon
					intent = new Intent(this, AirconActivity.class);
				} else if (rtype == 2 || rtype == 3) {	// tv, settop
					intent = new Intent(this, TvActivity.class);
				}
				
				intent.putExtra("rtype", rtype);
				intent.putExtra("bid", bid);
				intent.putExtra("isSelectMode", true);
				
				startActivityForResult(intent, 0);
			}
			break;
		}
		
	}
	

}
