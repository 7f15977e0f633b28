package com.media.ricecooker;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

/**
 * Plays a 10000 Hz stereo 8-bit PCM stream on its own thread until stop() is called.
 */
public class AudioSignalGenerator {

	Thread playThread;
	AudioTrack audio;
	volatile boolean needPlay;
	static final int frequency = 10000;
	
	public void start() {
		// start() while already playing does nothing. needPlay is volatile so the thread sees
		// stop().
		if (!needPlay) {
			needPlay = true;
			
			playThread = new Thread(new Runnable() {
			
				@Override
				public void run() {
					int min_bufsize = AudioTrack.getMinBufferSize(frequency,
							AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_8BIT);
					// the thread's own track, released by it: stop() may come before it is made or while it plays
					final AudioTrack track = audio = new AudioTrack (AudioManager.STREAM_MUSIC, frequency,
							AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_8BIT,
							min_bufsize, AudioTrack.MODE_STREAM);
					
					int sample = 8192;
					byte[] buffer = new byte[sample];
					
					// a single pulse at the start of each buffer
					for (int i = 0; i < buffer.length; i ++) {
						// Only i = 0 matches, since the buffer is one sample period long. That
						// gives one 0x33 byte per 8192 bytes: 4096 stereo frames, about 0.41 s at
						// 10000 Hz.
						buffer [i] = (byte) (i % sample == 0 ? 0x33 : 0x00);
					}
					
					while(needPlay) {
						track.play();
						track.write(buffer, 0, buffer.length);
					}
					track.stop();
					track.release();
					
				}
			});
			
			playThread.start();
		}
	}
	
	/**
	 * This only sets the flag. The thread ends after its current write returns.
	 */
	public void stop() {
		needPlay = false;
	}
	
}
