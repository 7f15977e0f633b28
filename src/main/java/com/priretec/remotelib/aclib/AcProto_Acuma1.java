/*
 * Encodes an aircon state into a 13-value frame. The frame holds the protocol number, the device's
 * first custom value, the clamped temperature, mode and fan nibbles, and power and swing bits, and
 * ends with an 8-bit sum of values 1 through 11. The hkey argument is never read, and
 * airconControl does nothing but return 0.
 */
package com.priretec.remotelib.aclib;

import com.priretec.remotelib.AirconProtocol;
import com.priretec.remotelib.DeviceModel;

//
// Acuma protocol class
//
public class AcProto_Acuma1 implements AcProtoInterface {
    int mProto = 0;

    public AcProto_Acuma1(int proto) { mProto = proto; }
    // get protocol
    public int get_protocol() { return mProto; }
    public void set_protocol(int proto) { mProto = proto; }
    // get output buffer size
    public int get_output_size() { return 13; }
    public int airconControl(DeviceModel device, int cmd, AirconProtocol.AirconParam param) { return 0; }
    // get aircon raw data
    public int get_data(DeviceModel device, int[] out_data, AirconProtocol.AirconParam param, int hkey) {
        // Returns 0 without writing when the caller's buffer holds fewer than 13 values.
        if (out_data.length < get_output_size()) return 0;

        int[] data = { mProto, device.getModelCusom1(), 0, 0x20, 0, 0, 0, 0, 0, 0, 0, 0, 0 };

        int tmp = param.temp;
        if (tmp < 17) tmp = 17;
        else if (tmp > 30) tmp = 30;
        // Temperature is clamped to 17..30 and then offset, so 17 gives 1 and 30 gives 14, which
        // fits the low nibble of value 2.
        tmp = tmp - 16;
        data[2] |= tmp & 0x0F;

        switch (param.mode) {
            case 4:
                tmp = 1; break;
            case 2:
                tmp = 3; break;
            case 3:
                tmp = 4; break;
            case 0:
                tmp = 5; break;
            default:
                tmp = 2; break;
        }
        // The mode code goes in the high nibble of value 5, and the fan code goes in the low
        // nibble below. Unlisted modes, such as 1, fall to code 2.
        data[5] |= ((tmp << 4) & 0xF0);
        switch (param.wind_level) {
            case 1:
                tmp = 2; break;
            case 2:
                tmp = 3; break;
            case 3:
                tmp = 0; break;
            case 0:
            default:
                tmp = 1; break;
        }
        data[5] |= (tmp & 0x0F);

        tmp = 0;
        if (param.power) tmp = 0x80;
        data[6] |= tmp;

        // unknown swing values keep the power bit in tmp
        switch (param.wind_swing) {
            case 0:
                tmp = 1; break;
            case 1:
                tmp = 2; break;
            case 2:
                tmp = 3; break;
            case 3:
                tmp = 4; break;
        }
        data[6] |= tmp;

        tmp = 0;
        // The checksum skips the protocol value at index 0. For example, if values 1..11 sum to
        // 0x134, value 12 stores 0x34.
        for (int idx = 1; idx <= 11; idx++) tmp += (data[idx] & 0xFF);
        data[12] = tmp & 0xFF;

        System.arraycopy(data, 0, out_data, 0, get_output_size());
        return get_output_size();
    }
}
