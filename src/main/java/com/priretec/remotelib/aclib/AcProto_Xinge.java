/*
 * Builds a 16-value frame from a fixed template, writing temperature, mode and fan level into
 * values 9..11 and a checksum into value 15. With power off, value 6 is changed and only the first
 * seven values are returned. keyCode is not read.
 */
package com.priretec.remotelib.aclib;

import com.priretec.remotelib.AirconProtocol;
import com.priretec.remotelib.DeviceModel;

public class AcProto_Xinge implements AcProtoInterface
{
	int mProto = 0x00;
	public AcProto_Xinge( int proto) { this.mProto = proto;}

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

		int[] df = { mProto, em.getModelCusom1(), em.getModelCusom2(),
				0x00, 0x10, 0x10, 0xFC, 0x08, 0x30, 0x22,
				0x60, 0x30, 0x00, 0x00, 0x00, 0x00};

		int h;

		{
			switch ( prm.mode)
			{
				case 0: h = 0x00;		break;
				case 2: h = 0x02;		break;
				case 3: h = 0x03;		break;
				case 4: h = 0x04;		break;
				default:
					h = 0x01;
					break;
			}
			df[10] = h;								// Mode
		}


		{
			switch ( prm.wind_level)
			{
				case 1:    h = 0x03;		break;
				case 2:    h = 0x02;		break;
				case 3:    h = 0x01;		break;
				case 0:
				default:    h = 0x04;		break;
			}
			df[11] = h;
		}

		if ( prm.temp < 18)
			h = 18;
		else if ( prm.temp > 30)
			h = 30;
		else
			h = prm.temp;
		// The clamped 18..30 becomes 2..14 in the high nibble, e.g. 24 gives 0x80.
		h = ( ( h	- 16) << 4) & 0xFF;
		df[9] = h;												// Temperature

		h = 0x00;
		for ( int i=8; i<=14; i++) h += ( df[i] & 0xFF);
		// Negated low byte of the sum of values 8..14, so values 8..15 add up to a multiple of
		// 256.
		df[15] = ( 0x100 - h) & 0xFF;


		// The short power-off frame stops before the mode, fan, temperature and checksum values,
		// and 7 is returned instead of 16.
		if ( prm.power == false)
		{
			df[6] = 0x02;
			System.arraycopy( df, 0, out, 0, 7);
			res = 7;
		}
		else
		{
			System.arraycopy( df, 0, out, 0, get_output_size());
			res = get_output_size();
		}
		return res;
	}

}
