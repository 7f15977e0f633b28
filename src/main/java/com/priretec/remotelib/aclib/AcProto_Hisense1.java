/*
 * Builds one 9-int frame that encodes the whole remote state on every key press. Power goes in
 * slot 1, fan level in slot 5, and mode plus temperature in slot 6, while slots 3–4 are fixed. The
 * key only matters for the swing flag in slot 5. Slot 7 holds a nibble checksum, and slot 8 is
 * zero. get_data returns 9, or 0 without writing when the caller's array is too short.
 */
package com.priretec.remotelib.aclib;

import com.priretec.remotelib.AirconProtocol;
import com.priretec.remotelib.DeviceModel;
import com.priretec.remotelib.KeyValue;

public class AcProto_Hisense1 implements AcProtoInterface {
    int mProto = 0;

    public AcProto_Hisense1(int proto)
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
        return 9;
    }


    public int airconControl(DeviceModel modelData, int key, AirconProtocol.AirconParam param) { return 0; }

    public int get_data(DeviceModel modelData, int[] data, AirconProtocol.AirconParam airconParam, int key)

    {
        if (data.length < get_output_size())
            return 0;

        int[] buf = {mProto, 0, 0, 0xB8, 0x18, 0, 0, 0, 0};

        //power
        buf[1] = (airconParam.power ? 0x83 : 0x80);

        //temper
        int temp = airconParam.temp;
        if (temp < 17)		temp = 17;
        else if (temp > 30) temp = 30;
        // A temperature of 17..30 maps to 1..14 in the low nibble of slot 6; for example, 24 gives
        // 8.
        buf[6] |= 0x0F & (1 + (temp - 17));	// Set Temp. 17 ~ 30

        //mode
        int mode = 0;
        switch (airconParam.mode)
        {
            case 0:
                mode = 0x00;
                break;
            case 2:	// DH
                mode = 0x30;
                break;
            case 3:	// FN
                mode = 0x40;
                break;
            case 4:	// VENT
                mode = 0x20;
                break;
            default:	// CL
                mode = 0x10;
                break;
        }

        // The mode code fills the high nibble of slot 6 above the temperature, so cooling (the
        // default branch) at 24 gives 0x18.
        buf[6] |= mode;

        int wind_level = 0;
        switch (airconParam.wind_level)
        {
            case 1:	// Wind low
                wind_level = 0x0002;
                break;
            case 2:	// High
                wind_level = 0x0003;
                break;
            case 3:	// auto
                wind_level = 0x0000;
                break;
            default: // Mid
                wind_level = 0x0001;
                break;
        }

        buf[5] = wind_level;

        if (key == KeyValue.KEY_LEFT_RIGHT.key || key == KeyValue.KEY_TOP_DOWN.key)
        {
            // Bit 7 of slot 5 flags a swing-key press, and the fan code stays in the low two bits.
            buf[5] |= 0x80;
        }

        // Sums the nibbles of slots 1–6, inverts the low 8 bits with XOR 0xFF and keeps only the
        // low nibble of the result, shifted into the high nibble of slot 7.
        int checksum = 0;
        for (int i = 1; i <= 6; i++) {
            checksum += (buf[i] >> 4) & 0x0F;	//상위4비트
            checksum += buf[i] & 0x0F;			//하위4비트
        }
        checksum = checksum ^ 0xFF;
        buf[7] = (checksum<<4) & 0xF0;
        buf[8] = 0x00;

        System.arraycopy(buf, 0, data, 0, get_output_size());

        return get_output_size();
    }
}
