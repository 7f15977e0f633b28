/*
 * Builds a 16-value frame holding temperature, a mode/fan byte, a power byte and a rolling
 * counter, ended by a sum of nibbles. airconControl only increments param.cnt1, and get_data
 * copies that counter into value 12. Calling airconControl before each get_data therefore changes
 * the counter between frames. get_data resets the counter once it reaches 0xFF.
 */
package com.priretec.remotelib.aclib;

import com.priretec.remotelib.AirconProtocol;
import com.priretec.remotelib.DeviceModel;
import com.priretec.remotelib.KeyValue;

//
// ChangHong protocol class
//
public class AcProto_ChangHong4 implements AcProtoInterface {
    int mProto = 0;

    public AcProto_ChangHong4(int proto) { mProto = proto; }
    // get protocol
    public int get_protocol() { return mProto; }
    public void set_protocol(int proto) { mProto = proto; }
    // get output buffer size
    public int get_output_size() { return 16; }
    public int airconControl(DeviceModel device, int cmd, AirconProtocol.AirconParam param) {
        param.cnt1++;
        return 0;
    }
    // get raw data
    public int get_data(DeviceModel device, int[] out_data, AirconProtocol.AirconParam param, int hkey) {
        if (out_data.length < get_output_size()) return 0;

        // temp
        int tmp = 0;
        int tmp2 = 0;
        int[] data = { mProto, device.getModelCusom1(), 0, 0, 0, 0, 0, 0, 0, 12, 0, 12, 0, 0, 12, 0 };

        tmp = param.temp;
        if (tmp < 17) tmp = 17;
        else if (tmp > 30) tmp = 30;
        // Clamped to 17..30 and mapped onto 109..122, so 24 gives 116.
        tmp = tmp - 17 + 109;
        data[2] = (tmp & 0xFF);

        // fan level
        tmp = 0;
        if (param.wind_level == 0) tmp = 2;
        else if (param.wind_level == 1) tmp = 3;
        else if (param.wind_level == 2) tmp = 1;
        else if (param.wind_level == 3) tmp = 0;

        // mode
        tmp2 = 4 << 4;
        switch (param.mode) {				// Mode in the high nibble, fan level in the low nibble
            case 0:
                tmp2 = 4 << 4;
                break;
            case 1:
                tmp2 = 2 << 4;
                break;
            case 2:
                tmp2 = 3 << 4;
                break;
            case 3:
                tmp2 = 5 << 4;
                // Mode 3 overrides the fan nibble with 4, whatever the fan level.
                tmp = 4;
                break;
            case 4:
                tmp2 = 1 << 4;
                break;
        }
        // At most 0x54 is stored here, so the byte cast leaves the value unchanged.
        data[5] = (byte) (tmp2 | tmp);

        if (hkey == KeyValue.KEY_POWER.key) {
            tmp = 0xC0;
            if (param.power) tmp = 0x0;
            data[6] = tmp;
        }
        else if (hkey == KeyValue.KEY_TOP_DOWN.key ||
                 hkey == KeyValue.KEY_LEFT_RIGHT.key) {
            // Either swing key replaces the whole mode/fan byte with 2. The power byte stays 0 in
            // that case.
            data[5] = 0x02;
        }

        data[12] = (byte) (param.cnt1 & 0x0FF);
        // Once the counter reaches 0xFF it resets, so the next airconControl call brings it to 1.
        if (param.cnt1 >= 0x0FF) param.cnt1 = 0;

        // checksum
        tmp = 0;
        // Adds both nibbles of values 1..14. The full sum is stored with no masking.
        for (int idx = 1; idx <= 14; idx++) {
            tmp += ((data[idx] >> 4) & 0x0F);
            tmp += (data[idx] & 0x0F);
        }
        data[15] = tmp;

        System.arraycopy(data, 0, out_data, 0, get_output_size());
        return get_output_size();
    }
}
