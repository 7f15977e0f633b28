package com.priretec.remotelib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.priretec.remotelib.aclib.AcProtoInterface;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;

import org.junit.Test;

public class RemoteProtocolTest {
	@Test
	public void everyAcProtocolFramesWhatItsModelReturns() {
		RemoteProtocol remoteProtocol = new RemoteProtocol();
		int checked = 0;
		for(int pr = 0; pr < 0x100; pr++) {
			if(!AirconProtocol.isAcProtocol(pr)) continue;
			checked++;
			// power on and off: Xinge sends a shorter frame when switching off
			for(boolean power : new boolean[] {false, true}) {
				String name = String.format("protocol 0x%02x power %b", pr, power);
				DeviceModel model = new DeviceModel();
				model.md.protocol = pr;
				model.md.custom1 = 0x23;
				model.md.custom2 = 0xcb;
				model.airParam = new AirconProtocol.AirconParam();
				model.airParam.power = power;

				// as ARControl.sendIR
				AcProtoInterface ac = AirconProtocol.getAcDevice(model, pr);
				assertTrue(name, ac != null);
				int[] data = new int[40];
				int cnt = ac.get_data(model, data, model.airParam, KeyValue.KEY_POWER.key);
				int[] acdata = Arrays.copyOfRange(data, 1, cnt);

				protocol p = remoteProtocol.getProtocol(pr);
				assertTrue(name, p != null);
				byte[] frame;
				try {
					frame = p.frameIndex(38000, acdata);
				} catch(RuntimeException e) {
					throw new AssertionError(name + ": " + e, e);
				}

				// durations: walk the layout over the data, then the trailing mark and fill
				int durations = 2, used = 0;
				for(int i=0; i<p.order.length && used < acdata.length; i++) {
					if(p.order[i] == 1) durations += p.pulses[p.frames[i]].length;
					else {
						assertEquals(name + " element " + used + " has more bits than " + p.frames[i], 0, acdata[used] >> p.frames[i]);
						durations += p.frames[i] * p.bit0.length;
						used++;
					}
				}
				assertEquals(name + " data elements", acdata.length, used);

				LinkedHashSet<Integer> set = new LinkedHashSet<Integer>();
				for(int[] row : p.pulses) for(int d : row) set.add(d);
				for(int d : p.bit0) set.add(d);
				for(int d : p.bit1) set.add(d);
				ArrayList<Integer> usec = new ArrayList<Integer>(set);
				int pulses = frame[5] & 0xff;

				assertEquals(name, 0xea, frame[0] & 0xff);
				assertEquals(name + " length field", frame.length - 1, ((frame[1] & 0xff) << 8) | (frame[2] & 0xff));
				assertEquals(name + " kHz", 38, ((frame[3] & 0xff) << 8) | (frame[4] & 0xff));
				assertEquals(name + " pulse count", usec.size(), pulses);
				assertTrue(name + " more than 16 durations", pulses <= 16);
				assertEquals(name + " even durations", 0, durations % 2);
				assertEquals(name + " length", 6 + 2 * pulses + durations / 2, frame.length);
				for(int i=0; i<pulses; i++) {
					int val = ((frame[6 + 2*i] & 0xff) << 8) | (frame[7 + 2*i] & 0xff);
					// carrier cycles as frameIndex counts them (1/38000 s * 1e6, so 3000 us gives 113)
					assertEquals(name + " pulse " + i, (int)(usec.get(i) / ((1.0 / 38000) * 1e6)), val);
				}
				for(int i=6 + 2*pulses; i<frame.length; i++) {
					assertTrue(name + " index at " + i, ((frame[i] >> 4) & 0xf) < pulses && (frame[i] & 0xf) < pulses);
				}
			}
		}
		assertEquals(34, checked);
	}

	@Test
	public void fullTimeAndFillTimeGapsAreInThePulseTable() {
		// fulltime, filltime, the gap: 108000 less 27540 us of frame (leader, 0x5a, last mark); 40000 less the last mark
		for(int[] times : new int[][] {{108000, 0, 80460}, {0, 40000, 39440}}) {
			protocol p = new protocol(1, "test", new int[][] {{9000, 4500}}, new int[] {560, 560}, new int[] {560, 1690},
					new int[] {0, 8}, new int[] {1, 0}, true, times[0], times[1]);
			byte[] frame = p.frameIndex(38000, new int[] {0x5a});
			int pulses = frame[5] & 0xff, gap = frame[frame.length - 1] & 0xf;
			assertTrue(gap < pulses);
			assertEquals((int)(times[2] / ((1.0 / 38000) * 1e6)), ((frame[6 + 2*gap] & 0xff) << 8) | (frame[7 + 2*gap] & 0xff));
		}
	}

	@Test
	public void frameArrayRepeatsTheFrameMinRepeatTimes() {
		int[][] pulses = {{9000, 4500}};
		int[] bit0 = {560, 560}, bit1 = {560, 1690}, frames = {0, 8}, order = {1, 0};
		int[] once = new protocol(1, "test", pulses, bit0, bit1, frames, order, true, 0, 0).frameArray(38000, new int[] {0x5a});
		int[] thrice = new protocol(1, "test", pulses, bit0, bit1, frames, order, true, 0, 0, 3).frameArray(38000, new int[] {0x5a});
		// the frequency, then the frame's durations three times over
		assertEquals(1 + 3 * (once.length - 1), thrice.length);
		for(int i=1; i<thrice.length; i++)
			assertEquals(once[1 + (i - 1) % (once.length - 1)], thrice[i]);
	}
}
