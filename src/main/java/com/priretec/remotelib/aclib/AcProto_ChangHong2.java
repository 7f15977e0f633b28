/*
 * Writes a 12-value frame from a fixed template. Value 1 holds the fan code high and a power/mode
 * code low, and value 2 holds either the temperature or a fixed code for some modes. The other
 * values stay as templated, no checksum is computed, and hkey is never read.
 */
package com.priretec.remotelib.aclib;

import com.priretec.remotelib.AirconProtocol;
import com.priretec.remotelib.DeviceModel;

//
// ChangHong protocol class
//
public class AcProto_ChangHong2 implements AcProtoInterface {
    int mProto = 0;

    public AcProto_ChangHong2(int proto) { mProto = proto; }
    // get protocol
    public int get_protocol() { return mProto; }
    public void set_protocol(int proto) { mProto = proto; }
    // get output buffer size
    public int get_output_size() { return 12; }
    public int airconControl(DeviceModel device, int cmd, AirconProtocol.AirconParam param) { return 0; }
    // get raw data
    public int get_data(DeviceModel device, int[] out_data, AirconProtocol.AirconParam param, int hkey) {
        int out_size = get_output_size();
        if (out_data.length < out_size) return 0;

        int[] data = { mProto, 0, 0, 0x06, 0,   0x02, 0, 0x06, 0, 0xE9, 0x1B, 0x01 };

        int tmp = 0;
        // Fan levels above 3 leave tmp at 0, the same code as level 3.
        if (param.wind_level == 0) tmp = 1;
        else if (param.wind_level == 1) tmp = 2;
        else if (param.wind_level == 2) tmp = 3;
        else if (param.wind_level == 3) tmp = 0;
        data[1] |= ((tmp << 4) & 0xF0);

        // Power off always sends 1. Power on maps modes 0..4 to 8..12, and any other mode keeps 9.
        if (!param.power) tmp = 1;
        else {
            tmp = 9;
            switch (param.mode) {
                case 0:
                    tmp = 8; break;
                case 1:
                    tmp = 9; break;
                case 2:
                    tmp = 10; break;
                case 3:
                    tmp = 11; break;
                case 4:
                    tmp = 12; break;
            }
        }

        data[1] |= (tmp & 0x0F);

        // Modes 2 and 3 send 0 and mode 0 sends 3. Every other mode sends the temperature clamped
        // to 16..30 as a plain value.
        switch (param.mode) {
            case 2:
                tmp = 0;
                break;
            case 0:
                tmp = 3;
                break;
            case 3:
                tmp = 0;
                break;
            default:
                tmp = param.temp;
                if (tmp < 16) tmp = 16;
                else if (tmp > 30) tmp = 30;
                break;
        }
        data[2] = (tmp & 0xFF);

        System.arraycopy(data, 0, out_data, 0, out_size);
        return out_size;
    }
}
