/*
 * Holds one IR protocol as microsecond timing tables plus a layout, and renders data values into a
 * transmit sequence. getUsecList and frameArray walk order alike: a 1 step emits the pulses row
 * named by frames, and a 0 step emits frames[i] bits of the next data value as bit1 or bit0
 * timings. Both then close with the shortest timing and a gap taken from fulltime or filltime.
 * frameIndex packs that list as a deduplicated table with 4-bit indices, and frameArray as
 * carrier-period counts after the frequency.
 */
package com.priretec.remotelib;

import java.util.ArrayList;
import java.util.Collections;

class protocol {
	public int id;
	public String name;
	public int[][] pulses;
	public int[] bit0, bit1;
	/**
	 * Per order step, this is the pulses row to emit when order is 1, or the bit count to take
	 * from a data value when order is 0.
	 */
	public int[] frames;
	public int[] order;
	public boolean isLSB;
	public int fulltime;
	public int filltime;
	/**
	 * Sets how many times frameArray emits the frame; the first constructor sets it to 1.
	 */
	public int minRepeat;
	
	public protocol(int _id, String _name, int[][] _pulses, int[] _bit0, int[] _bit1, int[] _frames, int[] _order, boolean _isLSB, int _fulltime, int _filltime) {
		id = _id;
		name = _name;
		pulses = _pulses;
		bit0 = _bit0;
		bit1 = _bit1;
		frames = _frames;
		order = _order;
		isLSB = _isLSB;
		fulltime = _fulltime;
		filltime = _filltime;
		minRepeat = 1;
	}
	
	public protocol(int _id, String _name, int[][] _pulses, int[] _bit0, int[] _bit1, int[] _frames, int[] _order, boolean _isLSB, int _fulltime, int _filltime, int _minRepeat) {
		id = _id;
		name = _name;
		pulses = _pulses;
		bit0 = _bit0;
		bit1 = _bit1;
		frames = _frames;
		order = _order;
		isLSB = _isLSB;
		fulltime = _fulltime;
		filltime = _filltime;
		minRepeat = _minRepeat;
	}
	
	/**
	 * Table entries come in first-seen order from pulses, bit0, bit1 and then the timing list, and
	 * each timing becomes its table position. Positions are packed four bits each, so the table
	 * must hold at most 16 values.
	 */
	public byte[] frameIndex(int freq, int[] data) {
		ArrayList<Integer> pulseList = new ArrayList<Integer>();
		ArrayList<Integer> usecList;
		
		for(int i=0; i<pulses.length; i++) {
			for(int j=0; j<pulses[i].length; j++) {
				int val = pulses[i][j];
				if(!pulseList.contains(val)) pulseList.add(val);
			}
		}
		
		for(int i=0; i<bit0.length; i++) {
			int val = bit0[i];
			if(!pulseList.contains(val)) pulseList.add(val);
		}
		
		for(int i=0; i<bit1.length; i++) {
			int val = bit1[i];
			if(!pulseList.contains(val)) pulseList.add(val);
		}
		
		usecList = getUsecList(data);
		// the trailing gap of a full time or fill time joins the pulse table
		for(int val : usecList)
			if(!pulseList.contains(val)) pulseList.add(val);
		
		int[] indexList = new int[usecList.size()];
		for(int i=0; i<usecList.size(); i++) {
			indexList[i] = getIndex(pulseList, usecList.get(i));
		}
		
		// 6 header bytes + two bytes per pulse + one byte per index pair
		int bufferLen = pulseList.size() * 2 + usecList.size()/2 + 6;
		int idx = 0;
		byte[] buffer = new byte[bufferLen];

		// frequency is sent in kHz
		int freqK = (int)(Math.round((double)freq) / 1000.0f);

		buffer[idx++] = (byte) 0xea;
		buffer[idx++] = (byte)(((bufferLen-1) >> 8) & 0Xff);
		buffer[idx++] = (byte)((bufferLen-1) & 0Xff);
		buffer[idx++] = (byte)((freqK >> 8) & 0Xff);
		buffer[idx++] = (byte)(freqK & 0Xff);
		buffer[idx++] = (byte) (pulseList.size() & 0xff);
		
		// Microseconds per carrier period: about 26.3 at 38000 Hz, so a 560 us timing is sent as
		// 21 periods.
		double uc = (1.0 / freq) * 1000.0 * 1000.0;

		for(int i=0; i<pulseList.size(); i++) {
			int val = (int)(pulseList.get(i)/ uc);
			buffer[idx++] = (byte) ((val>>8) & 0xff);
			buffer[idx++] = (byte) (val & 0xff);
		}
		
		for(int i=0; i<indexList.length; i++) {
			// The index advances twice per pass, putting the first index in the high nibble and
			// the second in the low one. Indices 2 and 5 give 0x25. This needs an even number of
			// timings.
			int id = ((indexList[i++] << 4) & 0xf0) | (indexList[i] & 0xf);
			buffer[idx++] = (byte) (id & 0xff);
		}
		
		return buffer;
	}
	
