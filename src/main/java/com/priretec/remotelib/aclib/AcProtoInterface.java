/*
 * Declares the contract for each protocol encoder in this package: a settable protocol number, a
 * fixed output length, a control hook, and a routine that fills an int buffer with one frame.
 */
package com.priretec.remotelib.aclib;

import com.priretec.remotelib.AirconProtocol;
import com.priretec.remotelib.DeviceModel;

//
// Aircon protocol interface class
//
public interface AcProtoInterface {
    public int get_protocol();
    public void set_protocol(int proto);
    public int get_output_size();
    public int airconControl(DeviceModel device, int cmd, AirconProtocol.AirconParam param);
    public int get_data(DeviceModel device, int[] out_data, AirconProtocol.AirconParam param, int hkey);
}
