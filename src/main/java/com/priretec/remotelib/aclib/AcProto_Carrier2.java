/*
 * Packs the state into 7 values: the protocol number, a command nibble under a fixed 0x20, a byte
 * with mode/fan high and temperature low, a flag set only for mode 0, and a checksum in the high
 * nibble of the last value. The checksum is the sum of nibbles. Value 1 is the only part that
 * depends on hkey.
 */
package com.priretec.remotelib.aclib;

import com.priretec.remotelib.AirconProtocol;
import com.priretec.remotelib.DeviceModel;
import com.priretec.remotelib.KeyValue;

//
// Carrier protocol class
//
public class AcProto_Carrier2 implements AcProtoInterface {
    int mProto = 0;

    public AcProto_Carrier2(int proto) { mProto = proto; }
    // get protocol
    public int get_protocol() { return mProto; }
    public void set_protocol(int proto) { mProto = proto; }
    // get output buffer size
    public int get_output_size() { return 7; }
    public int airconControl(DeviceModel device, int cmd, AirconProtocol.AirconParam param) { return 0; }
    // get aircon raw data
    public int get_data(DeviceModel device, int[] out_data, AirconProtocol.AirconParam param, int hkey) {
        int out_size = get_output_size();
        if (out_data.length < out_size) return 0;

        int[] a_data = new int[out_size];
        a_data[0] = mProto;
        a_data[1] = 0x20;

        // power
        int tmp = 0;
        // The power key gives 0 when turning on and 8 when turning off. Any other key gives 9 with
        // topdown set, otherwise 8.
        if (hkey == KeyValue.KEY_POWER.key) {
            if (param.power) tmp = 0;
            else tmp = 0x08;
        }
        else {
            if (param.topdown) tmp = 0x09;
            else tmp = 0x08;
        }
        a_data[1] |= (tmp & 0x0F);

        // mode & fan
        tmp = 0;
        // Modes 1 and 3 map fan levels to descending codes. In mode 1, levels above 3 leave 0. In
        // mode 3, level 3 reuses level 0's code of 3.
        switch (param.mode) {
            case 1:
                if (param.wind_level == 0) tmp = 7;
                else if (param.wind_level == 1) tmp = 6;
                else if (param.wind_level == 2) tmp = 5;
                else if (param.wind_level == 3) tmp = 4;
                break;
            case 2:
                tmp = 11;
                break;
            case 3:
                if (param.wind_level == 0) tmp = 3;
                else if (param.wind_level == 1) tmp = 2;
                else if (param.wind_level == 2) tmp = 1;
                else if (param.wind_level == 3) tmp = 3;
                break;
            default:
                tmp = 4;
                break;
        }
        a_data[2] |= ((tmp << 4) & 0xF0);

        // temperature
        tmp = param.temp;
        if (tmp < 18) tmp = 18;
        else if (tmp > 30) tmp = 30;
        // Maps 18..30 onto 3..15 in the low nibble, so 24 gives 9.
        tmp = tmp - 15;
        a_data[2] |= (tmp & 0x0F);

        // extra
        a_data[3] = 0x00;
        a_data[4] = 0x00;
        if (param.mode == 0) a_data[5] = 0x02;
        else a_data[5] = 0x00;
        tmp = 0;
        // Adds both nibbles of values 1..5 and keeps only the low 4 bits of the sum, placed in the
        // high nibble. For example, a sum of 0x25 stores 0x50.
        for (int idx = 1; idx <= 5; idx++)
            tmp += ((a_data[idx] >> 4) & 0x0F) + (a_data[idx] & 0x0F);
        a_data[6] = ((tmp << 4) & 0xF0);

        System.arraycopy(a_data, 0, out_data, 0, out_size);
        return out_size;
    }
}
