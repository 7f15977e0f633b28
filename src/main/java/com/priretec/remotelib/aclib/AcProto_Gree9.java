/*
 * Fills 10 entries. Slots 0–5 hold the protocol code, mode/power with fan/swing, a temperature
 * offset, 0, 'P' and 0x02. Slot 6 holds the swing flags, slots 7–8 are fixed, and slot 9 carries a
 * checksum in its high nibble, so the checksum must be computed after every other slot is set.
 */
package com.priretec.remotelib.aclib;

import com.priretec.remotelib.AirconProtocol;
import com.priretec.remotelib.DeviceModel;

public class AcProto_Gree9 implements AcProtoInterface {

	int mProto = 0;

	public AcProto_Gree9(int proto) {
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
		return 10;
	}

	@Override
	public int airconControl(DeviceModel ir, int cmd,
			AirconProtocol.AirconParam aircon_param) {
		return 0;
	}

	@Override
	public int get_data(DeviceModel dmodel, int[] outdata, AirconProtocol.AirconParam param,
			int hkey) {
		int data[] = new int[10];
		int key;
		int checksum;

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
		if ((param.topdown == true) || (param.leftright == true))
			key = key + 4;
		data[1] |= ((key << 4) & 0xf0);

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

		// swing(up/down), swing(left/right)
		key = 0x00;
		if (param.topdown == true)
			key |= 1;
		if (param.leftright == true)
			key |= (1 << 4);
		// Bit 0 marks top-down swing and bit 4 marks left-right swing.
		data[6] = key;
		data[7] = 0x20;

		data[8] = 0x00;

		// checksum
		checksum = 10;
		checksum = checksum + (data[1] & 0x0f);
		checksum = checksum + (data[2] & 0x0f);
		checksum = checksum + (data[3] & 0x0f);
		checksum = checksum + (data[4] & 0x0f);
		checksum = checksum + ((data[6] & 0xf0) >> 4);
		checksum = checksum + ((data[7] & 0xf0) >> 4);
		data[9] = (checksum & 0x0f);
		data[9] = data[9] << 4;

		System.arraycopy(data, 0, outdata, 0, get_output_size());

		return get_output_size();

	}

}
