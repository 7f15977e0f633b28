/*
 * Encodes the state into 10 values: the protocol number, the device's first custom value, a
 * fan/mode byte, temperature in value 7, a power byte in value 8, and a checksum that sums
 * nibbles. Values 3 to 6 stay zero, and hkey is never read.
 */
package com.priretec.remotelib.aclib;

import com.priretec.remotelib.AirconProtocol;
import com.priretec.remotelib.DeviceModel;

//
// Carrier protocol class
//
public class AcProto_Carrier3 implements AcProtoInterface {
    int mProto = 0;

    public AcProto_Carrier3(int proto) { mProto = proto; }
    // get protocol
    public int get_protocol() { return mProto; }
    public void set_protocol(int proto) { mProto = proto; }
    // get output buffer size
    public int get_output_size() { return 10; }
    public int airconControl(DeviceModel device, int cmd, AirconProtocol.AirconParam param) { return 0; }
    // get aircon raw data
    public int get_data(DeviceModel device, int[] out_data, AirconProtocol.AirconParam param, int hkey) {
        int out_size = get_output_size();
        if (out_data.length < out_size) return 0;

        int[] a_data = new int[out_size];
        a_data[0] = mProto;
        a_data[1] = device.getModelCusom1();
        a_data[2] = 0x00;
        a_data[3] = 0x00;
        a_data[4] = 0x00;
        a_data[5] = 0x00;
        a_data[6] = 0x00;
        a_data[7] = 0x00;
        a_data[8] = 0x00;
        a_data[9] = 0x00;

        // fan control
        int tmp = 0;
        // Fan levels 0..3 become one-hot codes 8, 4, 2 and 1 in the high nibble of value 2. Other
        // levels give 0.
        if (param.wind_level == 0) tmp = 8;
        else if (param.wind_level == 1) tmp = 4;
        else if (param.wind_level == 2) tmp = 2;
        else if (param.wind_level == 3) tmp = 1;
        a_data[2] |= ((tmp << 4) & 0xF0);

        // mode
        switch (param.mode) {
            case 1:
                tmp = 2; break;
            case 2:
                tmp = 1; break;
            case 0:
                tmp = 10; break;
            case 3:
                tmp = 4; break;
            case 4:
                tmp = 8; break;
            default:
                break;
        }
        a_data[2] |= (tmp & 0x0F);

        // temperature
        tmp = param.temp;
        if (tmp < 18) tmp = 18;
        else if (tmp > 30) tmp = 30;
        // Clamped to 18..30 and then raised by 6, giving 24..36. For example, 25 becomes 31, that
        // is 0x1F.
        tmp = tmp + 6;
        a_data[7] |= (tmp & 0x0FF);

        // power
        tmp = 0x00;
        if (param.power) tmp = 0x08;
        // The high nibble is always 7. Power on adds 0x08, giving 0x78.
        a_data[8] = 0x70 | (tmp & 0x0F);

        // checksum
        tmp = 0;
        // Sums the nibbles of values 1..7. Only the low 4 bits of the sum survive, moved into the
        // high nibble of value 9.
        for (int idx = 1; idx <= 7; idx++)
            tmp += ((a_data[idx] >> 4) & 0x0F) + (a_data[idx] & 0x0F);
        a_data[9] = ((tmp << 4) & 0xF0);

        System.arraycopy(a_data, 0, out_data, 0, out_size);
        return out_size;
    }
}
