/*
 * Builds a fixed 28-entry frame from AirconParam for get_data. Slot 0 holds the protocol code and
 * slots 1–8 are constant. The block from slot 9 carries power, mode, temperature, fan and swing,
 * and ends in a one-byte sum. airconControl does nothing and returns 0.
 */
package com.priretec.remotelib.aclib;

import com.priretec.remotelib.AirconProtocol;
import com.priretec.remotelib.DeviceModel;

public class AcProto_Daikin3 implements AcProtoInterface {

	int mProto = 0;

	public AcProto_Daikin3(int proto) {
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
		return 28;
	}

	@Override
	public int airconControl(DeviceModel ir, int cmd,
			AirconProtocol.AirconParam aircon_param) {
		return 0;
	}

	@Override
	public int get_data(DeviceModel dmodel, int[] outdata, AirconProtocol.AirconParam param,
			int hkey) {
		int data[] = { mProto, 0x11, 0xda, 0x27, 0xf0, 0x00, 0x00, 0x00, 0x02,
				0x11, 0xda, 0x27, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
				0x00, 0x00, 0x00, 0x00, 0x00, 0xc0, 0x00, 0x00, 0x00 };
		int i, sum = 0;
		int key;
		int temp_code;

		if (outdata.length < get_output_size())
			return 0;

		data[14] = (param.power == true) ? 1 : 0; // power, timer is 0

		// temp
		temp_code = param.temp;
		if (temp_code < 17)
			temp_code = 17;
		else if (temp_code > 30)
			temp_code = 30;
		// The clamped range 17..30 maps to 0x24..0x31; for example 22 gives 5 + 0x24 = 0x29.
		temp_code = (temp_code - 17) + 0x24;

		// mode
		switch (param.mode) {
		case 0:
			key = 0;
			break;
		case 2:
			key = (0x02 << 4);
			// Mode 2 replaces the temperature code with a fixed 0xc0, whatever param.temp holds.
			temp_code = 0xc0;
			break;
		case 3:
			key = (0x06 << 4);
			break;
		case 4:
			key = (0x04 << 4);
			break;
		default:
			key = (0x03 << 4);
			break;
		}
		data[14] |= key;
		data[15] = temp_code;

		// wind level
		if (param.wind_level == 0)
			key = (0x03 << 4);
		else if (param.wind_level == 1)
			key = (0x05 << 4);
		else if (param.wind_level == 2)
			key = (0x07 << 4);
		else if (param.wind_level == 3)
			key = (0x0a << 4);
		else
			key = 0;
		data[17] = key;

		// wind swing
		if (param.wind_swing == 0)
			key = 0;
		else if (param.wind_swing == 1)
			key = 0x0f;
		else {
			key = 0;
			// An out-of-range swing value is written back as 0 into the caller's param object, so
			// the input is changed as a side effect.
			param.wind_swing = 0; // repair input data
		}
		data[17] |= (key & 0x0f);

		// checksum
		sum = 0;
		// The sum covers slots 9..26 and its low byte goes to slot 27; slot 0 and the constant
		// slots 1–8 are left out.
		for (i = 9; i <= 26; i++)
			sum = sum + (data[i] & 0xff);
		data[27] = (sum & 0xff);

		System.arraycopy(data, 0, outdata, 0, get_output_size());

		return get_output_size();

	}

}
