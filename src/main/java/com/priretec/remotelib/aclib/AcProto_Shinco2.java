/*
 * Builds a six-value output frame from the model's two custom values and the aircon parameters.
 * get_data packs the clamped temperature and swing flag into value 4, and the fan level and mode
 * into value 5. A power key press then overrides those two values.
 */
package com.priretec.remotelib.aclib;

import com.priretec.remotelib.AirconProtocol;
import com.priretec.remotelib.DeviceModel;
import com.priretec.remotelib.KeyValue;

public class AcProto_Shinco2  implements AcProtoInterface
{
	int mProto = 0x00;
	public AcProto_Shinco2( int proto) { this.mProto = proto;}

	@Override
	public int get_protocol() {  return mProto;	}
	@Override
	public void set_protocol( int p) { mProto = p;	}

	@Override
	public int get_output_size() { return 6;	}

	@Override
	public int airconControl( DeviceModel em, int key, AirconProtocol.AirconParam prm)
	{
		return 0;
	}

	@Override
	public int get_data( DeviceModel em, int[] out, AirconProtocol.AirconParam prm, int keyCode)
	{
		int res =  0;
		// An output array shorter than six is left untouched and 0 is returned.
		if ( out.length < get_output_size()) return res;

		int[] df = new int[6];
		df[0] = mProto;
		df[1] = em.getModelCusom1();
		df[2] = em.getModelCusom2();
		df[3] = 0xF0;

		int h = 0x00;
		{
			if ( prm.temp < 17)
				h = 17;
			else if ( prm.temp > 30)
				h = 30;
			else
				h = prm.temp;
			// The clamped temperature 17..30 becomes 1..14 in the low nibble under 0x80, e.g. 25
			// gives 0x80 | 9 = 0x89; the later OR with 0x90 or 0x80 only adds bit 4.
			h = ( ( ( (0x08<< 4) & 0xF0) |(h - 17 + 1))     & 0xFF);
		}

		df[4] = h;				// temperature
		h = 0;

		{
			switch ( prm.wind_level)
			{
				case 0x01:	h = 0x60;		break;
				case 0x02:	h = 0x50;		break;
				case 0x03:	h = 0x40;		break;
				case 0x00:default:	h = 0x70;		break;
			}
		}


		switch ( prm.mode)
		{
			case 0:	h |= 0x00;
				break;
			case 2:	h |= 0x03;
				break;
			case 4:	h |= 0x06;
				break;
			case 3:	h |= 0x00;
				break;
			default:
				h |= 0x02;
				break;
		}
		df[5] = h;

		{
			h = 0;
			if ( prm.topdown == true) h |= 0x90;
			else h |= 0x80;
		}

		df[4] |= h;


		// On the power key df[4] is replaced outright, dropping temperature and swing; df[5]
		// becomes 0x70 only when power is off.
		if ( keyCode == KeyValue.KEY_POWER.key)
		{
			df[4] = 0x80;
			if (prm.power == false) {
				df[5] = 0x70 ;
			}
		}
		System.arraycopy( df, 0, out, 0, get_output_size());

		res = get_output_size();
		return res;
	}

}
