/*
 * Builds a 14-value frame whose content depends on which key was pressed. Power, mode select, the
 * two swing keys, fan and the two temperature keys each overwrite fixed positions, and value 12
 * carries a per-key code. Any other key leaves the base template unchanged. The frame ends with an
 * 8-bit sum of values 1 through 12.
 */
package com.priretec.remotelib.aclib;

import com.priretec.remotelib.AirconProtocol;
import com.priretec.remotelib.DeviceModel;
import com.priretec.remotelib.KeyValue;

//
// Aux protocol class
//
public class AcProto_Aux7 implements AcProtoInterface {
    int mProto = 0;

    public AcProto_Aux7(int proto) { mProto = proto; }
    // get protocol
    public int get_protocol() { return mProto; }
    public void set_protocol(int proto) { mProto = proto; }
    // get output buffer size
    public int get_output_size() { return 14; }
    public int airconControl(DeviceModel device, int cmd, AirconProtocol.AirconParam param) { return 0; }
    // get aircon raw data
    public int get_data(DeviceModel device, int[] out_data, AirconProtocol.AirconParam param, int hkey) {
        if (out_data.length < get_output_size()) return 0;

        // Template with the protocol number first. The key branches below overwrite the fixed
        // values that follow it.
        int[] data = { mProto, 0xC3, 0x00, 0xE0, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00 };

        if (hkey == KeyValue.KEY_POWER.key) {
            int tmp = 0;
            // The power bit 0x20 in value 10 is set only when param.power is true. The other
            // positions get fixed values whatever the power state.
            if (param.power) tmp = 0x20;

            data[3] = 0xE0;
            data[5] = 0xA0;
            data[7] = 0x40;
            data[10] = tmp;
            data[12] = 0x05;
        }
        else if (hkey == KeyValue.KEY_SELECT.key) {
            data[10] = 0x20;
            // Each mode writes a fixed set of four values. Modes outside 0, 2, 3 and 4 share the
            // default row.
            switch (param.mode) {
                case 0:
                    data[2] = 0x07; data[5] = 0xA0; data[7] = 0x00; data[12] = 0x06;
                    break;
                case 2:
                    data[2] = 0x87; data[5] = 0xA0; data[7] = 0x40; data[12] = 0x06;
                    break;
                case 3:
                    data[2] = 0x07; data[5] = 0x60; data[7] = 0xC0; data[12] = 0x06;
                    break;
                case 4:
                    data[2] = 0x8F; data[5] = 0xA0; data[7] = 0x80; data[12] = 0x00;
                    break;
                default:
                    data[2] = 0x8F; data[5] = 0x20; data[7] = 0x20; data[12] = 0x01;
                    break;
            }
        }
        else if (hkey == KeyValue.KEY_TOP_DOWN.key) {
            data[2] = 0x80;
            data[3] = 0xE0;
            data[10] = 0x20;
            data[12] = 0x02;
        }
        else if (hkey == KeyValue.KEY_LEFT_RIGHT.key) {
            data[2] = 0x87;
            data[3] = 0x00;
            data[10] = 0x20;
            data[12] = 0x03;
        }

        // This starts a chain separate from the one above. A key code that matched a branch in
        // both chains would have both sets of writes applied.
        if (hkey == KeyValue.KEY_WIND.key) {
            data[2] = 0x8F;
            data[3] = 0xE0;
            data[10] = 0x20;
            data[12] = 0x04;

            int tmp;
            switch (param.wind_level) {
                case 1:
                    tmp = 0x60; break;
                case 2:
                    tmp = 0x40; break;
                case 3:
                    tmp = 0x20; break;
                case 0:
                default:
                    tmp = 0xA0; break;
            }
            data[5] = tmp;
        }
        else if (hkey == KeyValue.KEY_TEMPUP.key ||
                 hkey == KeyValue.KEY_TEMPDOWN.key) {
            int tmp = param.temp;
            if (tmp < 17) tmp = 17;
            else if (tmp > 30) tmp = 30;
            // Mode 4 raises the floor to 25 and mode 1 lowers the ceiling to 25. In other modes,
            // value 12 keeps the template's 0.
            if (param.mode == 4) {
                if (tmp < 25) tmp = 25;
                data[12] = 0x00;
            }
            else if (param.mode == 1) {
                if (tmp > 25) tmp = 25;
                data[12] = 0x01;
            }

            // Maps 17..30 onto 10..23 in bits 3 to 7 of value 2. For example, 24 gives 17, which
            // shifts to 0x88; the result is ORed into value 2.
            tmp = tmp - 17 + 10;
            data[2] |= ((tmp << 3) & 0xF8);
        }

        int tmp = 0;
        // Sums values 1..12, excluding the protocol value, and truncates the result to 8 bits.
        for (int idx = 1; idx <= 12; idx++) tmp += (data[idx] & 0x0FF);
        data[13] = tmp & 0xFF;

        System.arraycopy(data, 0, out_data, 0, get_output_size());
        return get_output_size();
    }
}
