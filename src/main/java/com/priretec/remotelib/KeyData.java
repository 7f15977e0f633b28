/*
 * Plain record of one key: name, fid, raw data bytes and a toggle flag.
 */
package com.priretec.remotelib;

class KeyData {
	public String name;
	public int fid;
	public byte[] data;
	public boolean isToggled;
}
