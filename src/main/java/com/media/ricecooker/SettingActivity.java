/*
 * Settings screen with three image buttons: two toggle shared flags on glob, and one starts an
 * update check. setBackground mirrors both flags into the button images, so it runs once at
 * creation and again after each toggle. The orientation toggle also requests reverse or normal
 * portrait for this activity.
 */
package com.media.ricecooker;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

public class SettingActivity extends SubActivity {

	ImageButton btn0;
	ImageButton btn1;
	ImageButton btn2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_setting);
		
		setActionBar(R.string.setting);
		
		btn0 = (ImageButton)findViewById(R.id.btnSetting0);
		btn1 = (ImageButton)findViewById(R.id.btnSetting1);
		btn2 = (ImageButton)findViewById(R.id.btnSetting2);
		
		// All three buttons share the touch-effect listener, which does not consume events, so the
		// click listeners below still fire.
		btn0.setOnTouchListener(glob.touchEffectListener);
		btn1.setOnTouchListener(glob.touchEffectListener);
		btn2.setOnTouchListener(glob.touchEffectListener);
	
		setBackground();
		
		btn0.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				glob.signalModeReverse = !glob.signalModeReverse;
				setBackground();
			}
		});
		
		btn1.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				glob.screenUpsideDown = !glob.screenUpsideDown;
				// Only the on branch writes the system auto-rotate setting to 1, which needs
				// permission to write system settings. Turning the flag off leaves that setting
				// untouched.
				if(glob.screenUpsideDown){
					// 自动旋转屏幕 打开
					Settings.System.putInt(SettingActivity.this.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
				}else{
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				}
				setBackground();
			}
		});
		
		btn2.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				// check update
				final String appName = getResources().getString(R.string.version_name);
				Updater updater = new Updater(SettingActivity.this, appName);
				boolean upd = updater.checkUpdate();
				// If checkUpdate reports nothing newer, the txtUpdate label is shown; a true
				// result leaves the label as it is.
				if( !upd ){
					//업데이트 할게 없다.
					TextView txtupdate = (TextView)findViewById(R.id.txtUpdate);
					txtupdate.setText("最新");
					txtupdate.setVisibility(View.VISIBLE);
				}
			}
		});
		
	}
	
	private void setBackground(){
		if( glob.signalModeReverse ){
			btn0.setImageResource( R.drawable.bg_setting0_sel );
		}else{
			btn0.setImageResource( R.drawable.bg_setting0 );
		}
		if( glob.screenUpsideDown ){
			btn1.setImageResource( R.drawable.bg_setting1_sel );
		}else{
			btn1.setImageResource( R.drawable.bg_setting1 );
		}
	}

}
