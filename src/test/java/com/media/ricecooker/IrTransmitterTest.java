/*
 * Checks that IR frames reach the transmitter only while a transmitter is plugged in, and that the
 * signal mode chosen in the settings is sent with each frame. The test starts unplugged with the
 * plug dialog showing, then sends a plug broadcast, then changes the setting. Last, it reruns the
 * application's onCreate and checks that the mode still holds. IrLog shows what was sent.
 */
package com.media.ricecooker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Looper;
import android.view.View;

import com.priretec.remotelib.IrConverter;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class IrTransmitterTest {

	@Test
	public void framesReachTheTransmitterOnlyWhenPluggedWithTheSignalModeOfTheSettings() throws Exception {
		Globals glob = (Globals) RuntimeEnvironment.getApplication();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

		// nothing plugged: the plug dialog and viewPlug show, and nothing is sent
		Dialog plug = ShadowDialog.getLatestDialog();
		assertTrue(plug.isShowing());
		assertEquals(View.VISIBLE, main.findViewById(R.id.viewPlug).getVisibility());
		// The log starts before the unplugged send; the later frames(1) finding exactly one frame
		// shows that this send wrote nothing.
		IrLog log = new IrLog();
		glob.sendIR(IrConverter.build_function((byte) 2));
		glob.stopIR();

		// plugging the transmitter in
		glob.getSystemService(AudioManager.class).setWiredHeadsetOn(true);
		glob.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
		// Idling the main looper runs the plug receiver, which hides the dialog and the plug view.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(plug.isShowing());
		assertEquals(View.GONE, main.findViewById(R.id.viewPlug).getVisibility());
		assertTrue(glob.isDeviceConnected);
		assertTrue(glob.audioSigGen.needPlay);
		glob.setAudioActivator(true);
		glob.audioSigGen.playThread.join(5000);	// stopped as it starts: its thread still releases its track
		// Turning the activator on and joining its play thread shows the audio track ends
		// uninitialized once the thread has stopped.
		assertEquals(AudioTrack.STATE_UNINITIALIZED, glob.audioSigGen.audio.getState());

		// the signal-mode setting reaches the transmitter
		ActivityController<SettingActivity> setting = Robolectric.buildActivity(SettingActivity.class).setup();
		// The first setting button selects the mode that then appears as mode=1 in the frame line.
		setting.get().findViewById(R.id.btnSetting0).performClick();
		byte[] frame = IrConverter.build_function((byte) 3);
		glob.sendIR(frame);
		glob.stopIR();
		List<String> frames = log.frames(1);
		assertEquals(1, frames.size());
		assertTrue(frames.get(0), frames.get(0).contains(" mode=1 "));
		// The sent hex is exactly the built frame, so choosing the setting does not change the
		// frame bytes.
		assertEquals("C706CC33030102", IrLog.hex(frames.get(0)));

		// and still does after a restart
		setting.pause();
		glob.onCreate();
		// After onCreate the device is marked connected directly, with no plug broadcast, so that
		// only the reloaded setting decides the mode sent.
		glob.isDeviceConnected = true;
		log = new IrLog();
		glob.sendIR(frame);
		glob.stopIR();
		assertTrue(log.frames(1).get(0).contains(" mode=1 "));
	}
}
