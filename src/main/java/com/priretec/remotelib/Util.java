/*
 * Logging helpers that write under one tag to the Android log; the byte version prints each byte
 * as two lowercase hex digits and a space.
 */
package com.priretec.remotelib;

import android.util.Log;

public class Util {
	static final String tag = "RemoteIr";

	public static void logi(String str) {
		Log.i(tag, str);
	}

	public static void loge(String str) {
		Log.e(tag, str);
	}

	public static void logi(byte[] data) {
		String str = "";
		for(byte b:data) {
			str += String.format("%02x ", b);
		}
		Log.i(tag, str);
	}
}
