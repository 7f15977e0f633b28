/*
 * Builds one 7-int frame with no checksum. Slot 1 is the model's first custom value and slot 2
 * holds the fan code plus a top-down swing flag. Slot 3 flags a power key, slot 4 packs mode,
 * sleep flag and a temperature field, and slot 5 holds the sleep value. get_data returns 7, or 0
 * without writing when the caller's array is too short. It can also lower airconParam.sleep in the
 * caller's object.
 */
package com.priretec.remotelib.aclib;

import com.priretec.remotelib.AirconProtocol;
import com.priretec.remotelib.DeviceModel;
import com.priretec.remotelib.KeyValue;

public class AcProto_Kelong4 implements AcProtoInterface {
    int mProto = 0;

    public AcProto_Kelong4(int proto)
    {
        mProto = proto;
    }

    public int get_protocol()
    {
        return mProto;
    }

    public void set_protocol(int protocol)
    {
        mProto = protocol;
    }


    public int get_output_size()
    {
        return 7;
    }


    public int airconControl(DeviceModel modelData, int key, AirconProtocol.AirconParam param) { return 0; }

    public int get_data(DeviceModel modelData, int[] data, AirconProtocol.AirconParam airconParam, int key)
    {
        if (data.length < get_output_size())
            return 0;

        int[] buf = new int[7];
        buf[0] = mProto;
        buf[1] = modelData.getModelCusom1();
        buf[2] = 0x06;

        buf[3] = 0;
        buf[4] = 0;
        buf[5] = 0;
        buf[6] = 0;

        if (key == KeyValue.KEY_POWER.key)
        {
            // The power key only sets this bit; the current airconParam.power value is not read.
            buf[3] |= 0x04;
        }

        switch (airconParam.mode)
        {
        case 2:	// DH
            buf[4] |= 0x03;
            break;
        case 3:	// FN
            buf[4] |= 0x04;
            break;
        default:
            buf[4] |= 0x02;
            break;
        }

        int temp = airconParam.temp;
        if (temp < 18)      temp = 18;
        else if (temp > 32)     temp = 32;

        // After clamping to 18..32 this becomes 0 down to −14, and only its low four bits reach
        // slot 4; for example, 20 gives −2, so the high nibble of slot 4 becomes 0xE.
        temp = 18 - temp;

        if (key == KeyValue.KEY_TOP_DOWN.key)
        {
            buf[2] |= 0x80;
        }

        int wind = 0;
        // Fan levels outside 0–3 leave wind at 0, the same code as level 3.
        switch (airconParam.wind_level)
        {
        case 0:	// Wind Level Quiet
            wind = 0x03;
            break;
        case 1:	// Wind Level Low
            wind = 0x02;
            break;
        case 2:	// Wind Level Mid
            wind = 0x01;
            break;
        case 3:	// Wind Level Max
            wind = 0x00;
            break;
        }


        // Turbo overrides the fan and temperature choices, forcing fan code 1 and a temperature
        // field of 0.
        if (airconParam.turbo_mode == 1)
        {
            wind = 0x01;
            temp = 0;
        }

        buf[2] |= wind & 0x0F;
        buf[4] |= (0x0F & temp) << 4;	// temperature offset in upper nibble

        if (airconParam.sleep > 0)
        {
            // The clamp writes back into the caller's airconParam, so a sleep value above 34 stays
            // 34 for later calls; the whole value goes into slot 5.
            if (airconParam.sleep > 34) airconParam.sleep = 34;
            buf[4] |= 0x08;

            buf[5] = airconParam.sleep;
        }

        System.arraycopy(buf, 0, data, 0, get_output_size());

        return get_output_size();
    }
}
