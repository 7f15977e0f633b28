/*
 * Sends infrared frames by turning byte arrays into calls to a native routine. Each send or stop
 * first raises the music stream to full volume, then posts the native call to a Handler. A send
 * asks for a wake-up only when more than four seconds have passed since the previous send, so a
 * quick burst of presses wakes the emitter once.
 */
package com.media.ricecooker;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.util.Log;

import java.util.Date;

public class IrControl {
	Context ctx;
	Date lastTime = new Date();
	/**
	 * Built with the no-argument constructor, so posted calls run on the looper of the thread that
	 * created this object.
	 */
	Handler pHandler = new Handler();
	
	public IrControl(Context context) {
		ctx = context;
	}
	
	private void setVolumeToMax() {
		AudioManager am= (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
	
		// Flag 0 sets the volume without showing any volume UI.
		am.setStreamVolume(AudioManager.STREAM_MUSIC, am.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
	}
	private int needWakeUp() {
		Date now = new Date();
		long diff = now.getTime() - lastTime.getTime();
		Log.i("raon", diff + "");
		lastTime = now;
		// lastTime is updated before returning, so each call measures from the previous send.
		// abs() treats a clock set backwards as a long gap. For example, 5000 ms since the last
		// send gives 1, and 300 ms gives 0.
		return Math.abs(diff) > 4000 ? 1 : 0;
	}
	public void send(byte[] data) {
		setVolumeToMax();
		SendPcm(data, data.length, true, needWakeUp());
	}
	
	public void stop() {
		setVolumeToMax();
		// Stop passes isStart false with an empty frame and never requests a wake-up.
		SendPcm(null, 0, false, 0);
	}
	
	private void SendPcm(final byte[] frame, final int size, final boolean isStart, final int wake) {
		Runnable run = new Runnable() {
			public void run() {
				// Every call passes the same level of 100.
				SendIR(frame, size, isStart, 100, wake);		
			}
		};
		pHandler.post(run);
	}

	
	public native int SendIR(byte[] frame, int size, boolean isStart,
			 int lvl, int wakeUp);
	
	static {
		// The static initializer loads the native library before any instance exists, so SendIR
		// can resolve.
		System.loadLibrary("raonara-jni");
	}
}
