/*
 * Builds one 10-int frame. Slot 0 is the protocol id and slot 1 is the model's first custom value.
 * Slot 2 carries a command byte set by the pressed key, and slots 3, 6 and 7 carry the swing, fan
 * or mode/temperature fields that go with that key. Slot 8 holds an 8-bit sum of the preceding
 * slots. get_data writes the frame into the caller's array and returns 10, or 0 without writing
 * when the array is too short.
 */
package com.priretec.remotelib.aclib;

import com.priretec.remotelib.AirconProtocol;
import com.priretec.remotelib.DeviceModel;
import com.priretec.remotelib.KeyValue;

public class AcProto_Haier6 implements AcProtoInterface {
    int mProto = 0;
    public AcProto_Haier6(int proto)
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
        return 10;
    }

    public int airconControl(DeviceModel modelData, int key, AirconProtocol.AirconParam param) { return 0; }

    public int get_data(DeviceModel modelData, int[] data, AirconProtocol.AirconParam airconParam, int key)
    {
        if (data.length < get_output_size())
            return 0;

        // Slot 5 (0xC0) and slot 7 (0x20) are defaults that stay in place unless a mode or
        // temperature key replaces slot 7.
        int[] buf = {mProto, modelData.getModelCusom1(), 0, 0, 0, 0xC0, 0, 0x20, 0, 0};

        //power
        if (key == KeyValue.KEY_POWER.key)
        {
            // The key tests are mostly independent ifs, so a key matching none of them leaves slot
            // 2 at 0 with only the defaults and checksum set.
            if(airconParam.power) buf[2] = 0x41; //파워온시, 디폴트 파라메터로 세팅
            else buf[2] = 0x20; //mode, temper, level, tb 를 두지 않음으로써 파워오프 치환
        }

        if (key == KeyValue.KEY_SELECT.key)
        {
            switch (airconParam.mode)
            {
                case 0:	// fan
                    buf[2] = 0x82;
                    buf[7]  = 0x00;
                    break;
                case 2:	// cooling
                    buf[2] = 0xC2;
                    buf[7]  = 0x40;
                    break;
                case 3:	// dehumid
                    buf[2] = 0xC2;
                    buf[7]  = 0x80;
                    break;
                case 4:	// blow
                    buf[2] = 0xC2;
                    buf[7]  = 0x60;
                    break;
                default: // auto
                    buf[2] = 0xC2;
                    buf[7]  = 0x20;
                    break;
            }
        }
        //tb
        if (key == KeyValue.KEY_TOP_DOWN.key || key == KeyValue.KEY_LEFT_RIGHT.key)
        {
            // Both swing keys produce identical bytes; only wind_swing decides the result, and a
            // value outside 1–3 falls to the 0x84/0x00 pattern.
            switch (airconParam.wind_swing)
            {
                case 1:	// off
                    buf[2]	= 0x65;
                    buf[3] = 0x20;
                    break;
                case 2:	// wind swing
                    buf[2] = 0x85;
                    buf[3] = 0x20;
                    break;
                case 3:	// air swing
                    buf[2] = 0xA5;
                    buf[3] = 0x20;
                    break;
                default:	// top-down
                    buf[2] = 0x84;
                    buf[3] = 0x00;
                    break;
            }
        }
        //level
        if (key == KeyValue.KEY_WIND.key){
            switch (airconParam.wind_level)
            {
                case 1:	//low
                    buf[2]	= 0xC3;
                    buf[6]	= 0x80;
                    break;
                case 2:	//mid
                    buf[2] = 0xE3;
                    buf[6] = 0xC0;
                    break;
                case 3:	//high
                    buf[2] = 0x83;
                    buf[6] = 0x00;
                    break;
                default: //auto
                    buf[2] = 0xA3;
                    buf[6] = 0x40;
                    break;
            }
        }
        else if (key == KeyValue.KEY_TEMPUP.key || key == KeyValue.KEY_TEMPDOWN.key)
        {
            if (key == KeyValue.KEY_TEMPUP.key)
            {
                buf[2]	= 0x6;
            }
            else
            {
                buf[2]  = 0x7;
            }

            buf[2]	&= 0xF;
            buf[7]	= 0x20;
            int temp = airconParam.temp;
            if (temp < 17)        temp = 17;
            else	if (temp > 30)        temp = 30;

            // The temperature is clamped to 17..30, and only its low four bits land in the high
            // nibble of slot 2. For example, temp-up at 24 (0x18) gives 0x80 | 0x6 = 0x86.
            buf[2] |= (temp<<4) & 0xF0; // Set Temp.
        }

        int checksum = 0;
        // Slot 8 is still 0 when it is added, so the sum effectively covers slots 1–7, truncated
        // to 8 bits. A power-on frame sums to custom1 + 0x41 + 0xC0 + 0x20 = custom1 + 0x121,
        // leaving custom1 + 0x21 modulo 256.
        for (int i = 1; i <= 8; i++) checksum += buf[i] & 0xFF;
        buf[8] = checksum & 0xFF;

        // Slot 9 is never assigned and is copied out as 0.
        System.arraycopy(buf, 0, data, 0, get_output_size());

        return get_output_size();
    }
}
