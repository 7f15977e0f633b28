package com.priretec.remotelib;

import java.util.ArrayList;
import java.util.HashMap;

// Table of the aircon IR protocols, keyed by the protocol number of AirconProtocol.getAcDevice.
// Timings are in microseconds. pulses[0] is the leader (L in a layout), pulses[1] the gap between
// two frames with the leader of the next one (G). A layout lists the frame elements in order:
// "L"/"G" for a pulse row, "8x4" for four 8-bit data elements, "3" for one 3-bit data element.
// The data elements take the bytes AcProto_*.get_data returns after data[0], one each.
public class RemoteProtocol {
	/**
	 * A bit is a {mark, space} pair: 0 is 560/560 µs and 1 is 560/1690 µs.
	 */
	private static final int[] NEC_BIT0 = {560, 560}, NEC_BIT1 = {560, 1690};
	/**
	 * The G row is a 560 µs stop mark, a 20 ms space, then the next frame's 9000/4500 leader.
	 */
	private static final int[][] NEC = {{9000, 4500}, {560, 20000, 9000, 4500}};
	private static final int[][] CARRIER = {{8500, 4250}, {560, 20000, 8500, 4250}};
	private static final int[][] HAIER = {{3000, 3000, 3000, 4300}};
	private static final int[][] FUJITSU = {{3300, 1600}};
	private static final int[][] MITSUBISHI = {{3400, 1750}};
	private static final int[][] SANYO = {{8500, 4200}};

	/**
	 * getProtocol returns null for numbers never added, for example 0x1a or 0x20.
	 */
	private HashMap<Integer, protocol> table = new HashMap<Integer, protocol>();

