/*
 * Builds a 15-entry frame with the same layout and additive checksum as the 13-data-byte scheme:
 * the protocol id, the fixed 35 in entry 1, four fixed header values, then power, mode,
 * temperature, a swing/fan byte, sleep and three zero bytes. get_data alone produces the frame,
 * and airconControl returns 0. get_data changes the caller's param: temp becomes 24 for every mode
 * but 1, and sleep is capped at 12.
 */
package com.priretec.remotelib.aclib;

import com.priretec.remotelib.AirconProtocol;
import com.priretec.remotelib.DeviceModel;

public class AcProto_Samsung1 implements AcProtoInterface {
	int mProto = 0;

	public AcProto_Samsung1(int proto)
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
		return 15;		// protocol byte + 13 data bytes + checksum
	}
	@Override
	public int airconControl(DeviceModel raon_model, int control_key, AirconProtocol.AirconParam param) 
	{
		return 0;
	}

	@Override
	public int get_data(DeviceModel raon_model, int[] data_out, AirconProtocol.AirconParam param, int control_key) 
	{
		if(data_out.length < get_output_size())
			return 0;
		
		int idx;
		int data[] = new int[get_output_size()];
		
		// --------------------------------------------------------------------------------------------------
		// --- data section
		
		idx = 0;
		data[idx++] = mProto;
		data[idx++] = 35;
		
		data[idx++] = 203;
		data[idx++] = 38;
		data[idx++] = 1;
		data[idx++] = 0;
		
		// Power
		data[idx] = 0x20 | (param.power?0x04:0x00);
		idx++;
		
		// Mode
		int mode = 8;
		// There is no case for mode 4, so it takes the default like any other unlisted mode. Only
		// mode 1 keeps the caller's temperature.
		switch(param.mode)
		{
		case 1:
			mode = 3;
			break;					
		case 2:
			mode = 2;
			param.temp = 24; 		// default tempeature
			break;					
		case 3:
			mode = 7;
			param.temp = 24; 		// default tempeature
			break;					
		default:
			mode = 8;
			param.temp = 24; 		// default tempeature
			break;
		}
		data[idx++] = mode;
		
		int temper = param.temp;
		if(temper < 16)
			temper = 16;
		else if(temper > 31)
			temper = 31;
		// Clamped to 16..31 and sent inverted, so 24 becomes 7.
		data[idx++] = 31 - temper;	// Temperature
		
		
		// Wind mode1 (Swing mode)
		data[idx] = 0;
		// Swing here is only on or off: topdown sets all of bits 3..5 (0x38). The fan level then
		// fills bits 0..2, and an unlisted level adds nothing.
		data[idx] |= (param.topdown?0x7:0x0)<<3;
		
		// Wind mode2 (Wind level mode)
		switch(param.wind_level)
		{
		case 0:
			data[idx] |= 0x00;
			break;
		case 1:
			data[idx] |= 0x02;
			break;
		case 2:
			data[idx] |= 0x03;
			break;
		case 3:
			data[idx] |= 0x04;
			break;
		}
		idx++;
		
		if(param.sleep > 12) 
			param.sleep = 12;
		// The cap is written back to param, and each unit is 6, so 12 is sent as 72.
		data[idx++] = param.sleep * 6;	// unit: 1 = 6 min
		
		data[idx++] = 0x00;
		data[idx++] = 0x00;
		data[idx++] = 0x00;
		
		// --------------------------------------------------------------------------------------------------
		// --- checksum
				
		int checksum = 0;
		// The checksum adds entries 1..13, skipping the protocol id, and stores the low byte in
		// entry 14.
		for(int k=1; k<idx; k++) 
			checksum += (data[k] & 0xFF);
		data[idx++] = checksum & 0xFF; 
		
		// --------------------------------------------------------------------------------------------------
		// --- final copy data to data_out
		System.arraycopy(data, 0, data_out, 0, get_output_size());
		return get_output_size();
	}

}
