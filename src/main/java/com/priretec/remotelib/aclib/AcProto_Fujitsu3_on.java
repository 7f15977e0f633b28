/*
 * Builds 9 entries. Slot 0 is the protocol code and slots 1–2 are the model custom values. Slots
 * 3–4 carry mode/power, fan and temperature bits, slots 5–7 are zero, and slot 8 is a nibble sum
 * of slots 1–7.
 */
package com.priretec.remotelib.aclib;

import com.priretec.remotelib.AirconProtocol;
import com.priretec.remotelib.DeviceModel;

public class AcProto_Fujitsu3_on implements AcProtoInterface {

	int mProto = 0;

	public AcProto_Fujitsu3_on(int proto) {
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
		return 9;
	}

	@Override
	public int airconControl(DeviceModel ir, int cmd,
			AirconProtocol.AirconParam aircon_param) {

		return 0;
	}

	@Override
	public int get_data(DeviceModel dmodel, int[] odata, AirconProtocol.AirconParam param,
			int hkey) {

		int data[] = new int[9];
		int key, i, sum = 0;
		int temp;

		if (odata.length < get_output_size())
			return 0;

		data[0] = mProto; // ircode
		data[1] = dmodel.getModelCusom1(); // custom1
		data[2] = dmodel.getModelCusom2(); // custom2

		// mode
		switch (param.mode) {
		case 3:
			key = 3;
			break;
		case 4:
			key = 7;
			break;
		default:
			key = 1;
			break;
		}
		key |= ((param.power == true) ? 0x8 : 0); // optimal key on
		// Bits 4–6 hold the mode code and bit 7 is set when power is on; mode 4 with power on
		// gives (7|8)<<4 = 0xf0.
		data[3] |= ((key << 4) & 0xf0);

		// wind
		if (param.wind_level == 0 || param.wind_level == 1)
			key = 0x3; // 011
		else if (param.wind_level == 2)
			key = 0x2; // 010
		else if (param.wind_level == 3)
			key = 0x0; // 000
		// The fan code goes in bits 5–7. For a wind_level outside 0..3, key keeps the mode/power
		// value, and its low three bits are shifted in instead.
		data[4] |= ((key << 5) & 0xe0);

		// temperature
		temp = param.temp;
		if (temp < 18)
			temp = 18;
		else if (temp > 30)
			temp = 30;
		// The clamped value becomes (temp-18)<<1 in bits 1–4, and bit 0 is set outside 23..27. For
		// example 20 gives 4|1 = 5, while 25 gives 14 with bit 0 clear.
		key = temp - 18;
		key = key << 1;
		if (temp < 23 || temp > 27) // optimal setting
			key |= 0x01;
		data[4] |= (key & 0x1f);

		// sub function
		data[5] |= (0x00 & 0xff); // optimal & Ag option

		// cpu3
		data[6] = 0x00;

		// timer
		data[7] = 0;

		// check sum
		for (i = 1; i <= 7; i++) {
			// Both nibbles of each of slots 1–7 are added, 14 in all, so the unmasked sum is at
			// most 210.
			sum += (data[i] >> 4) & 0x0f;
			sum += (data[i]) & 0x0f;
		}
		data[8] = sum;

		System.arraycopy(data, 0, odata, 0, get_output_size());

		return get_output_size();
	}
}
