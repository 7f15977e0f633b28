/*
 * Builds one 18-int frame. Slot 0 is the protocol id, slots 1–2 are the model's custom values, and
 * slots 3–5, 8 and 11 are fixed. The power key writes fixed on or off patterns with no mode, fan
 * or temperature. Other keys encode mode, fan, swing direction and temperature into slots 6, 7 and
 * 14. Slot 17 holds the nibble sum of slots 1–16 minus 8, kept to 8 bits. get_data returns 18, or
 * 0 without writing when the caller's array is too short.
 */
package com.priretec.remotelib.aclib;

import com.priretec.remotelib.AirconProtocol;
import com.priretec.remotelib.DeviceModel;
import com.priretec.remotelib.KeyValue;

public class AcProto_Mitsubishi1 implements AcProtoInterface {
    int mProto = 0;

    public AcProto_Mitsubishi1(int proto)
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
        return 18;
    }


    public int airconControl(DeviceModel modelData, int key, AirconProtocol.AirconParam param) { return 0; }

    public int get_data(DeviceModel modelData, int[] data, AirconProtocol.AirconParam airconParam, int key)
    {
        if (data.length < get_output_size())
            return 0;

        int[] buf = new int[18];
        buf[0] = mProto;
        buf[1] = modelData.getModelCusom1();
        buf[2] = modelData.getModelCusom2();
        buf[3] = 0x14;
        buf[4] = 0x80;
        buf[5] = 0x43;

        if (key == KeyValue.KEY_POWER.key)
        {
            if (!airconParam.power)
            {
                // off
                buf[6] = 0x2;
                // Power frames share slot 7 = 0xaa; only power on sets slot 15, which the later
                // mask keeps.
                buf[7] = 0xaa;
                buf[9] = 0x23;
                buf[14] = 0x0;
            }
            else
            {
                // on
                buf[6] = 0x1;
                buf[7] = 0xaa;
                buf[9] = 0x3;
                buf[15] = 0x20;
            }
        }
        else
        {
            buf[9] = 0x23;

            int mode = 0;
            int mode2 = 0;
            // A mode outside 0–4 leaves both codes at 0, the same as fan.
            switch (airconParam.mode)
            {
            case 0:	// cooling
                mode = 0;
                mode2 = 0x80;
                break;
            case 1:	// dehumidifying
                mode = 8;
                mode2 = 0;
                break;
            case 2:	// heating
                mode = 0xc;
                mode2 = 0;
                break;
            case 3:	// fan
                mode = 0;
                mode2 = 0;
                break;
            case 4:	// auto
                mode = 4;
                mode2 = 0;
                break;
            }

            // The mode code goes in the high nibble of slot 6 and the fan code in the low nibble;
            // heating (0xc) with fan level 1 (0xc) gives 0xCC.
            buf[6] |= (mode << 4) & 0xf0;
            // Only bit 7 of slot 7 comes from mode2, and only mode 0 sets it.
            buf[7] |= (mode2) & 0x80;

            // wind speed
            int wind_level = 0;
            if (airconParam.wind_level == 0)		wind_level = 0x8;
            else if (airconParam.wind_level == 1)	wind_level = 0xc;
            else if (airconParam.wind_level == 2)	wind_level = 0x4;
            else if (airconParam.wind_level == 3)	wind_level = 0x0;

            buf[6] |= wind_level & 0xf;

            // wind direction
            int dir = 0;
            switch (airconParam.wind_swing)
            {
            case 0:	// Stop
                dir = 0;
                break;
            case 1:	// Swing
                dir = 1;
                break;
            case 2:	// Down
                dir = 2;
                break;
            case 3:	// Left
                dir = 3;
                break;
            }

            buf[14] = 0x00;
            // The direction fills bits 1–2 of slot 14; for example, dir 3 gives 0x06, and values
            // outside 0–3 give 0.
            buf[14] |= (dir << 1) & 0x6;

            if (key == KeyValue.KEY_TOP_DOWN.key || key == KeyValue.KEY_LEFT_RIGHT.key)
            {
                // Bit 3 of slot 14 flags that a swing key was pressed.
                buf[14] |= 0x08;
            }

            int temp = airconParam.temp;
            if (temp < 17)        temp = 17;
            else if (temp > 30)        temp = 30;
            buf[7] &= 0x80;	// keep the cooling flag
            // A temperature of 17..30 becomes (t−4)·2 in bits 1–5; 24 gives 20·2 = 0x28, and with
            // the cooling flag slot 7 is 0xA8.
            buf[7] |= ((temp - 17 + 13) << 1) & 0x3e;
        }

        // These fixed slots are written after both branches, so power and non-power frames share
        // them. Slot 15 stays 0 for every frame except power on.
        buf[8] = 0xC6;
        buf[10] = 0;
        buf[11] = 0x68;
        buf[12] = 0;
        buf[13] = 0;
        buf[15] &= 0x20;	// keep the power-on flag
        buf[16] = 0;

        int checksum = 0;
        for (int i = 1; i <= 16; i++) {
            checksum += (buf[i] >> 4) & 0x0F;	//상위4비트
            checksum += buf[i] & 0x0F; //하위4비트
        }
        // The fixed slots alone contribute at least 57 (79 for power off), so subtracting 8 never
        // makes the sum negative before it is truncated to 8 bits.
        checksum-=8;

        checksum &= 0xFF;
        buf[17] = checksum;

        System.arraycopy(buf, 0, data, 0, get_output_size());

        return get_output_size();
    }
}
