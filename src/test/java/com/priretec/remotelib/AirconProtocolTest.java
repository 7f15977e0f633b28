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
		assertEquals(AirconParam.AIRCON_MODE_AUTO, param.mode);
		assertFalse(param.heater);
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
