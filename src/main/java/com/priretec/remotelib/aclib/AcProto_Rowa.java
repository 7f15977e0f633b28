/*
 * Builds a 6-entry frame: the protocol id, a fixed 0x03, a power code, a mode code, a temperature
 * code and an additive checksum. The model custom code first placed in entry 1 is replaced by 0x03
 * before anything reads it. The temperature used, including any fixed value a mode forces, is
 * written back to param.temp.
 */
package com.priretec.remotelib.aclib;

import com.priretec.remotelib.AirconProtocol;
import com.priretec.remotelib.DeviceModel;
import com.priretec.remotelib.KeyValue;

public class AcProto_Rowa implements AcProtoInterface {
	int mProto = 0;

	public AcProto_Rowa(int proto)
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
		return 6;		// 6 bytes including checksum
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
		
		int data[] = new int[] {mProto, raon_model.getModelCusom1(), 0, 0, 0, 0};
		
		int temperature = param.temp;
	    if (temperature < 18)
	        temperature = 18;
	    else if (temperature > 29)
	    	temperature = 29;

	    // The power code is only filled in when the pressed key is the power key; for every other
	    // key entry 2 stays 0.
	    if (control_key == KeyValue.KEY_POWER.key)
	    {
	    	if (param.power == true)
	    		data[2] = 0xef;
	    	else
	    		data[2] = 0xff;
	    }

	    data[1] = 0x03;

	    // Modes 0 and 2 force 24 and mode 3 forces 26. Every other mode keeps the caller's
	    // temperature, clamped to 18..29.
	    switch (param.mode) {
	        case 0:
	            data[3] = 0xef;
	            temperature = 24;
	            break;
	        case 2:
	            data[3] = 0x8d;
	            temperature = 24;
	            break;
	        case 3:
	            data[3] = 0xeb;
	            temperature = 26;
	            break;
	        default:
	        	data[3] = 0xee;
	        	break;
	    }
	    param.temp = temperature;
	    // Lower temperatures give larger codes, so 29 gives 0xf2, 24 gives 0xf7 and 18 gives 0xfd.
	    data[4] = 0xf2 + (29 - temperature);
	    
	    // checksum: 0x03 + bytes 1..4
	    int sum = 0x03;
	    // The sum starts at 0x03, adds entries 1..4 and keeps its low byte in entry 5.
	    for (int i=1; i<=4; i++) {
	    	sum += (data[i] & 0xff);
	    }
	    data[5] = sum & 0xff;
	    
		System.arraycopy(data, 0, data_out, 0, get_output_size());
		return get_output_size();    
	}
}
