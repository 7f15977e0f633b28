/*
 * Builds one 8-int frame for a single key press. Slot 0 holds the protocol id, and slots 1–6 get a
 * fixed byte pattern chosen by the key and, for the select and fan keys, by the current mode or
 * fan level. Slot 7 carries a nibble checksum over slots 1–6. get_data copies the frame into the
 * caller's array and returns its length. It returns 0 without writing when that array holds fewer
 * than get_output_size() ints. airconControl ignores its arguments and returns 0.
 */
package com.priretec.remotelib.aclib;

import com.priretec.remotelib.AirconProtocol;
import com.priretec.remotelib.DeviceModel;
import com.priretec.remotelib.KeyValue;

public class AcProto_Haier2 implements AcProtoInterface {
    /**
     * Protocol id, set by the constructor or set_protocol and copied into slot 0 of every frame.
     */
    int mProto = 0;

    public AcProto_Haier2(int proto)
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


    public int get_output_size() { return 8; }

    public int airconControl(DeviceModel modelData, int key, AirconProtocol.AirconParam param) { return 0; }

    public int get_data(DeviceModel modelData, int[] data, AirconProtocol.AirconParam airconParam, int key)
    {
        // Too-small arrays get 0 back and are left untouched, so callers must treat 0 as "nothing
        // produced".
        if (data.length < get_output_size())
            return 0;

        int[] buf = {mProto,0,0,0,0,0,0,0};
        int temp = airconParam.temp;
        if (temp < 16)   temp = 16;
        else if(temp > 30) temp = 30;
        // After clamping to 16..30 the value becomes an offset 0..14; for example 25 becomes 9,
        // and the temperature keys place it raw in slot 6.
        temp -= 16;

        if (key == KeyValue.KEY_POWER.key)
        {
            // Power off leaves slot 1 at 0 and power on sets 3; slots 2–6 are the same fixed
            // pattern either way.
            buf[1] |= airconParam.power ? 3 : 0;
            buf[2] = 0x1F;
            buf[3] = 0x85;
            buf[4] = 0xF8;
            buf[5] = 0x0A;
            buf[6] = 0x4C;
        }
        else
        {
            // Every non-power key sets slot 1 to 3; a key that matches none of the branches below
            // leaves slots 2–6 at 0, and only the checksum is filled in.
            buf[1] = 3;
            if (key == KeyValue.KEY_SELECT.key)
            {
	            switch (airconParam.mode) {
                case 2:	// DH
		            buf[2] = 0x84;
		            buf[3] = 0x00;
		            buf[4] = 0x00;
		            buf[5] = 0x00;
		            buf[6] = 0x4C;
		            break;
	            case 3:	// FN
		            buf[2] = 0x83;
		            buf[3] = 0xB5;
		            buf[4] = 0xFB;
		            buf[5] = 0x0A;
		            buf[6] = 0x3c;
		            break;
	            default:	// CL
		            buf[2] = 0x83;
		            buf[3] = 0xB5;
		            buf[4] = 0xFB;
		            buf[5] = 0x08;
		            buf[6] = 0x4C;
		            break;
	            }
            }
            else if (key == KeyValue.KEY_WIND.key)
            {
	            switch (airconParam.wind_level)
                {
	            case 1:
		            buf[2] = 0x83;
		            buf[3] = 0x45;
		            buf[4] = 0xF4;
		            buf[5] = 0x01;
		            buf[6] = 0x1A;
		            break;
	            case 2:	// High
		            buf[2] = 0x83;
		            buf[3] = 0x45;
		            buf[4] = 0xF4;
		            buf[5] = 0x00;
		            buf[6] = 0x8A;
		            break;
	            default:	// Mid
		            buf[2] = 0x83;
		            buf[3] = 0x45;
		            buf[4] = 0xF4;
		            buf[5] = 0x02;
		            buf[6] = 0x2A;
		            break;
	            }
            }
            else if (key == KeyValue.KEY_TEMPUP.key)
            {
                buf[2] = 0x83;
                buf[3] = 0x75;
                buf[4] = 0xF7;
                buf[5] = 0x00;
                // Slot 6 here is the temperature offset rather than a fixed byte, so the checksum
                // changes with the set temperature.
                buf[6] = temp;
            }
            else if (key == KeyValue.KEY_TEMPDOWN.key)
            {
                buf[2] = 0x04;
                buf[3] = 0x00;
                buf[4] = 0x00;
                buf[5] = 0x00;
                buf[6] = temp;
            }
            else if (key == KeyValue.KEY_TOP_DOWN.key)
            {
                buf[2] = 0x83;
                buf[3] = 0xA5;
                buf[4] = 0xFB;
                buf[5] = 0x0C;
                buf[6] = 0x0C;
            }
            else if (key == KeyValue.KEY_LEFT_RIGHT.key)
            {
                buf[2] = 0x83;
                buf[3] = 0xA5;
                buf[4] = 0xFA;
                buf[5] = 0x08;
                buf[6] = 0x0C;
            }
        }

        // Adds all twelve nibbles of slots 1–6, XORs the sum with 0xFF and keeps only the low
        // nibble, shifted into the high nibble of slot 7. Power on gives 3+16+13+23+10+16 = 81 =
        // 0x51, 0x51^0xFF = 0xAE, and slot 7 becomes 0xE0.
        int checksum = 0;
        for (int i = 1; i <= 6; i++) {
            checksum += (buf[i] >> 4) & 0x0F;	//상위4비트
            checksum += buf[i] & 0x0F; //하위4비트
        }
        checksum = checksum ^ 0xFF;
        buf[7] = (checksum<<4) & 0xF0;


        // Only the first 8 entries of data are overwritten; anything beyond them keeps its old
        // value.
        System.arraycopy(buf, 0, data, 0, get_output_size());

        return get_output_size();
    }
}
