/*
 * Shows the diy recipe whose id matches the "id" extra in glob.diyList, with its large picture,
 * ingredient text and steps. A tap sends the recipe data over IR, waits 1.3 s, sends function code
 * 3, and waits 0.3 s more. It then sets result 255 with an "action" message naming the recipe and
 * finishes.
 */
package com.media.ricecooker;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.priretec.remotelib.IrConverter;

public class DiyDescActivity extends SubActivity implements View.OnClickListener{

	RiceDiy rdiy;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_diy_desc);
		
		// Reads Globals directly if the base onCreate left glob null.
		if (glob ==null) glob = (Globals)this.getApplication();
		
		String id = getIntent().getStringExtra("id");
		
		// Takes the first matching id; if none matches, rdiy stays null and the screen is left
		// unfilled.
		for (RiceDiy rd: glob.diyList) {
			if (rd.id.equals(id)) {
				rdiy = rd;
				break;
			} 
		}
		
		if (rdiy != null) {
			
			setActionBar(rdiy.name);
			
			ImageView img = (ImageView)findViewById(R.id.imgPic);
			TextView txtNeed = (TextView)findViewById(R.id.txtNeed);
			TextView txtMake = (TextView)findViewById(R.id.txtMake);
			// Adds a blank line after each Chinese full stop so each step shows as its own
			// paragraph.
			String strdesc = rdiy.description.replace("。", "。\n\n");
			
			img.setImageBitmap(rdiy.getPic2Image(this));
			txtNeed.setText(rdiy.recipe);
			txtMake.setText(strdesc);
			
		}
		
	}

	@Override
	public void onClick(View v) {
		v.setEnabled(false);	// one send a tap: the screen closes once it is sent
		new Thread( new Runnable() {
			@Override
			public void run() {
				// send data
				try {
					Log.i("raon", rdiy.data);
					// The hex string becomes bytes wrapped by buildProtocol; each send is followed
					// by stopIR.
					byte[] buffer = IrConverter.buildProtocol(IrConverter.hexStr2Bytes(rdiy.data));
					glob.sendIR(buffer);
					glob.stopIR();
					
					Thread.sleep(1300);
					
					buffer = IrConverter.build_function((byte) 3);
					glob.sendIR(buffer);
					glob.stopIR();
					
					Thread.sleep(300);
					
					Intent intent = new Intent();
					intent.putExtra("action", "您已选择菜谱" + rdiy.name);
					setResult(255, intent);
					
					// Runs on the background thread; if any step throws, the exception is
					// swallowed, the button stays disabled and the screen stays open.
					finish();
					
				} catch (Exception e) {}
			}
		}).start();
	}

}
