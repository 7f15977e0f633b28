/*
 * Builds a 16-value frame from a template, filling power state, mode, temperature and fan level
 * into values 6..9. It then writes an additive checksum into value 14 and a zero into value 15.
 * keyCode is not read.
 */
package com.priretec.remotelib.aclib;

import com.priretec.remotelib.AirconProtocol;
import com.priretec.remotelib.DeviceModel;

public class AcProto_Yuetu  implements AcProtoInterface
{
	int mProto = 0x00;
	public AcProto_Yuetu(int proto) { this.mProto = proto;}

	@Override
	public int get_protocol() {  return mProto;	}
	@Override
	public void set_protocol( int p) { mProto = p;	}

	@Override
	public int get_output_size() { return 16;	}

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

		int[] df = new int[] { mProto, em.getModelCusom1(), em.getModelCusom2(),
				0x26, 0x01, 0x00, 0x00, 0x00, 0x00, 0x00,
				0x00, 0x00, 0x00, 0x00, 0x00, 0x00 };

		int h;
		int oper = 0x00;
		int wind = 0x00;

		{
			if ( prm.temp < 16) h = 16;
			else if ( prm.temp > 31) h = 31;
			else h = prm.temp;


			// Modes 0, 2 and 3 ignore the requested temperature and encode 24 instead.
			switch ( prm.mode)
			{
				case 0:
					oper = 0x08;
					h = 24;
					break;
				case 2:
					oper = 0x02;
					h = 24;
					break;
				case 3:
					oper = 0x07;
					h = 24;
					break;
				case 4:
					oper = 0x01;
					break;
				default:
					oper = 0x03;
					break;
			}

			// Temperature 16..31 is inverted to 15..0, e.g. 24 gives 7, so df[8] becomes 0x87.
			h = ( 15 - ( h - 16)) & 0x0F;
		}
		df[7] 	= oper;					// oper
		df[8]	= h | 0x80;				// temperature

		// wind level
		switch ( prm.wind_level)
		{
			case 1:	wind = 3;
				break;
			case 2:	wind = 5;
				break;
			case 3:	wind = 0;
				break;
			case 0:
			default: wind = 2;
				break;
		}

		df[9] = wind;


		// power state
		if ( prm.power == true) h = 0x24;
		else h = 0x20;
		df[6]	= h;

		// checksum
		h = 0;
		// Sums values 1..13 only, leaving out the protocol value, so it must run after every field
		// is set; only the low byte is kept.
		for ( int i=1; i<=13; i++) h += ( df[i] & 0xFF);
		df[14] = h & 0xFF;

		df[15] = 0;
		System.arraycopy( df, 0, out, 0, get_output_size());
		res = get_output_size();
		return res;
	}

}
