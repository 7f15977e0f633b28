/*
 * Builds a 13-value frame: the protocol value, then a six-value block sent twice, where the second
 * value of each pair is the bitwise complement of the first. With power off only fixed values are
 * used. Otherwise the clamped temperature, fan level and mode are encoded, and some modes override
 * the fan or temperature. keyCode is not read.
 */
package com.priretec.remotelib.aclib;

import com.priretec.remotelib.AirconProtocol;
import com.priretec.remotelib.DeviceModel;

public class AcProto_Toshiba1 implements AcProtoInterface
{
	int mProto = 0x00;
	public AcProto_Toshiba1( int proto) { this.mProto = proto;}

	@Override
	public int get_protocol() {  return mProto;	}
	@Override
	public void set_protocol( int p) { mProto = p;	}

	@Override
	public int get_output_size() { return 13;	}

	@Override
	public int airconControl( DeviceModel em, int key, AirconProtocol.AirconParam prm)
	{
		return 0;
	}

	@Override
	public int get_data( DeviceModel em, int[] out, AirconProtocol.AirconParam prm, int keyCode)
	{
		int res =  0;
		if ( out.length < get_output_size()) return res;

		int[] df = new int[13];
		int temp_code, wind=0, oper=0;
		// Indexed by clamped temperature minus 17, so 17..30 select entries 0..13.
		int[] temp_table = new int[]{ 0x00, 0x08, 0x0C, 0x04, 0x06, 0x0E, 0x0A, 0x02, 0x03, 0x0B, 0x09, 0x01, 0x05, 0x0D};

		df[1] = 0x4D;

		temp_code = 0x00;

		df[0] = mProto;
		df[3] = 0x00;
		df[5] = 0x00;
		df[6] = 0x00;
		if ( prm.power == false)
		{
			df[3] = 0xDE;
			df[5] = 0x07;
		}
		else
		{
			if ( prm.temp < 17)			temp_code = 17;
			else if ( prm.temp > 30)	temp_code = 30;
			else						temp_code = prm.temp;

			temp_code = temp_table[ temp_code - 17];

			switch ( prm.wind_level)
			{
				case 0:		wind = 9;		break;
				case 1:		wind = 10;		break;
				case 2:		wind = 12;		break;
				case 3:		wind = 13;		break;
				// A fan level outside 0..3 leaves wind at 0, giving df[3] = 0xF0.
				default:	break;
			}


			// Mode 2 and the default force wind to 8; mode 3 and the default also replace the
			// temperature code.
			switch ( prm.mode)
			{
				case 1:	oper = 0x02;
					break;
				case 2:	oper = 0x03;
					wind = 8;
					break;
				case 3:	oper = 0x04;
					temp_code = 0x07;
					break;
				default:	oper = 0x07;
					wind = 8;
					temp_code = temp_table[ 6];
					break;
			}

			df[3] = (0xF0 | wind) & 0xFF;
			// Mode sits in the high nibble and the temperature code in the low, e.g. oper 0x02
			// with code 0x04 gives 0x24, whose complement in df[6] is 0xDB.
			df[5] = ( (oper<<4) & 0xF0) | temp_code ;
			df[5] &= 0xFF;

		}

		df[2] = df[1] ^ 0xFF;
		df[4] = df[3] ^ 0xFF;
		df[6] = df[5] ^ 0xFF;

		out[0] = df[0];
		out[1] = df[1];
		out[2] = df[2];
		out[3] = df[3];
		out[4] = df[4];
		out[5] = df[5];
		out[6] = df[6];
		out[7] = df[1];
		out[8] = df[2];
		out[9] = df[3];
		out[10] = df[4];
		out[11] = df[5];
		out[12] = df[6];

		res = get_output_size();
		return res;
	}

}
