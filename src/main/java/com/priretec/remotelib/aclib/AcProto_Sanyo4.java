/*
 * Builds a 20-entry frame by starting from a fixed template that holds the protocol id, the
 * model's first custom code and constant bytes. It then fills in temperature, a fan/mode byte and
 * key-specific bytes chosen by which key was pressed. The last entry carries a checksum computed
 * from the nibbles of entries 1..18. param is read but not changed.
 */
package com.priretec.remotelib.aclib;

import com.priretec.remotelib.AirconProtocol;
import com.priretec.remotelib.DeviceModel;
import com.priretec.remotelib.KeyValue;

public class AcProto_Sanyo4 implements AcProtoInterface {
	int mProto = 0;

	public AcProto_Sanyo4(int proto)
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
		return 20; 
	}
	
	@Override
	public int airconControl(DeviceModel raon_model, int control_key, AirconProtocol.AirconParam param) 
	{
		return 0;
	}

	@Override
	public int get_data(DeviceModel raon_model, int[] data_out, AirconProtocol.AirconParam param, int control_key) {
		if(data_out.length < get_output_size())
			return 0;
		
		int data[] = new int[] {mProto, raon_model.getModelCusom1(), 0, 0x14, 0x80, 0x6E, 0x00, 0x00, 0x00, 0x22, 0x60, 0x30, 0x00, 0x03, 0x01, 0x10, 0x00, 0x00, 0x00, 0};
		
		int temperature = param.temp;
		int r_op_mode;
		
	    if (temperature < 16)
	        temperature = 16;
	    else if (temperature > 30)
	    	temperature = 30;

	    // The temperature is clamped to 16..30 and sent as 24 + 2*(t-16), so 16 gives 24 (0x18)
	    // and 25 gives 42.
	    data[7] = ((temperature - 16) *2) + 24;		// 0x18 default, 
	    
	    int r_wind_level = 0;
	    if (param.wind_level == 1)
	    	r_wind_level = 8;
	    else if (param.wind_level == 2)
	    	r_wind_level = 12;
	    else if (param.wind_level == 3)
	    	r_wind_level = 4;
	    // Fan codes for levels 1, 2 and 3 are 8, 12 and 4. Level 0 and any unlisted level leave 0.
	    // The mode code is OR'd in next.
	    data[6] = r_wind_level;	
	    
	    r_op_mode = 128;
	    // Mode codes: 0 gives 0, 2 gives 0xC0, 3 gives 4, 4 gives 0x40, and any other mode gives
	    // 128.
	    if (param.mode == 0)
	    	r_op_mode = 0;
	    else if (param.mode == 2)
	    	r_op_mode = 0xC0;
	    else if (param.mode == 3)
	    	r_op_mode = 4;
	    else if (param.mode == 4)
	    	r_op_mode = 0x40;
	    data[6] |= r_op_mode;
	    
	    // The power key replaces entry 6 entirely, dropping fan and mode, and also sets entries 8,
	    // 9 and 12. Select and wind keys only change entries 12 and 14, and any other key keeps
	    // the template values.
	    if (control_key == KeyValue.KEY_POWER.key)
	    {
	    	if (param.power == true)
	    	{
		    	data[6] = 0x82;
		    	data[8] = 0xf1;
		    	data[9] = 0x22;
		    	data[12] = 0xbb;
	    	}
	    	else
	    	{
		    	data[6] = 0x81;
		    	data[8] = 0xf2;
		    	data[9] = 0x02;
		    	data[12] = 0xc0;
	    	}
	    }
	    else if (control_key == KeyValue.KEY_SELECT.key) 
	    {
	    	if (param.mode == 3)
	    	{
	    		data[12] = 0xb1;
	    		data[14] = 0x07;
	    	}
	    	else
	    	{
	    		data[12] = 0xb2;
	    		data[14] = 0x01;
	    	}
	    }
	    else if (control_key == KeyValue.KEY_WIND.key)
	    {
	    	if (param.wind_level == 1 || param.wind_level == 2 || param.wind_level == 3)
	    		data[12] = 0xb5;
	    	else
	    		data[12] = 0xb6;
	    }
	    
	    // checksum: sum of the nibbles of bytes 1..18, minus 8
	    int sum = 0;
	    // The checksum runs after every key-specific write. It adds both nibbles of entries 1..18,
	    // subtracts 8, and keeps the low byte in entry 19.
	    for (int i=1;i<=18;i++) {
	    	sum += (((data[i] >> 4) & 0xf) + (data[i] & 0xf));
	    }
	    sum -= 8;
	    data[19] = sum & 0xff;
	    
	    System.arraycopy(data, 0, data_out, 0, get_output_size());
		return get_output_size();
		
	}
}
