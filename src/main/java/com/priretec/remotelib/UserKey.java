/*
 * Plain record of a user key: name, an int frame and urid.
 */
package com.priretec.remotelib;

public class UserKey {
	public String name;
	public int[] frame;
	public int urid;
}
