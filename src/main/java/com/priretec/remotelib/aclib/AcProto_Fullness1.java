/*
 * Builds 19 entries: the protocol code, then three groups of six. Group one holds the model
 * values, a temperature/power/swing byte, a mode-and-fan byte, a zero slot and their sum. Group
 * two holds those five values inverted plus their own sum, and group three repeats group one. data
 * is reused as scratch for the inversion, so group one must be copied to outdata first.
 */
package com.priretec.remotelib.aclib;

import com.priretec.remotelib.AirconProtocol;
import com.priretec.remotelib.DeviceModel;

public class AcProto_Fullness1 implements AcProtoInterface {

	int mProto = 0;

	public AcProto_Fullness1(int proto) {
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
		return 19;
	}

	@Override
	public int airconControl(DeviceModel ir, int cmd,
			AirconProtocol.AirconParam aircon_param) {
		return 0;
	}

	@Override
	public int get_data(DeviceModel dmodel, int[] outdata, AirconProtocol.AirconParam param,
			int hkey) {
		int data[] = new int[19];
		int key;
		int sum = 0, i;

		if (outdata.length < get_output_size())
			return 0;

		data[0] = mProto; // ircode

		data[1] = dmodel.getModelCusom1();
		data[2] = dmodel.getModelCusom2();

		// temp
		key = param.temp;
		if (key < 16)
			key = 16;
		else if (key > 30)
			key = 30;
		key = (key - 15);
		// The clamped 16..30 becomes temp-15 in the high nibble, so 16 gives 0x10 and 30 gives
		// 0xf0. Bit 3 is then set only when power is off.
		data[3] |= ((key << 4) & 0xf0);

		// onoff
		if (param.power == false)
			data[3] |= (0x08);

		// updown
		if ((param.topdown == true) && (param.leftright == false))
			key = 5;
		else if ((param.topdown == false) && (param.leftright == true))
			key = 6;
		else if ((param.topdown == true) && (param.leftright == true))
			key = 7;
		else
			key = 4;
		// The low three bits hold 4 with no swing, 5 for top-down only, 6 for left-right only and
		// 7 for both.
		data[3] |= (key & 0x07);

		// mode
		key = 0;
		// Each case puts the mode code in the low nibble and a fan code in the high nibble: 0x2_,
		// 0x3_ and 0x4_ for wind_level 0..2. Level 3 gives 0x1_ in mode 1 and 0x2_ elsewhere, and
		// any other level leaves 0.
		switch (param.mode) {
		case 1:
			if (param.wind_level == 0)
				key = 0x22;
			else if (param.wind_level == 1)
				key = 0x32;
			else if (param.wind_level == 2)
				key = 0x42;
			else if (param.wind_level == 3)
				key = 0x12;
			break;
		case 2:
			if (param.wind_level == 0)
				key = 0x24;
			else if (param.wind_level == 1)
				key = 0x34;
			else if (param.wind_level == 2)
				key = 0x44;
			else if (param.wind_level == 3)
				key = 0x24;
			break;
		case 3:
			if (param.wind_level == 0)
				key = 0x23;
			else if (param.wind_level == 1)
				key = 0x33;
			else if (param.wind_level == 2)
				key = 0x43;
			else if (param.wind_level == 3)
				key = 0x23;
			break;
		case 4:
			if (param.wind_level == 0)
				key = 0x26;
			else if (param.wind_level == 1)
				key = 0x36;
			else if (param.wind_level == 2)
				key = 0x46;
			else if (param.wind_level == 3)
				key = 0x26;
			break;
		case 5:
			if (param.wind_level == 0)
				key = 0x25;
			else if (param.wind_level == 1)
				key = 0x35;
			else if (param.wind_level == 2)
				key = 0x45;
			else if (param.wind_level == 3)
				key = 0x25;
			break;
		default:
			if (param.wind_level == 0)
				key = 0x21;
			else if (param.wind_level == 1)
				key = 0x31;
			else if (param.wind_level == 2)
				key = 0x41;
			else if (param.wind_level == 3)
				key = 0x21;
			break;
		}
		data[4] |= (key & 0xff);

		// sub
		data[5] = 0x00;

		// checksum
		sum = data[1] + data[2] + data[3] + data[4] + data[5];
		// Only the low byte of the five-slot sum is kept.
		data[6] = sum & 0xff;

		outdata[0] = data[0];
		outdata[1] = data[1];
		outdata[2] = data[2];
		outdata[3] = data[3];
		outdata[4] = data[4];
		outdata[5] = data[5];
		outdata[6] = data[6];

		// Slots 1–5 are inverted in place and the sum is recomputed from the inverted values to
		// form group two.
		for (i = 1; i <= 5; i++)
			data[i] = data[i] ^ 0xff;
		data[6] = 0;
		for (i = 1; i <= 5; i++)
			data[6] += data[i];
		data[6] = data[6] & 0xff;

		outdata[7] = data[1];
		outdata[8] = data[2];
		outdata[9] = data[3];
		outdata[10] = data[4];
		outdata[11] = data[5];
		outdata[12] = data[6];

		// Group three is copied from outdata rather than data, since data now holds the inverted
		// values.
		outdata[13] = outdata[1];
		outdata[14] = outdata[2];
		outdata[15] = outdata[3];
		outdata[16] = outdata[4];
		outdata[17] = outdata[5];
		outdata[18] = outdata[6];

		return get_output_size();

	}
}
