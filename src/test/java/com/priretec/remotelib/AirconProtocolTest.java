package com.priretec.remotelib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.priretec.remotelib.AirconProtocol.AirconParam;

import org.junit.Before;
import org.junit.Test;

public class AirconProtocolTest {
	private DeviceModel model;
	private AirconParam param;

	@Before
	public void setUp() {
		AirconProtocol.mAcProtocol = null;
		model = new DeviceModel();
		model.md.protocol = 0x11;
		param = new AirconParam();
	}

	private void control(int ctrlCode) {
		AirconProtocol.airconControl(model, ctrlCode, param);
	}

	@Test
	public void powerToggles() {
		control(AirconParam.AIRCON_CTL_TOGGLE_POWER);
		assertTrue(param.power);
		control(AirconParam.AIRCON_CTL_TOGGLE_POWER);
		assertFalse(param.power);
	}

	@Test
	public void temperatureStaysWithin18And30() {
		param.temp = 29;
		control(AirconParam.AIRCON_CTL_TEMPERATURE_UP);
		control(AirconParam.AIRCON_CTL_TEMPERATURE_UP);
		assertEquals(30, param.temp);
		param.temp = 19;
		control(AirconParam.AIRCON_CTL_TEMPERATURE_DOWN);
		control(AirconParam.AIRCON_CTL_TEMPERATURE_DOWN);
		assertEquals(18, param.temp);
	}

	@Test
	public void modeSkipsUnsupportedModesAndWrapsToAuto() {
		param.mode = AirconParam.AIRCON_MODE_DEHUMID;
		control(AirconParam.AIRCON_CTL_CHANGE_MODE);		// no wind, heat nor AI
		assertEquals(AirconParam.AIRCON_MODE_AUTO, param.mode);

		model.md.air_wind = true;
		model.md.air_heat = true;
		model.md.air_ai = true;
		param.mode = AirconParam.AIRCON_MODE_DEHUMID;
		control(AirconParam.AIRCON_CTL_CHANGE_MODE);
		assertEquals(AirconParam.AIRCON_MODE_WIND, param.mode);
		param.heater = true;
		control(AirconParam.AIRCON_CTL_CHANGE_MODE);
		assertEquals(AirconParam.AIRCON_MODE_HEAT, param.mode);
		assertTrue(param.heater);
		control(AirconParam.AIRCON_CTL_CHANGE_MODE);
		assertEquals(AirconParam.AIRCON_MODE_AI, param.mode);
		assertFalse(param.heater);
		control(AirconParam.AIRCON_CTL_CHANGE_MODE);
		assertEquals(AirconParam.AIRCON_MODE_AUTO, param.mode);
	}

	@Test
	public void windLevelCyclesWithCarrierExceptions() {
		param.wind_level = 3;
		control(AirconParam.AIRCON_CTL_WIND_FORCE);
		assertEquals(0, param.wind_level);
		control(AirconParam.AIRCON_CTL_WIND_FORCE);
		assertEquals(1, param.wind_level);

		model.md.protocol = 0x13;					// Carrier: no wind level when dehumidifying
		param.mode = AirconParam.AIRCON_MODE_DEHUMID;
		control(AirconParam.AIRCON_CTL_WIND_FORCE);
		assertEquals(0, param.wind_level);

		model.md.option = 1;						// FC type: auto / high only
		param.mode = AirconParam.AIRCON_MODE_COOL;
		control(AirconParam.AIRCON_CTL_WIND_FORCE);
		assertEquals(2, param.wind_level);
		control(AirconParam.AIRCON_CTL_WIND_FORCE);
		assertEquals(0, param.wind_level);

		model.md.option = 2;						// FH/HF type: no level 3 in wind mode
		param.mode = AirconParam.AIRCON_MODE_WIND;
		param.wind_level = 2;
		control(AirconParam.AIRCON_CTL_WIND_FORCE);
		assertEquals(0, param.wind_level);
	}

	// the bytes the protocol class gives for the state and key, as ARControl.sendIR asks for them
	private int[] data(int protocol, KeyValue key) {
		model.md.protocol = protocol;
		int[] data = new int[40];
		int count = AirconProtocol.getAcDevice(model, protocol).get_data(model, data, param, key.key);
		return java.util.Arrays.copyOf(data, count);
	}

	@Test
	public void protocolBytesCarryModeFanSwingTemperatureAndPower() {
		param.power = true;
		param.wind_level = 4;						// Carrier1: fan code 0x6_, cooling nibble _6
		assertEquals(0x66, data(0x13, KeyValue.KEY_TEMPUP)[4]);

		param.wind_level = 1;						// Fujitsu3_on: low fan as auto (011)
		assertEquals(3, data(0x1d, KeyValue.KEY_POWER)[4] >> 5);
		assertEquals(0x26, data(0x36, KeyValue.KEY_TEMPUP)[7]);	// Hitachi2: low fan 0x20, auto 0x06
		assertEquals(0xa2, data(0x12, KeyValue.KEY_TEMPUP)[3]);	// LG2: 25 degrees, low fan 2
		assertEquals(0xa2, data(0x12, KeyValue.KEY_POWER)[3]);	// LG2 power on: the same

		param.wind_level = 0;						// Sanyo2: 25 degrees and auto fan in the 4th data byte
		int[] sanyo = data(0x32, KeyValue.KEY_TEMPUP);
		assertEquals(5, sanyo.length);
		assertEquals(0x39, sanyo[4]);

		param.mode = AirconParam.AIRCON_MODE_AUTO;	// Mitsubishi1: its mode 0 flag 0x80, 25 degrees, swing
		param.wind_swing = 1;
		int[] mitsubishi = data(0x2c, KeyValue.KEY_TEMPUP);
		assertEquals(0xaa, mitsubishi[7]);
		assertEquals(0x02, mitsubishi[14]);
		assertEquals(0x20, data(0x2c, KeyValue.KEY_POWER)[15]);

		param.mode = AirconParam.AIRCON_MODE_COOL;	// Toshiba1: below 17 degrees as 17 (its code 0), cooling 2_
		param.temp = 16;
		assertEquals(0x20, data(0x15, KeyValue.KEY_TEMPDOWN)[5]);
	}

	@Test
	public void heaterTogglesOnlyInHeatModeOfAHeatingModel() {
		param.heater = true;
		control(AirconParam.AIRCON_CTL_TOGGLE_HEATER);	// model without heating
		assertFalse(param.heater);

		model.md.air_heat = true;
		param.mode = AirconParam.AIRCON_MODE_HEAT;
		control(AirconParam.AIRCON_CTL_TOGGLE_HEATER);
		assertTrue(param.heater);

		param.mode = AirconParam.AIRCON_MODE_COOL;
		control(AirconParam.AIRCON_CTL_TOGGLE_HEATER);
		assertFalse(param.heater);
	}

	@Test
	public void turboPresets() {
		control(AirconParam.AIRCON_CTL_TURBO_COOL);
		assertEquals(AirconParam.AIRCON_MODE_COOL, param.mode);
		assertEquals(21, param.temp);
		assertEquals(3, param.wind_level);
		assertTrue(param.topdown && param.leftright);

		control(AirconParam.AIRCON_CTL_TURBO_HEAT);
		assertEquals(AirconParam.AIRCON_MODE_HEAT, param.mode);
		assertEquals(27, param.temp);
	}
}
