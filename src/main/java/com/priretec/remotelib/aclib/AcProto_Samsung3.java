/*
 * Packs air-conditioner state into an 8-entry frame whose fields cross byte boundaries. The fields
 * are a 12-bit model code, a 5-bit wind direction, turbo and heater bits, a 5-bit temperature, fan
 * speed, mode and power. An 8-bit checksum is then split across entries 2 and 3. Every field must
 * be packed before the checksum, which counts set bits over entries 1..7 while the checksum
 * nibbles are still zero. A mode-4 request at wind_level 2 is rewritten in param to level 0.
 */
package com.priretec.remotelib.aclib;

import com.priretec.remotelib.AirconProtocol;
import com.priretec.remotelib.DeviceModel;

public class AcProto_Samsung3 implements AcProtoInterface {
	int mProto = 0;

	public AcProto_Samsung3(int proto)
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
		return 8;
	}
	
	@Override
	public int airconControl(DeviceModel raon_model, int control_key, AirconProtocol.AirconParam param) 
	{
		return 0;
	}
	
	@Override
	public int get_data(DeviceModel raon_model, int[] data_out, AirconProtocol.AirconParam param, int control_key) 
	{
		// number of set bits in each nibble value
		final int[] checksum_table = {0, 1, 1, 2, 1, 2, 2, 3, 1, 2, 2, 3, 2, 3, 3, 4};
		
		if(data_out.length < get_output_size())
			return 0;
		
		int temper;
		int i;
		int data[] = new int[get_output_size()];
		int power = 0;
		
		int checksum = 0;
		int checksum_1 = 0;
		int bsum = 0;
		
		// --------------------------------------------------------------------------------------------------
		// --- initialize 
		data[0] = mProto;
		
		// --------------------------------------------------------------------------------------------------
		// --- model code section: lower 8 bit + upper 4 bit
		
		int custom_code = (raon_model.getModelCusom2() << 8) | raon_model.getModelCusom1();
		
		// Wind Direction
		int wind_direction = 31;
		// Neither flag gives 31, topdown alone 26, leftright alone 28-1=27, and both 28. The low
		// nibble of this 5-bit value goes to the top of entry 3 and bit 4 goes to bit 0 of entry
		// 4.
		if(param.topdown == true && param.leftright == false)
			wind_direction = 26;
		else if(param.topdown == false && param.leftright == true)
			wind_direction = 27;
		else if(param.topdown == true && param.leftright == true)
			wind_direction = 28;
		
		// Temperture
		temper = (param.temp - 16) | 0x10;
		
		// The write to param.wind_level is visible to the caller, and it makes this request use
		// fan code 2.
		if(param.mode == 4 && param.wind_level == 2 ) 
			param.wind_level = 0;
		
		int r_wind_speed = 2;
		
		// Fan code by level: 3 gives 0, 2 gives 7, 1 gives 5, and 0 or any unlisted level gives 2.
		switch(param.wind_level)
		{
		case 3: 	r_wind_speed = 0;	break;
		case 2: 	r_wind_speed = 7;	break;
		case 1: 	r_wind_speed = 5;	break;
		default:	r_wind_speed = 2;	break;
		}		
		
		int r_op_mode = param.mode;
		// Modes outside 0..4 are sent as mode 0.
		if(r_op_mode < 0 || r_op_mode > 4)
			r_op_mode = 0;
		
		if(param.power) power = 0x3;
		else power = 0x0;
		
		int turbo_mode = 0;
		
		// Turbo mode 1 gives code 0x3 and mode 2 gives 0x6; any other value leaves 0. The code
		// occupies bits 1..3 of entry 4.
		if(param.turbo_mode == 1)
			turbo_mode = 0x3;
		else if(param.turbo_mode == 2)
			turbo_mode = 0x6;
		
		int heater = 0;
		
		// The heater bit is set only in mode 4 with param.heater true.
		if(param.mode == 4 && param.heater == true) 
			heater = 1;
		
		// --------------------------------------------------------------------------------------------------
		// --- pack into bytes
		
		data[1] = custom_code & 0xff;
		// custom_code combines custom code 2 as the high part with custom code 1. Its low 8 bits
		// fill entry 1 and bits 8..11 fill the low nibble of entry 2.
		data[2] |= (custom_code >> 8) & 0xf;
		data[3] |= (wind_direction << 4) & 0xf0;
		data[4] |= (wind_direction >> 4) & 0x1;
		data[4] |= (turbo_mode << 1) & 0xe;
		data[4] |= 0x80;
		data[5] |= 0x01;
		data[5] |= (heater << 2) & 0xc;
		// temper is (temp-16)|0x10, so 24 gives 0x18. Its low nibble 8 goes to the top of entry 5
		// as 0x80, and its bit 4 goes to bit 0 of entry 6.
		data[5] |= (temper << 4) & 0xf0;
		data[6] |= (temper >> 4) & 0x1;
		data[6] |= (r_wind_speed << 1) & 0xe;
		data[6] |= (r_op_mode << 4) & 0x70;
		data[7] |= (power << 4) & 0x30;
		data[7] |= 0xc0;
		
		// ---------------------------------------------------------------------

		// Checksum: inverted count of set bits in bytes 1..7
		for(i=1; i<=7; i++)
		{
			// Each byte adds the set-bit counts of its two nibbles from the table, so 0xC0 adds 2.
			bsum += checksum_table[data[i] & 0xf];
			bsum += checksum_table[(data[i]>>4) & 0xf];
		}
		// The bit count is inverted within 8 bits, so a count of 20 (0x14) gives 0xEB.
		checksum = bsum ^ 0xff;
		checksum &= 0xff;
		
		checksum_1 = (checksum & 0xf0)>>4;
		// The checksum's low nibble goes to the upper nibble of entry 2, above the model code, and
		// its high nibble goes to the lower nibble of entry 3, below the wind direction.
		data[2] |= ((checksum & 0xf)<<4);		
		data[3] |= (checksum_1 & 0xF);
		// ---------------------------------------------------------------------
		
		System.arraycopy(data, 0, data_out, 0, get_output_size());
		return get_output_size();
		
	}
}
