/*
 * Builds a 14-entry frame from a template that holds the protocol id, both model custom codes and
 * constants. It sets entry 5 to a temperature code, entry 6 to a power code and entry 7 to fan
 * plus mode. Entry 13 is a 4-bit checksum made by XORing all nibbles of entries 1..12. param is
 * read but not changed.
 */
package com.priretec.remotelib.aclib;

import com.priretec.remotelib.AirconProtocol;
import com.priretec.remotelib.DeviceModel;
import com.priretec.remotelib.KeyValue;

public class AcProto_Sharp4 implements AcProtoInterface {
	int mProto = 0;

	public AcProto_Sharp4(int proto)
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
		return 14;		// protocol byte + 12 data bytes + checksum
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
		
		int data[] = new int[] {mProto, raon_model.getModelCusom1(), raon_model.getModelCusom2(), 0xcf, 0x10, 0x00, 0x00, 0x00, 0x00, 0x08, 0x80, 0x00, 0xf0, 0};
		
		int r_temperature;
		int r_wind_level = 0x30;
		int r_op_mode;
		int r_power;

		int temperature = param.temp;

		if (temperature < 18)
	        temperature = 18;
	    else if (temperature > 30)
	    	temperature = 30;

		// The temperature is clamped to 18..30 and mapped to 1..13, so 24 gives 7.
		r_temperature = temperature - 18 + 1;
		
		// Fan codes sit in the upper nibble: level 1 gives 0x50, 2 gives 0x70, 3 gives 0x20, and
		// any other level gives 0x30.
		switch (param.wind_level) {
	        case 2:
	        	r_wind_level = 0x70;
	            break;
	        case 1:
	            r_wind_level = 0x50;
	            break;
	        case 3:
	            r_wind_level = 0x20;
	            break;
	        default:
	        	r_wind_level = 0x30;
	        	break;
	    }
		
		
		// Modes 0, 2 and 3 send temperature code 0, and mode 3 also forces fan 0x30. Mode 4 and
		// unlisted modes keep the temperature code; their mode codes are 0x01 and 0x02.
		switch (param.mode) {
		case 0:	r_op_mode = 0x00; r_temperature = 0; break;
		case 2:	r_op_mode = 0x03; r_temperature = 0; break;
		case 3:	r_op_mode = 0x04; r_temperature = 0; r_wind_level = 0x30; break;
		case 4: r_op_mode = 0x01; 					   break;
		default:
					  		r_op_mode = 0x02;					   break;
		}

	    data[5] = r_temperature;
	    data[7] = r_wind_level | r_op_mode;
	    
	    
	    // On, the power code is 0x11 when the power key was pressed and 0x31 for any other key;
	    // off, it is 0x21 either way.
	    if (control_key == KeyValue.KEY_POWER.key)
	    {
	    	if (param.power == true)
	    		r_power = 0x11;
	    	else
	    		r_power = 0x21;
	    }
	    else
	    {
	    	if (param.power == true)
	    		r_power = 0x31;
	    	else
	    		r_power = 0x21;
	    }
	    
	    data[6] = r_power;
	    
	    // checksum: XOR of the nibbles of bytes 1..12, XOR 1
	    int sum = 0;
	    // XOR of 4-bit values stays within 4 bits, so after the final XOR with 1 the mask leaves
	    // the value unchanged.
	    for (int i=1;i<=12;i++) {
	    	sum ^= ((data[i] >> 4) & 0xf);
	    	sum ^= (data[i] & 0xf);
	    }
	    sum ^= 1;
	    sum &= 0xff;
	    data[13] = sum;
	    
	    
	    System.arraycopy(data, 0, data_out, 0, get_output_size());
	    
		return get_output_size();
	}

}
