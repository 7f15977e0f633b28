/*
 * Encodes air-conditioner state as a 7-entry frame: the protocol id, then three data bytes, each
 * followed by its bitwise complement. Entry 1 packs swing and fan speed, entry 3 packs power, mode
 * and temperature, and entry 5 is the constant 0x2A. The work array has 10 entries, but only the
 * first 7 are copied out. For any mode other than 1, 2 and 4, get_data writes 24 back into
 * param.temp.
 */
package com.priretec.remotelib.aclib;

import com.priretec.remotelib.AirconProtocol;
import com.priretec.remotelib.DeviceModel;

public class AcProto_Mitsubishi_388 implements AcProtoInterface {

	int mProto = 0;

	public AcProto_Mitsubishi_388(int proto)
	{
		mProto = proto;
	}
	@Override
	public int get_protocol()
	{
		return mProto;
	}
	@Override
	public void set_protocol(int proto)
	{
		mProto = proto;
	}
	@Override
	public int get_output_size()
	{
		return 7;		// protocol byte + 3 data bytes, each followed by its complement
	}

	@Override
	public int airconControl(DeviceModel raon_model, int control_key, AirconProtocol.AirconParam param) 
	{
		return 0;
	}

	@Override
	public int get_data (DeviceModel raon_model, int[] data_out, AirconProtocol.AirconParam param, int control_key)
	{
		if(data_out.length < get_output_size())
			return 0;
		
		int data[] = new int[get_output_size() + 3];
		
		// --------------------------------------------------------------------------------------------------
		// --- data section
		
		data[0] = mProto;
		
		// Air power
		data[3] = 0;
		// Power on leaves bit 7 clear and power off sets it; the mode code fills the low bits
		// below it.
		data[3] |= (param.power?0x00:0x80);
				
		// Air mode
		int mode = 7;
		// Modes 3 and any unlisted value fall to code 7 and reset param.temp to 24 before the
		// clamp.
		switch(param.mode)
		{
		case 1: 
			mode = 6;	
			break;
		case 2: 
			mode = 5;	
			break;
		case 4: 
			mode = 3;	
			break;				
		default:
			mode = 7;
			param.temp = 24;		// default temperature
			break;
		}
		data[3] |= mode;								

		int temper = param.temp;
		if(temper < 18)
			temper = 18;
		else if(temper > 30)
			temper = 30;
		// The clamped value goes into the upper nibble of entry 3, so 24 becomes 8 and adds 0x80.
		temper = 32 - temper;	// 18~30 -> 14~2
		data[3] |= ((temper & 0xF) << 4);
				
		// --------------------------------------------------------------------------------------------------		
		// Air speed

		int fan_speed = 0;
		data[4] = 0;		

		data[5] = 0;
		
		// Air swing wind
		int swing_up_dn = 0;
		switch(param.wind_swing)
		{
		case 0:
			swing_up_dn = 0x01;
			break;					
		case 1:
			swing_up_dn = 0x03;
			break;					
		case 2:
			swing_up_dn = 0x02;
			break;					
		default:
			break;					
		}

		// Check the Turbo mode
		if(param.turbo_mode == 1)
		{
			// Turbo mode 1 replaces the fan speed with 3 and the swing with 0x02, and wind_level
			// is then ignored.
			fan_speed = 3;
			swing_up_dn = 0x02;
		}
		else
		{
			switch(param.wind_level)
			{
			case 0: fan_speed = 4;	break;
			case 1: fan_speed = 5;	break;
			case 2: fan_speed = 6;	break;
			case 3:	fan_speed = 7;	break;
			default:
				break;
			}
		}
		// Entry 1 keeps bits 0..2 always set, swing in bits 3..4 and fan speed in bits 5..7. For
		// example, swing 1 with wind_level 0 gives 0x18|0x80|0x07 = 0x9F.
		data[1] |= ((swing_up_dn & 0x3) << 3);
		data[1] |= ((fan_speed & 0x7) << 5);
		data[1] |= 0x7;

		data[5] = 0x2A;
		
		// --------------------------------------------------------------------------------------------------
		// --- Reverse data: each data byte is followed by its bitwise complement
		
		data[2] = data[1] ^ 0xff;
		
		// The complements are taken only after entries 1, 3 and 5 are final; any later change to
		// those entries would break the pairing.
		data[4] = data[3] ^ 0xff;
		
		data[6] = data[5] ^ 0xff;
		
		System.arraycopy(data, 0, data_out, 0, get_output_size());
		return get_output_size();
	}

}
