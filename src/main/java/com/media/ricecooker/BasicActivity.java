/*
 * Base for the app's screens; it takes the Globals application object in onCreate. On each resume
 * it applies the portrait orientation chosen in glob and registers the shared IR-device receiver
 * for headset plug broadcasts. On pause it unregisters that receiver, calls
 * setAudioActivator(true) and saves the configuration.
 */
package com.media.ricecooker;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

// base activity of the app
public class BasicActivity extends Activity{
	
	Globals glob;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		glob = (Globals)getApplication();
	}
	
	// sets screen orientation and listens for the IR device plug
	@Override
	protected void onResume() {
		super.onResume();
		
		if (glob.screenUpsideDown)
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
		else
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		// The receiver is stored in glob so one instance is reused across screens; setActivity
		// points it at the screen now in front before it is registered and checked.
		if (glob.IRdeviceReceiver == null)
			glob.IRdeviceReceiver = new IRdeviceIntentReceiver(this);
			
		glob.IRdeviceReceiver.setActivity(this);
		registerReceiver(glob.IRdeviceReceiver, new IntentFilter(Intent.ACTION_HEADSET_PLUG));
		glob.IRdeviceReceiver.checkPluged();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		glob.setAudioActivator(true);
		
		if (glob.IRdeviceReceiver != null) {
			unregisterReceiver(glob.IRdeviceReceiver);
		}
		
		glob.saveConf();
		
		
	}

}
