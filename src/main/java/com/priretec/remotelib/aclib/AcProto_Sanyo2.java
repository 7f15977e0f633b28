/*
 * Builds a 5-entry frame with no checksum. Entry 1 holds a power bit and a mode code, entry 2 is
 * 0, entry 3 is the constant 0x71, and entry 4 packs temperature and fan level. Temperature limits
 * depend on the mode, and param is read but never modified.
 */
package com.priretec.remotelib.aclib;

import com.priretec.remotelib.AirconProtocol;
import com.priretec.remotelib.DeviceModel;

public class AcProto_Sanyo2 implements AcProtoInterface {
	int mProto = 0;

	public AcProto_Sanyo2(int proto)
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
		return 5;		// protocol byte + 4 data bytes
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
		
		int temperature = param.temp;
		int r_op_mode;

		int data[] = new int[] {mProto, 0, 0, 0x71, 0};
		
	    // Power on sets bit 1 of entry 1; the mode code fills bits 3..7, so the two never overlap.
	    if (param.power)
	    	data[1] |= 0x2;
	    else
	    	data[1] |= 0;
	    
	    if (temperature < 18)
	    	temperature = 18;
	    else if (temperature > 28)
	    	temperature = 28;
	    
	    // Runs after the 18..28 clamp. Mode 0 forces 25, modes 2 and 3 force 19, mode 4 raises the
	    // value to at least 19, and every other mode lowers it to at most 27.
	    switch (param.mode) {
	        case 0:
	            r_op_mode = 0x10;
	            temperature = 25;
	            break;
	        case 2:
	            r_op_mode = 0x12;
	            temperature = 19;
	            break;
	        case 3:
	            r_op_mode = 0x13;
	            temperature = 19;
	            break;
	        case 4:
	            r_op_mode = 0x14;
	            if (temperature < 19)
	            	temperature = 19;
	        	break;
	        default:
	            r_op_mode = 0x11;
	            if (temperature > 27)
	            	temperature = 27;
	        	break;
	    }
	    
	    temperature = temperature - 18;
	    temperature = temperature + 18;
	    
	    // The mode code is shifted into bits 3..7, so 0x10 gives 0x80 and 0x14 gives 0xA0.
	    data[1] |= ((r_op_mode<<3) & 0xF8);
	    // The temperature is sent as degrees (18..28) in the low 5 bits of entry 4.
	    data[4] |= (temperature & 0x1F);
	    
	    int r_wind_level = 0;
	    // Fan levels 0, 1 and 2 give codes 1, 2 and 4. Level 3 and any unlisted level give 0.
	    if (param.wind_level == 0)
	    	r_wind_level = 1;
	    else if (param.wind_level == 1)
	    	r_wind_level = 2;
	    else if (param.wind_level == 2)
	    	r_wind_level = 4;
	    else if (param.wind_level == 3)
	    	r_wind_level = 0;
	    
	    // The fan code goes into the top 3 bits of entry 4, so level 2 adds 4<<5 = 0x80.
	    data[4] |= ((r_wind_level << 5) & 0xE0);

	    System.arraycopy(data, 0, data_out, 0, get_output_size());
		return get_output_size();
	}

}
