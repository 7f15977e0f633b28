/*
 * Builds one 14-int frame from the current state alone, since the key argument is not read. Slots
 * 1–2 are the model's custom values and slots 3–5 are fixed. Slot 7 combines fan level and mode,
 * slot 8 holds the temperature code, and slot 12 carries the power-off flag. Slot 13 is a plain
 * nibble sum of slots 6–12. get_data returns 14, or 0 without writing when the caller's array is
 * too short.
 */
package com.priretec.remotelib.aclib;

import com.priretec.remotelib.AirconProtocol;
import com.priretec.remotelib.DeviceModel;

public class AcProto_Hitachi2 implements AcProtoInterface {
    int mProto = 0;

    public AcProto_Hitachi2(int proto)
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
        return 14;
    }


    public int airconControl(DeviceModel modelData, int ctlCode, AirconProtocol.AirconParam param) { return 0; }

    public int get_data(DeviceModel modelData, int[] data, AirconProtocol.AirconParam airconParam, int key)
    {
        if (data.length < get_output_size())
            return 0;

        int[] buf = {mProto, modelData.getModelCusom1(), modelData.getModelCusom2(), 0xB2, 0x8A, 0x0F, 0, 0, 0, 0, 0, 0, 0, 0};

        int level = 0;
        switch (airconParam.wind_level)
        {
        case 1:	// Low
            level = 0x20;	break;
        case 2:	// High
            level = 0x40;	break;
        case 3:	// Max
            level = 0x80;	break;
        default:	// Mid
            level = 0x10;	break;
        }

        // The fan codes use only the high nibble and the mode codes only the low three bits, so
        // both fit into slot 7 without overlapping.
        buf[7] |= level;
        //mode
        int mode = 0;
        switch (airconParam.mode)
        {
        case 0:	// fan
            mode = 0x07;	break;
        case 2:	// cooling
            mode = 0x04;	break;
        case 3:	// dehumid
            mode = 0x02;	break;
        case 4:	// blow
            mode = 0x03;	break;
        default: // auto
            mode = 0x06;	break;
        }

        buf[7] |= mode;

        //temper
        int temp = airconParam.temp;
        if (temp < 17)        temp = 17;
        else if (temp > 30)        temp = 30;

        // A temperature of 17..30 maps to 21 + 2·(t−17), giving 21..47; for example, 24 becomes 35
        // (0x23).
        buf[8] = 0xFF & (21 + (temp - 17) * 2);	// Set Temp. 17 ~ 30

        // Bit 7 of slot 12 is set only when power is off; power on leaves the slot at 0.
        buf[12] |= airconParam.power ? 0x00 : 0x80;

        // Slots 6, 9, 10 and 11 stay 0, so only slots 7, 8 and 12 contribute. The sum is kept to 8
        // bits without inversion; power on, cooling, mid fan at 24 gives 1+4 + 2+3 + 0 = 10.
        int checksum = 0;
        for (int i = 6; i <= 12; i++) {
            checksum += (buf[i] >> 4) & 0x0F;	//상위4비트
            checksum += buf[i] & 0x0F; //하위4비트
        }

        checksum &= 0xFF;
        buf[13] = checksum;

        System.arraycopy(buf, 0, data, 0, get_output_size());

        return get_output_size();
    }
}