	/**
	 * val is an int, so each Integer is unboxed and compared by value.
	 */
	private int getIndex(ArrayList<Integer> pulseList, int val) {
		for(int i=0; i<pulseList.size(); i++) {
			if(pulseList.get(i) == val)
				return i;
		}
		return -1;
	}
	
	/**
	 * idx_data moves only on data steps, so data needs one value per 0 entry, and frames must be
	 * at least as long as order. A '1' character emits bit1; any other character emits bit0.
	 */
	private ArrayList<Integer> getUsecList(int[] data) {
		ArrayList<Integer> usecList = new ArrayList<Integer>();
		int idx_data = 0;
		
		for(int i=0; i<order.length; i++) {
			int flag = frames[i];

			if(order[i] == 1) { // pulse
				int[] pulse = pulses[flag];
				for(int j=0; j<pulse.length; j++)
					usecList.add(pulse[j]);
			} else if(order[i] == 0){ // data
				String str = IntToDigit(data[idx_data++], flag);
				char[] arr = str.toCharArray();
				
				for(char ch:arr) {
					if(Character.getNumericValue(ch) == 1) {
						for(int k=0; k<bit1.length; k++)
							usecList.add(bit1[k]);
					} else {
						for(int k=0; k<bit0.length; k++)
							usecList.add(bit0[k]);
					}
				}
			}
		}

		// If no timings were emitted the list is empty, and Collections.min throws
		// NoSuchElementException.
		int min = Collections.min(usecList);
		
		// last pulse
		usecList.add(min);
		
		// full time or filltime
		if(fulltime > 0) {
			int sum = 0;
			for(Integer ti:usecList) {
				sum += ti;
			}
			// The sum already includes the closing entry: fulltime 108000 and sum 67500 leave a
			// 40500 gap.
			int ftime = fulltime - sum;
			
			if(ftime < 0) ftime = min;
			
			usecList.add(ftime);
		} else if(filltime > 0) {
			int fitime = filltime - min;
			if(fitime < 0) fitime = min;
			usecList.add(fitime);
		} else {
			usecList.add(min);
		}
		
		return usecList;
	}
	
	public int[] frameArray(int freq, int[] data) {
		double uc = (1.0 / freq) * 1000.0 * 1000.0;
		ArrayList<Integer> frameList = new ArrayList<Integer>();

		frameList.add(freq);
		
		int idx_data = 0;
		for(int i=0; i<order.length; i++) {
			int flag = frames[i];
			if(order[i] == 1) {
				int[] pulse = pulses[flag];
				for(int j=0; j<pulse.length; j++)
					frameList.add((int)(pulse[j]/uc));
			} else if(order[i] == 0){
				String str = IntToDigit(data[idx_data++], flag);
				char[] ch_array = str.toCharArray();

				for(char ch:ch_array) {
					if(Character.getNumericValue(ch) == 1) {
						for(int k=0; k<bit1.length; k++)
							frameList.add((int)(bit1[k]/uc));
					} else {
						for(int k=0; k<bit0.length; k++)
							frameList.add((int)(bit0[k]/uc));
					}
				}
			}
		}

		// freq at index 0 takes part in this minimum too.
		int min = Collections.min(frameList);

		// last pulse
		frameList.add(min);

		// full time or filltime
		if(fulltime > 0) {
			int sum = 0;
			for(Integer ti:frameList) {
				sum += ti;
			}
			// Subtracting freq removes the header entry from the sum. An overrun falls back to
			// three times the minimum, unlike getUsecList.
			int ftime = (int)(fulltime/uc) - (sum-freq);

			if(ftime < 0) ftime = min*3;

			frameList.add(ftime);
		} else if(filltime > 0) {
			int fitime = (int)(filltime/uc) - min;
			if(fitime < 0) fitime = min;
			frameList.add(fitime);
		} else {
			frameList.add(min);
		}

		if(minRepeat > 1) {
			// With minRepeat 3 and 68 timings, the result holds 1 + 68*3 = 205 entries.
			int[] temp = new int[frameList.size()-1];
			for(int i=1; i<frameList.size(); i++) {
				temp[i-1] = frameList.get(i);
			}

			// the frame (all but the leading frequency) again, minRepeat times in all
			for(int r=1; r<minRepeat; r++) {
				for(int i=0; i<temp.length; i++) {
					frameList.add(temp[i]);
				}
			}
		}

		int[] array = new int[frameList.size()];
		// ArrayList Integer to int[]
		for(int i=0; i<frameList.size(); i++) {
			array[i] = frameList.get(i);
		}

		return array;
	}
	
	/**
	 * Pads the binary form to eight digits, reverses it when isLSB is set, then keeps len bits.
	 * For 5 with len 4 this gives "0101", or "1010" LSB-first.
	 */
	private String IntToDigit(int data, int len) {
		String str = Integer.toBinaryString(data);
		
		while(str.length() < 8) {
			str = "0" + str;
		}
		
		if(isLSB) str = new StringBuilder(str).reverse().toString();
		
		if(len < 8) {
			if(isLSB) str = str.substring(0, len);
			else str = str.substring(8-len, 8);
		}
		
		return str;
	}
}