	public RemoteProtocol() {
		// Samsung3 has seven data elements, so get_data must return data[0] followed by 7 bytes.
		add(0x11, "Samsung3", new int[][] {{3000, 9000}}, new int[] {500, 500}, new int[] {500, 1500}, true, "L 8x7");
		add(0x12, "LG2", new int[][] {{3100, 9900}}, new int[] {520, 520}, new int[] {520, 1530}, false, "L 8x3 4");
		// Carrier: data, inverted data, data again
		add(0x13, "Carrier1", CARRIER, NEC_BIT0, new int[] {560, 1650}, false, "L 8x4 G 8x4 G 8x4");
		add(0x14, "Carrier2", CARRIER, NEC_BIT0, new int[] {560, 1650}, false, "L 8x6");
		// Toshiba: the 6 bytes twice
		add(0x15, "Toshiba1", new int[][] {{4400, 4300}, {540, 5000, 4400, 4300}}, new int[] {540, 540}, new int[] {540, 1620}, true, "L 8x6 G 8x6");
		// Fullness: data, inverted data, data again
		add(0x16, "Fullness1", NEC, NEC_BIT0, NEC_BIT1, true, "L 8x6 G 8x6 G 8x6");
		add(0x17, "Carrier3", CARRIER, NEC_BIT0, new int[] {560, 1650}, false, "L 8x9");
		add(0x18, "Haier10", HAIER, new int[] {520, 650}, new int[] {520, 1650}, false, "L 8x5");
		add(0x19, "ChangHong2", NEC, NEC_BIT0, NEC_BIT1, true, "L 8x11");
		// Gree: 4 bytes, 3-bit connector, 20 ms gap without leader, 4 bytes
		add(0x1b, "Gree9", new int[][] {{9000, 4500}, {620, 20000}}, new int[] {620, 540}, new int[] {620, 1600}, true, "L 8x4 3 G 8x4");
		add(0x1c, "Fujitsu3_off", FUJITSU, new int[] {420, 400}, new int[] {420, 1200}, true, "L 8x4");
		add(0x1d, "Fujitsu3_on", FUJITSU, new int[] {420, 400}, new int[] {420, 1200}, true, "L 8x8");
		add(0x1e, "Gree6", new int[][] {{9000, 4500}}, new int[] {620, 540}, new int[] {620, 1600}, true, "L 8x4 3");
		add(0x28, "Mitsubishi_09nv", MITSUBISHI, new int[] {450, 420}, new int[] {450, 1300}, true, "L 8x14");
		// Samsung model sending the Mitsubishi frame (0x23 0xCB 0x26 0x01 0x00 ...)
		add(0x29, "Samsung1", MITSUBISHI, new int[] {450, 420}, new int[] {450, 1300}, true, "L 8x14");
		add(0x2a, "Mitsubishi_388", MITSUBISHI, new int[] {450, 420}, new int[] {450, 1300}, true, "L 8x6");
		add(0x2b, "Kelong4", NEC, NEC_BIT0, NEC_BIT1, true, "L 8x6");
		add(0x2c, "Mitsubishi1", MITSUBISHI, new int[] {450, 420}, new int[] {450, 1300}, true, "L 8x17");
		add(0x2d, "Haier6", HAIER, new int[] {520, 650}, new int[] {520, 1650}, false, "L 8x9");
		add(0x2e, "Acuma1", NEC, NEC_BIT0, NEC_BIT1, true, "L 8x12");
		add(0x2f, "Aux7", NEC, NEC_BIT0, NEC_BIT1, true, "L 8x13");
		add(0x30, "ChangHong4", NEC, NEC_BIT0, NEC_BIT1, true, "L 8x15");
		// Daikin: 8-byte frame, gap, 19-byte frame
		add(0x31, "Daikin3", new int[][] {{3500, 1750}, {430, 29000, 3500, 1750}}, new int[] {430, 430}, new int[] {430, 1300}, true, "L 8x8 G 8x19");
		add(0x32, "Sanyo2", SANYO, new int[] {500, 550}, new int[] {500, 1600}, true, "L 8x4");
		add(0x33, "Haier2", HAIER, new int[] {520, 650}, new int[] {520, 1650}, false, "L 8x7");
		add(0x34, "Rowa", NEC, NEC_BIT0, NEC_BIT1, true, "L 8x5");
		add(0x35, "Fujitsu4", FUJITSU, new int[] {420, 400}, new int[] {420, 1200}, true, "L 8x32");
		add(0x36, "Hitachi2", new int[][] {{3300, 1700}}, new int[] {400, 500}, new int[] {400, 1250}, true, "L 8x13");
		add(0x37, "Sanyo4", SANYO, new int[] {500, 550}, new int[] {500, 1600}, true, "L 8x19");
		add(0x39, "Sharp4", new int[][] {{3800, 1900}}, new int[] {470, 500}, new int[] {470, 1400}, true, "L 8x13");
		add(0x3a, "Shinco2", NEC, NEC_BIT0, NEC_BIT1, true, "L 8x5");
		add(0x3b, "Yuetu", NEC, NEC_BIT0, NEC_BIT1, true, "L 8x15");
		add(0x3c, "Hisense1", NEC, NEC_BIT0, NEC_BIT1, false, "L 8x8");

		// Xinge: 6-byte frame, gap, 9-byte frame; power off sends the first frame alone (6 bytes)
		final protocol xingeOff = add(0x38, "Xinge", NEC, NEC_BIT0, NEC_BIT1, true, "L 8x6");
		final protocol xingeOn = add(0x38, "Xinge", NEC, NEC_BIT0, NEC_BIT1, true, "L 8x6 G 8x9");
		table.put(0x38, new protocol(0x38, "Xinge", NEC, NEC_BIT0, NEC_BIT1, xingeOn.frames, xingeOn.order, true, 0, 0) {
			@Override
			public byte[] frameIndex(int freq, int[] data) {
				// Exactly 6 data bytes take the single-frame layout; any other count takes the
				// two-frame layout.
				return (data.length == 6 ? xingeOff : xingeOn).frameIndex(freq, data);
			}
		});
	}

	public protocol getProtocol(int protoNo) {
		return table.get(protoNo);
	}

	/**
	 * Parses the layout into frames and order: a pulse row becomes {0 for L or 1 for G, 1} and a
	 * data element becomes {bits, 0}. For example, "L 8x4 3" gives frames {0,8,8,8,8,3} and order
	 * {1,0,0,0,0,0}. Any earlier entry with the same id is replaced.
	 */
	private protocol add(int id, String name, int[][] pulses, int[] bit0, int[] bit1, boolean isLSB, String layout) {
		ArrayList<int[]> elements = new ArrayList<int[]>(); // {frames, order}
		// Tokens must be separated by single spaces; an empty token would make parseInt throw.
		for(String tok : layout.split(" ")) {
			if(tok.equals("L") || tok.equals("G")) {
				elements.add(new int[] {tok.equals("L") ? 0 : 1, 1});
				continue;
			}
			String[] bitsCount = tok.split("x");
			// A token without "x", such as "3", stands for a single element.
			int count = bitsCount.length > 1 ? Integer.parseInt(bitsCount[1]) : 1;
			for(int i=0; i<count; i++)
				elements.add(new int[] {Integer.parseInt(bitsCount[0]), 0});
		}
		int[] frames = new int[elements.size()], order = new int[elements.size()];
		for(int i=0; i<frames.length; i++) {
			frames[i] = elements.get(i)[0];
			order[i] = elements.get(i)[1];
		}
		protocol p = new protocol(id, name, pulses, bit0, bit1, frames, order, isLSB, 0, 0);
		table.put(id, p);
		return p;
	}
}
