/*
 * Builds 6 entries: the protocol code, a rolling sequence value, a byte packing swing, fan and
 * mode, the temperature with its bit order reversed, and a power byte. Each call advances
 * param.cnt1, so repeated calls with one param object cycle slot 1 through 0x03, 0x0b, 0x07, 0x0f
 * when cnt1 starts outside 1..3.
 */
package com.priretec.remotelib.aclib;

import com.priretec.remotelib.AirconProtocol;
import com.priretec.remotelib.DeviceModel;

public class AcProto_Haier10 implements AcProtoInterface {

	int mProto = 0;

	public AcProto_Haier10(int proto) {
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

	/**
	 * Mirrors the low eight bits so that bit 7 becomes bit 0, and drops any higher bits; 25 (0x19)
	 * becomes 0x98.
	 */
	private static int reverseBitOrder(int in) {
		int out = 0;

		if ((in & 0x80) != 0)
			out |= 0x1;
		if ((in & 0x40) != 0)
			out |= 0x2;
		if ((in & 0x20) != 0)
			out |= 0x4;
		if ((in & 0x10) != 0)
			out |= 0x8;
		if ((in & 0x08) != 0)
			out |= 0x10;
		if ((in & 0x04) != 0)
			out |= 0x20;
		if ((in & 0x02) != 0)
			out |= 0x40;
		if ((in & 0x01) != 0)
			out |= 0x80;

		return out;
	}

	@Override
	public int get_data(DeviceModel dmodel, int[] outdata, AirconProtocol.AirconParam param,
			int hkey) {
		int data[] = { mProto, 0x00, 0x00, 0x00, 0x00, 0x00 };
		int key;

		// byte 00 [key]
		// byte 01 [key generation]
		// byte 02 [func direct wind]
		// byte 03 [temperature]
		// byte 04 [hz, on-off]
		// byte 05 [signal sequence]

		if (outdata.length < get_output_size())
			return 0;

		// key generation
		switch (param.cnt1) {
		case 1:
			key = 0x0b;
			param.cnt1++;
			break;
		case 2:
			key = 0x07;
			param.cnt1++;
			break;
		case 3:
			key = 0x0f;
			param.cnt1++;
			break;
		default:
			key = 0x03;
			param.cnt1 = 1;
			break;
		}
		data[1] = key;

		// direct
		key = 0;
		if (param.topdown == true)
			key = 7;
		// Top-down swing sets bits 5–7 to 111.
		data[2] |= ((key & 0x07) << 5);

		// wind v , wind h
		if (param.wind_level == 0)
			key = 0;
		else if (param.wind_level == 1)
			key = 2;
		else if (param.wind_level == 2)
			key = 1;
		else if (param.wind_level == 3)
			key = 3;
		// The fan code goes in bits 3–4, with levels 1 and 2 mapped to 2 and 1. For other levels
		// key still holds 0 or 7 from the swing step, and its low two bits are used.
		data[2] |= ((key & 0x03) << 3);

		// func
		switch (param.mode) {
		case 0:
			key = 4;
			break;
		case 1:
			key = 2;
			break;
		case 2:
			key = 1;
			break;
		case 3:
			key = 5;
			break;
		case 4:
			key = 6;
			break;
		default:
			break;
		}
		// For a mode outside 0..4, key is unchanged from the fan step, and its low three bits land
		// here.
		data[2] |= (key & 0x07);

		// temperature
		key = param.temp;
		if (key < 16)
			key = 16;
		else if (key > 30)
			key = 30;
		data[3] = reverseBitOrder(key);

		// hz
		data[4] = 0x02;

		// on-off
		if (param.power == true)
			data[4] |= 0x01;

		// signal sequence byte
		data[5] = 0x00;

		System.arraycopy(data, 0, outdata, 0, get_output_size());

		return get_output_size();

	}

}
