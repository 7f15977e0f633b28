/*
 * Packs the settings into 6 entries: the protocol code, a byte with mode/power in the low nibble
 * and fan/swing in the high nibble, a temperature offset, then three fixed values. 'P' is stored
 * as its character code 0x50.
 */
package com.priretec.remotelib.aclib;

import com.priretec.remotelib.AirconProtocol;
import com.priretec.remotelib.DeviceModel;

public class AcProto_Gree6 implements AcProtoInterface {

	int mProto = 0;

	public AcProto_Gree6(int proto) {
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
		return 6;
	}

	@Override
	public int airconControl(DeviceModel ir, int cmd,
			AirconProtocol.AirconParam aircon_param) {
		return 0;
	}

	@Override
	public int get_data(DeviceModel dmodel, int[] outdata, AirconProtocol.AirconParam param,
			int hkey) {
		int data[] = new int[6];
		int key;

		if (outdata.length < get_output_size())
			return 0;

		data[0] = mProto;

		// mode
		switch (param.mode) {
		case 1:
			key = 1;
			break;
		case 2:
			key = 2;
			break;
		case 3:
			key = 3;
			break;
		case 0:
			key = 0;
			break;
		case 4:
			key = 4;
			break;
		default:
			key = 0;
			break;
		}

		// Bit 3 adds power, so mode 4 with power on gives 0xc.
		key |= ((param.power == true) ? 0x8 : 0);
		data[1] |= (key & 0x0f);

		// wind
		if (param.wind_level == 0)
			key = 1;
		else if (param.wind_level == 1)
			key = 2;
		else if (param.wind_level == 2)
			key = 3;
		else if (param.wind_level == 3)
			key = 0;
		// Any swing adds 4 to the fan code, so wind_level 1 with swing gives 6 in the high nibble.
		// For a level outside 0..3, key still holds the mode/power value here.
		if ((param.topdown == true) || (param.leftright == true))
			key = key + 4;
		data[1] |= ((key << 4) & 0xf0);

		// Mode 0 ignores param.temp and uses 25, stored as 9. Other modes clamp to 16..30 and
		// store temp-16.
		if (param.mode == 0)
			key = 25;
		else {
			key = param.temp;
			if (key < 16)
				key = 16;
			else if (key > 30)
				key = 30;
		}
		key = key - 16;
		data[2] |= (key & 0x0f);

		// check
		data[3] = 0x00;

		// hex char
		data[4] = 'P';

		data[5] = 0x02;

		System.arraycopy(data, 0, outdata, 0, get_output_size());

		return get_output_size();

	}

}
