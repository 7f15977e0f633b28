/*
 * Packs power, mode, fan and temperature into 5 entries. Slot 0 is the protocol code and slot 1
 * comes from the device model. Slots 2–3 carry the settings in nibbles, and slot 4 is the sum of
 * the nibbles of slots 1–3. Returns 5, or 0 without writing if odata is shorter than 5.
 */
package com.priretec.remotelib.aclib;

import com.priretec.remotelib.AirconProtocol;
import com.priretec.remotelib.DeviceModel;

public class AcProto_Fujitsu3_off implements AcProtoInterface {

	int mProto = 0;

	public AcProto_Fujitsu3_off(int proto) {
		mProto = proto;
	}

	@Override
	public int get_protocol() {
		return mProto;
	}

	@Override
	public void set_protocol(int proto) {
		mProto = proto;
	}

	@Override
	public int get_output_size() {
		return 5;
	}

	@Override
	public int airconControl(DeviceModel ir, int cmd,
			AirconProtocol.AirconParam aircon_param) {
		return 0;
	}

	@Override
	public int get_data(DeviceModel dmodel, int[] odata, AirconProtocol.AirconParam param,
			int hkey) {

		int data[] = new int[5];
		int key, i, sum = 0;
		int temp;

		if (odata.length < get_output_size())
			return 0;

		data[0] = mProto; // ircode
		data[1] = dmodel.getModelCusom1(); // custom1

		// mode
		switch (param.mode) {
		case 3:
			key = 2;
			break;
		case 4:
			key = 3;
			break;
		default:
			key = 1;
			break;
		}
		key |= (param.power == true) ? 0x8 : 0;
		// The high nibble holds the mode code with bit 3 set when power is on; mode 3 with power
		// on gives (2|8)<<4 = 0xa0.
		data[2] |= ((key << 4) & 0xf0);

		// wind
		if (param.wind_level == 0)
			key = 0xb;
		else if (param.wind_level == 1)
			key = 0xb;
		else if (param.wind_level == 2)
			key = 0xa;
		else if (param.wind_level == 3)
			key = 0xa;
		// If wind_level is outside 0..3, key still holds the mode/power value from above, and its
		// low nibble lands here instead.
		data[2] |= (key & 0x0f);

		// temperature
		temp = param.temp;
		if (temp < 18)
			temp = 18;
		else if (temp > 31)
			temp = 31;
		// Temperature is clamped to 18..31 and stored as temp-16 in the high nibble, so 24 becomes
		// 0x80.
		key = temp - 16;
		data[3] |= ((key << 4) & 0xf0);

		// expert
		data[3] |= (0);

		// check sum
		sum = 0;
		// Six nibbles are summed and the result is not masked; it ranges 0..90.
		for (i = 1; i <= 3; i++)
			sum += (data[i] >> 4) & 0x0f;
		for (i = 1; i <= 3; i++)
			sum += (data[i]) & 0x0f;
		data[4] = sum;

		odata[0] = data[0];
		odata[1] = data[1];
		odata[2] = data[2];
		odata[3] = data[3];
		odata[4] = data[4];

		return get_output_size();
	}
}
