/*
 * Base screen for remote layouts. It walks the view tree and registers itself as the touch
 * listener on buttons whose tags hold key ids. A press sends the key for selectedModel through
 * glob and a release stops it. setMode reads the isSelectMode extra: select mode cycles through a
 * brand's models and returns the chosen model id with result code 3, while normal mode uses the
 * current device's model. Subclasses must set txtModelNum and animView before calling setMode;
 * mPager is optional.
 */
package com.media.ricecooker;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.priretec.remotelib.AirconProtocol;
import com.priretec.remotelib.Brand;
import com.priretec.remotelib.DeviceModel;
import com.priretec.remotelib.KeyValue;

public class RemoteActivity extends SubActivity implements
		View.OnTouchListener {
	public boolean isSelectMode;
	public int selectedIndex;
	public int rtype;
	public int bid;
	public int[] modelIndexList;
	public RemoteDevice remoteDevice;
	public DeviceModel selectedModel;

	public View txtModelNum;
	public View animView;
	public ViewPager mPager;

	/**
	 * Recurses into non-button views. A button is registered when its tag contains a comma or
	 * parses below 99999. The catch ends the whole walk at the first exception.
	 */
	public void setButtonEvent(View v) {
		try {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View vc = ((ViewGroup) v).getChildAt(i);

				if (vc instanceof ImageButton || vc instanceof Button) {
					if (vc.getTag().toString().contains(","))
						vc.setOnTouchListener(this);
					else if (Integer.parseInt(vc.getTag().toString()) < 99999)
						vc.setOnTouchListener(this);
				} else
					setButtonEvent(vc);
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * Always returns false, so the view's own touch handling still runs.
	 */
	public boolean onTouch(View view, MotionEvent motionEvent) {
		Object tag = view.getTag();
		if( tag != null) {
			if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
				view.setPressed(true);
				Utils.setTouchEffect(view);
	
				// Keeps the pager from treating a held button as a swipe; up or cancel releases
				// it.
				if (mPager != null)
					mPager.requestDisallowInterceptTouchEvent(true);
				
				int keyId = -1;
				// For a comma list, the first positive id the model has wins. With "12,7" and only
				// key 7 present, 7 is sent. If none match, keyId stays -1 and nothing is sent.
				if( tag.toString().contains(",") ) {
					String[] tagString = tag.toString().split(",");
					for( String tags : tagString ) {
						int tagId = Integer.parseInt(tags);
						if( selectedModel.isKeyExist(tagId) && tagId > 0 ) {
							keyId = tagId;
							break;
						}
					}
				}
				else keyId = Integer.parseInt(tag.toString());
				
				if (keyId >= 1) {
					// Models with aircon parameters get airParam updated through airconControl
					// before sendIR is called.
					if( selectedModel.airParam != null ) {
						int airCode = setAirControl(keyId);
						if( airCode != -1 ) {
							AirconProtocol.airconControl(selectedModel,airCode, selectedModel.airParam);
						}
					}
					
					glob.sendIR(selectedModel, keyId);
				}
			} else if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
				// Every up or cancel stops IR, even when the down sent nothing.
				glob.stopIR();
				view.setPressed(false);
	
				Utils.clearTouchEffect(view);
				if (mPager != null)
					mPager.requestDisallowInterceptTouchEvent(false);
			}
		}

		return false;
	}
	
	/**
	 * Maps a key id to an aircon control code. Unmapped keys give -1, so airParam is left alone
	 * but the key is still sent.
	 */
	private int setAirControl(int keyId) {
		int ctlCode = -1;
        if (keyId == KeyValue.KEY_POWER.key) ctlCode = AirconProtocol.AirconParam.AIRCON_CTL_TOGGLE_POWER; 
        else if (keyId == KeyValue.KEY_TEMPUP.key) ctlCode = AirconProtocol.AirconParam.AIRCON_CTL_TEMPERATURE_UP;
        else if (keyId == KeyValue.KEY_TEMPDOWN.key) ctlCode = AirconProtocol.AirconParam.AIRCON_CTL_TEMPERATURE_DOWN;
        else if (keyId == KeyValue.KEY_TOP_DOWN.key) ctlCode = AirconProtocol.AirconParam.AIRCON_CTL_TOGGLE_VSWING;
        else if (keyId == KeyValue.KEY_LEFT_RIGHT.key) ctlCode = AirconProtocol.AirconParam.AIRCON_CTL_TOGGLE_HSWING;
        else if (keyId == KeyValue.KEY_TURBO.key) ctlCode = AirconProtocol.AirconParam.AIRCON_CTL_CHANGE_TURBO;
        else if (keyId == KeyValue.KEY_SELECT.key) ctlCode = AirconProtocol.AirconParam.AIRCON_CTL_CHANGE_MODE;
        else if (keyId == KeyValue.KEY_WIND.key) ctlCode = AirconProtocol.AirconParam.AIRCON_CTL_WIND_FORCE;
        else if (keyId == KeyValue.KEY_HEATER.key) ctlCode = AirconProtocol.AirconParam.AIRCON_CTL_TOGGLE_HEATER;
        else if (keyId == KeyValue.KEY_TURBO_COOL.key) ctlCode = AirconProtocol.AirconParam.AIRCON_CTL_TURBO_COOL;
        else if (keyId == KeyValue.KEY_TURBO_HEAT.key) ctlCode = AirconProtocol.AirconParam.AIRCON_CTL_TURBO_HEAT;
        	
		return ctlCode;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Fills glob before super.onCreate runs, in case it is still null at that point.
		if (glob == null)
			glob = (Globals) getApplication();
		super.onCreate(savedInstanceState);

	}

	public void setMode() {
		isSelectMode = getIntent().getBooleanExtra("isSelectMode", false);
		if (isSelectMode) {
			findViewById(R.id.viewBottom).setVisibility(View.VISIBLE);
			txtModelNum.setVisibility(View.VISIBLE);

			rtype = getIntent().getIntExtra("rtype", -1);
			bid = getIntent().getIntExtra("bid", -1);

			Brand brd = glob.getBrand(bid);
			if (brd != null) {
				// The new device carries only the requested type. The brand's model ids come from
				// glob.
				remoteDevice = new RemoteDevice(rtype);
				modelIndexList = glob.getModelIdList(bid);
				if (modelIndexList.length > 0)
					selectedModel = glob.getModel(modelIndexList[0]);
			}
			setNextModel();

			// Starting at -1 makes getNextModel land on index 0 and show "1 / n".
			selectedIndex = -1;
			getNextModel();

			findViewById(R.id.btnSave).setOnClickListener(
					new View.OnClickListener() {
						public void onClick(View view) {
							Intent i = new Intent();
							// Returns the model id at the current index with result code 3; the
							// caller reads "mid".
							i.putExtra("mid", modelIndexList[selectedIndex]);
							setResult(3, i);
							finish();
						}
					});

			setActionBar(brd.name + " - " + glob.getRemoTypeString(rtype));
		} else {
			txtModelNum.setVisibility(View.GONE);
			findViewById(R.id.viewBottom).setVisibility(View.GONE);
			remoteDevice = glob.getCurrentDevice();
			// Normal mode resolves the model from the stored mid onto the current device before
			// using it.
			remoteDevice.device.model = glob
					.getModel(remoteDevice.device.mid);
			selectedModel = remoteDevice.device.model;

			setActionBar(remoteDevice.device.name);
		}
	}

	public void setNextModel() {
		findViewById(R.id.btnNextModel).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View view) {
						Animation anim = AnimationUtils
								.loadAnimation(
										RemoteActivity.this,
												R.anim.load_next);
						anim.setAnimationListener(new Animation.AnimationListener() {

							public void onAnimationStart(Animation animation) {
							}

							public void onAnimationRepeat(Animation animation) {
							}

							// The second animation is chained to run when the first ends. The
							// model itself switches at the click, not after the animation.
							public void onAnimationEnd(Animation animation) {
								Animation anim = AnimationUtils
										.loadAnimation(
												RemoteActivity.this,
														R.anim.load_next2);
								
								animView.startAnimation(anim);
							}
						});

						animView.startAnimation(anim);

						getNextModel();
					}
				});
	}

	private void getNextModel() {
		// Wraps around: with three models the index goes 0, 1, 2, 0.
		selectedIndex++;
		if (selectedIndex >= modelIndexList.length)
			selectedIndex = 0;

		((TextView) txtModelNum).setText(String.format("%d / %d", selectedIndex + 1, modelIndexList.length));
		selectedModel = glob.getModel(modelIndexList[selectedIndex]);

		// Gives every model picked here a non-null airParam, so onTouch's aircon branch runs for
		// each of them.
		if( selectedModel.airParam == null )
			selectedModel.airParam = new AirconProtocol.AirconParam();

	}
}
