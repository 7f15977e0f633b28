/*
 * Couples a device's id, bid and name with a Model, exposing its custom codes, option and
 * full-aircon flag, plus a key lookup by fid.
 */
package com.priretec.remotelib;

public class DeviceModel {
	public int id;
	public int bid;
	public String name;
	
	public Model md = new Model();
	public AirconProtocol.AirconParam airParam;
	
	public int getModelCusom1() {
		return md.custom1;
	}
	
	public int getModelCusom2() {
		return md.custom2;
	}
	
	public int getModelOption() {
		return md.option;
	}
	
	/**
	 * Returns false when the model has no key list.
	 */
	public boolean isKeyExist(int fid) {
		if(md.keyList == null) return false;
		for(KeyData kd:md.keyList) {
			if(kd.fid == fid) {
				return true;
			}
		}
		return false;
	}
	
	public boolean isAirconLCDsupported() {
		return md.air_full;
	}
}
