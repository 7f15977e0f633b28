/*
 * Builds a 33-entry frame. Slot 0 is the protocol code, and slots 4..31 form pairs of a value
 * followed by its bitwise complement. Mode and fan share slot 26 and temperature sits in slot 14.
 * The pressed key hkey picks a command code in slot 12, and the power key also rewrites slots 14
 * and 28. The complement loop runs last, so it must stay after every write to the even slots
 * 4..30; slot 32 stays 0.
 */
package com.priretec.remotelib.aclib;

import com.priretec.remotelib.AirconProtocol;
import com.priretec.remotelib.DeviceModel;
import com.priretec.remotelib.KeyValue;

public class AcProto_Fujitsu4 implements AcProtoInterface {

	int mProto = 0;

	public AcProto_Fujitsu4(int proto) {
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
		return 33;
	}

	@Override
	public int airconControl(DeviceModel ir, int cmd,
			AirconProtocol.AirconParam aircon_param) {

		return 0;
	}

	@Override
	public int get_data(DeviceModel dmodel, int[] outdata, AirconProtocol.AirconParam param,
			int hkey) {

		int data[] = new int[get_output_size()];
		int key;

		if (outdata.length < get_output_size())
			return 0;

		data[0] = mProto; // infrared code

		data[1] = 0x01;
		data[2] = 0x10;
		data[3] = 0x00;
		data[4] = 0x40;
		data[6] = 0xff;
		data[8] = 0xcc;
		data[10] = 0x92;
		data[12] = 0x00;
		data[14] = 0x00;
		data[16] = 0x00;
		data[18] = 0x00;
		data[20] = 0x00;
		data[22] = 0x00;
		data[24] = 0x00;
		data[26] = 0x00;
		data[28] = 0x00;
		data[30] = 0x00;
		data[32] = 0x00;

		// mode
		switch (param.mode) {
		case 0:
			key = 0x07;
			break;
		case 2:
			key = 0x05;
			break;
		case 3:
			key = 0x01;
			break;
		case 4:
			key = 0x06;
			break;
		default:
			key = 0x03;
			break;
		}
		// Mode goes in the low nibble and fan in the high nibble; mode 3 with wind_level 2 gives
		// 0x01|0x40 = 0x41.
		data[26] = ((key) & 0x0f);

		// wind
		switch (param.wind_level) {
		case 0x01:
			key = 0x30;
			break;
		case 0x02:
			key = 0x40;
			break;
		case 0x03:
			key = 0x50;
			break;
		case 0x00:
		default:
			key = 0x20;
			break;
		}
		data[26] |= key;

		// temperature
		key = param.temp;
		if (key < 17)
			key = 17;
		else if (key > 30)
			key = 30;
		// The -17 + 17 cancels, so the clamped temperature itself is shifted left by 2: 24 becomes
		// 0x60.
		data[14] = ((key - 17 + 17) << 2 & 0xfc);

		data[28] = 0xd1;
		// The power key overwrites slot 14 with 0x04, discarding the temperature. It sets slot 28
		// to 0xd1 when powering on and 0xc1 otherwise; every other hkey keeps 0xd1.
		if (hkey == KeyValue.KEY_POWER.key) {
			key = (param.power == true) ? 0xd1 : 0xc1; // power, timer is 0
			data[12] = 0x13;
			data[14] = 0x04;
			data[28] = key;
		} else {
			// Keys not listed here leave slot 12 at 0x00.
			if (hkey == KeyValue.KEY_SELECT.key)
				data[12] = 0x41;
			else if (hkey == KeyValue.KEY_WIND.key) {
				data[12] = 0x42;
				data[14] = 0x04;
			} else if (hkey == KeyValue.KEY_TEMPUP.key
					|| hkey == KeyValue.KEY_TEMPDOWN.key)
				data[12] = 0x44;
			else if (hkey == KeyValue.KEY_LEFT_RIGHT.key
					|| hkey == KeyValue.KEY_TOP_DOWN.key)
				data[12] = 0x81;
		}

		// each value byte is followed by its complement
		for (int i = 4; i <= 30; i = i + 2) {
			// ~ on an int also sets the high bits, so the next line keeps only the low byte: 0x60
			// becomes 0x9f.
			data[i + 1] = ~data[i];
			data[i + 1] = data[i + 1] & 0xff;
		}

		System.arraycopy(data, 0, outdata, 0, get_output_size());

		return get_output_size();

	}

}
