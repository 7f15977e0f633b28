/*
 * Builds one 5-int frame. Slot 1 is the model's first custom value, slot 2 is a command or mode
 * byte, and slot 3 packs the temperature code and fan level. Slot 4 is a 4-bit nibble checksum of
 * slots 1–3. The key selects a fixed power-off code, a power-on frame that forces auto mode, a
 * swing command, or a mode/temperature/fan frame. The clamped temperature, and on power on the
 * mode and possibly the temperature, are written back into the caller's airconParam.
 */
package com.priretec.remotelib.aclib;

import com.priretec.remotelib.AirconProtocol;
import com.priretec.remotelib.DeviceModel;
import com.priretec.remotelib.KeyValue;

public class AcProto_LG2 implements AcProtoInterface {
    int mProto;

    public AcProto_LG2(int proto)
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
        return 5;
    }

    public int airconControl(DeviceModel modelData, int ctlCode, AirconProtocol.AirconParam param) { return 0; }

    public int get_data(DeviceModel modelData, int[] data, AirconProtocol.AirconParam airconParam, int key)
    {
        if (data.length < get_output_size())
            return 0;

        int[] buf = new int[5];
        buf[0] = mProto;
        buf[1] = modelData.getModelCusom1();

        int mode = 0;
        // A mode outside 0–4 leaves mode at 0, the same code as auto.
        switch (airconParam.mode)
        {
        case 0:	// fan
            mode = 3;
            break;
        case 1:	// auto
            mode = 0;
            break;
        case 2:	// cooling
            mode = 1;
            break;
        case 3:	// dehumid
            mode = 2;
            break;
        case 4:	// blow(vent)
            mode = 4;
            break;
        }


        int temp = airconParam.temp;
        if (temp < 18)
        {
            temp = 18;
        }
        else if (temp > 30)
        {
            temp = 30;
        }

        // The clamped temperature is stored back, so the caller's value changes to 18..30.
        airconParam.temp = temp;

        // Subtracting 15 gives 3..15, which fits the high nibble of slot 3; for example, 24 gives
        // 9, or 0x90.
        temp = temp - 15;

        int level = 0;
        switch (airconParam.wind_level)
        {
        case 1://low
            level = 2;
            break;
        case 2://mid
            level = 4;
            break;
        case 3://high
            level = 5;
            break;
        default: // auto
            level = 0;
            break;
        }

        //모드, 온도, 레벨 값을 전송하지않음으로써 파워오프 치환
        if (key == KeyValue.KEY_POWER.key)
        {
            if (!airconParam.power)
            {
                buf[2] = 0xC0;
                buf[3] = 0x05;    // auto는세번째바이트끝4bit로처리
            }
            else
            {
                buf[2] = 0x0;     // 현재모드는자동객실설정
                airconParam.mode = 1;
	            // Power on sets the caller's mode to 1 and raises any temperature below 22 to 21.
	            // So 18 becomes 21, code 6 and 0x60 in slot 3, while 22..30 stay unchanged.
	            if(airconParam.temp<22) airconParam.temp = 21;
                temp = airconParam.temp - 15;
                buf[3] |= (temp << 4) & 0xF0;
                buf[3] |= level & 0x7;
            }
        }
        else if (key == KeyValue.KEY_TOP_DOWN.key)
        {
            buf[2] = 0x10;
            // Both outcomes are 0, so slot 3 is 0 whatever topdown holds; the same holds for
            // leftright below.
            buf[3] = airconParam.topdown ? 0x0 : 0x0;
        }
        else if (key == KeyValue.KEY_LEFT_RIGHT.key)
        {
            buf[2] = 0x13;
            buf[3] = airconParam.leftright ? 0x0 : 0x0;
        }
        else
        {
            // data 2 : mode
            buf[2] = 0x8;

            // 0x8 marks a mode frame and the mode code fills the low three bits, so cooling (code
            // 1) gives 0x09.
            buf[2] |= mode & 0x7;
            buf[3] |= (temp << 4) & 0xF0;
            buf[3] |= level & 0x7;
        }

        // checksum
        int checksum = 0;
        // Sums the nibbles of slots 1–3 and keeps only the low four bits. For a power-off frame
        // with a custom value of 0x88, this is 8+8+12+0+0+5 = 33, giving a checksum of 1.
        for (int i = 1; i <= 3; i++) {
            checksum += (buf[i] >> 4) & 0x0F;	// upper 4bit
            checksum += buf[i] & 0x0F;			// under 4bit
        }

        checksum &= 0xF;
        buf[4] = checksum;

        System.arraycopy(buf, 0, data, 0, get_output_size());

        return get_output_size();
    }
}
