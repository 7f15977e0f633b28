/*
 * Plain model record: protocol number, custom codes, option, keys and air-conditioner feature
 * flags.
 */
package com.priretec.remotelib;

import java.util.ArrayList;

class Model {
	public int protocol;
	public int custom1;
	public int custom2;
	public int option;
	public ArrayList<KeyData> keyList;
	
	public boolean air_full;
	public boolean air_ai;
	public boolean air_auto;
	public boolean air_heat;
	public boolean air_wind;
	
	/**
	 * Returns the first key with a matching fid, or null when there is no list or no match.
	 */
	public KeyData keyDataFromFid(int fid) {
		if(keyList != null) {
			for(KeyData kd:keyList) {
				if(kd.fid == fid) {
					return kd;
				}
			}
		}
		return null;
	}
}
