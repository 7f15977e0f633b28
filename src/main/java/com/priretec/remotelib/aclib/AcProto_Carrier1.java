/*
 * Encodes the state into 13 values: the protocol number, a four-value block, that block's bitwise
 * inverse, and the block repeated. The block holds two device custom values, a temperature/command
 * byte and a fan/mode byte. The device's model option changes the temperature range, decides
 * whether a separate fan nibble is written, and picks the mode table. The return value is 13, or 0
 * when the buffer is too small, in which case nothing is written.
 */
package com.priretec.remotelib.aclib;

import com.priretec.remotelib.AirconProtocol;
import com.priretec.remotelib.DeviceModel;
import com.priretec.remotelib.KeyValue;

//
// Carrier protocol class
//
public class AcProto_Carrier1 implements AcProtoInterface {
    int mProto = 0;

    public AcProto_Carrier1(int proto) { mProto = proto; }
    // get protocol
    public int get_protocol() { return mProto; }
    public void set_protocol(int proto) { mProto = proto; }
    // get output buffer size
    public int get_output_size() { return 13; }
    public int airconControl(DeviceModel device, int cmd, AirconProtocol.AirconParam param) { return 0; }
    // get aircon raw data
    public int get_data(DeviceModel device, int[] out_data, AirconProtocol.AirconParam param, int hkey) {
        int out_size = get_output_size();
        if (out_data.length < out_size) return 0;

        // Only indexes 0 to 4 of this working array feed the output at the end.
        int[] a_data = new int[out_size];
        a_data[0] = mProto;
        a_data[1] = device.getModelCusom1();
        a_data[2] = device.getModelCusom2();
        a_data[3] = 0;
        a_data[4] = 0;
        a_data[5] = 0;
        a_data[6] = 0;
        a_data[7] = 0;
        a_data[8] = 0;
        a_data[9] = 0;
        a_data[10] = 0;
        a_data[11] = 0;
        a_data[12] = 0;

        // temperature
        int tmp = param.temp;
        // Option 1 allows 17..32 and other options allow 18..30. After subtracting 17, the value
        // lands in the high nibble of value 3, so 25 gives 8, that is 0x80.
        if (device.getModelOption() == 1) {
            if (tmp < 17) tmp = 17;
            else if (tmp > 32) tmp = 32;
        }
        else {
            if (tmp < 18) tmp = 18;
            else if (tmp > 30) tmp = 30;
        }
        tmp = tmp - 17;
        a_data[3] |= ((tmp << 4) & 0xF0);

        // power
        if (hkey == KeyValue.KEY_POWER.key) {
            if (param.power) tmp = 5;
            else tmp = 11;
        }
        else {
            tmp = 9;
            if (device.getModelOption() == 2) {
                if (param.topdown) tmp = 13;
            }
        }
        a_data[3] |= (tmp & 0x0F);

        // fan control
        if (device.getModelOption() != 1) {
            switch (param.wind_level) {
                case 0:
                    tmp = 0xE0; break;
                case 1:
                    tmp = 0xD0; break;
                case 2:
                    tmp = 0xC0; break;
                case 3:
                    tmp = 0x70; break;
                case 4:
                    tmp = 0x60; break;
                case 5:
                    tmp = 0x50; break;
                case 6:
                    tmp = 0xF0; break;
                case 7:
                    tmp = 0x40; break;
                default:
                    tmp = 0;
            }
            a_data[4] |= tmp;
        }

        // mode control
        if (device.getModelOption() == 1) {
            switch (param.mode) {
                case 1:
                    if (param.wind_level == 0) tmp = 7;
                    else tmp = 9;
                    break;
                case 2:
                    tmp = 5;
                    break;
                case 3:
                    if (param.wind_level == 0) tmp = 10;
                    else tmp = 12;
                    break;
                default:
                    if (param.wind_level == 0) tmp = 2;
                    else tmp = 4;
                    break;
            }
        }
        else {
            switch (param.mode) {
                case 1:
                    if (param.wind_level == 0) tmp = 7;
                    else if (param.wind_level == 1) tmp = 8;
                    else if (param.wind_level == 2) tmp = 9;
                    else tmp = 6;
                    break;
                case 2:
                    tmp = 5;
                    break;
                case 3:
                    if (param.wind_level == 0) tmp = 10;
                    else if (param.wind_level == 1) tmp = 11;
                    else if (param.wind_level == 2) tmp = 12;
                    else tmp = 10;
                    break;
                default:
                    if (param.wind_level == 0) tmp = 2;
                    else if (param.wind_level == 1) tmp = 3;
                    else if (param.wind_level == 2) tmp = 4;
                    else tmp = 1;
                    break;
            }
        }
        a_data[4] |= tmp;

        // copy: data, inverted data, data again
        out_data[0] = a_data[0];		out_data[1] = a_data[1];
        out_data[2] = a_data[2];		out_data[3] = a_data[3];
        out_data[4] = a_data[4];
        // XOR with 0xFF flips the low 8 bits, so 0x8D becomes 0x72.
        out_data[5] = a_data[1] ^ 0xFF;	out_data[6] = a_data[2] ^ 0xFF;
        out_data[7] = a_data[3] ^ 0xFF;	out_data[8] = a_data[4] ^ 0xFF;
        out_data[9] = a_data[1];		out_data[10] = a_data[2];
        out_data[11] = a_data[3];		out_data[12] = a_data[4];

        return out_size;
    }
}
