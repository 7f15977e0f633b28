/*
 * Tracks whether the IR device is plugged into the headset jack and keeps
 * Globals.isDeviceConnected, the audio signal and a "plug in the device" prompt in step with it.
 * checkPluged polls the jack state directly, while onReceive reacts to headset plug broadcasts.
 * Both show or hide the same dialog and the viewPlug view of the activity last given through the
 * constructor or setActivity.
 */
package com.media.ricecooker;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.util.Log;
import android.view.View;

public class IRdeviceIntentReceiver extends BroadcastReceiver
{
	Activity activity;
	Globals glob;

	AudioManager audioManager;
	/**
	 * At most one prompt dialog exists; null means none is showing.
	 */
	DialogPlug dialog;

	public IRdeviceIntentReceiver( Activity activity )
	{
		this.activity = activity;
		
		audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
	}

	//check if audio jack is plugged
	public void checkPluged()
	{
		// glob is fetched here and in onReceive, so it is null until one of them has run.
		glob = (Globals) activity.getApplicationContext();

		Log.i("raon", "Check Pluged : " + audioManager.isWiredHeadsetOn());
		
		if (audioManager.isWiredHeadsetOn())
		{
			glob.isDeviceConnected = true;
			hideAlert();
		}
		else
		{
			glob.isDeviceConnected = false;
			showAlert(activity);
		}
	}
	
	//update current activity
	public void setActivity( Activity activity )
	{
		// Lets screens update which activity's viewPlug view the alerts toggle as the user moves
		// between them.
		this.activity = activity;
	}

	@Override
	public void onReceive( Context context, Intent intent )
	{
		glob = (Globals) context.getApplicationContext();

		if (intent.getAction().equals("android.intent.action.HEADSET_PLUG"))
		{
			// State 1 means plugged; 0, or -1 when the extra is missing, counts as unplugged.
			int state = intent.getIntExtra("state", -1);
			glob.isDeviceConnected = state == 1;
			// Called after the flag is set, since setAudioActivator(false) starts or stops the
			// signal based on isDeviceConnected.
			glob.setAudioActivator(false);
			
			if (state == 1)
				hideAlert();
			else
				showAlert(context);
		}
	}

	private class DialogPlug extends Dialog
	{
		public DialogPlug(Context context)
		{
			super(context, R.style.dialogStyle);
			setContentView(R.layout.dialog_plug);
		}
	}

	//show plug dialog
	private void showAlert( Context context )
	{
		// Creates the dialog only when none is showing, so repeated unplug events do not stack
		// dialogs.
		if (dialog == null)
		{
			dialog = new DialogPlug(context);
			dialog.setContentView(R.layout.dialog_plug);
			dialog.show();
		}
		
		View v = activity.findViewById(R.id.viewPlug);
		if ( v != null)
			v.setVisibility(View.VISIBLE);
	}

	private void hideAlert()
	{
		if (dialog != null)
			dialog.dismiss();
		// Cleared so that the next unplug builds a fresh dialog.
		dialog = null;

		View v = activity.findViewById(R.id.viewPlug);
		if( v != null)
			v.setVisibility(View.GONE);
	}

}
