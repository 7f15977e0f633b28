/*
 * Pairs a remote type code with an optional device. rtype is -1 when none is given, and the brand
 * name is empty when the device or brand is missing.
 */
package com.media.ricecooker;

import com.priretec.remotelib.Device;

public class RemoteDevice 
{
	public int rtype;
	public Device device;
	
	public RemoteDevice() {
		rtype = -1;
	}
	public RemoteDevice(int _rtype) {
		rtype = _rtype;
	}
	
	public String getBrandName() {
		return (device != null && device.brand != null) ? device.brand.name : "";
	}
}
