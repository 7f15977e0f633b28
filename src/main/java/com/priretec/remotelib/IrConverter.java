/*
 * Builds byte commands for an IR transmitter. Each build_ method fills a fixed-size frame with a
 * two-byte marker, its payload and a big-endian 16-bit sum of the bytes before it. buildProtocol
 * then puts a 0xC7 byte and a length byte in front. hexStr2Bytes and hex2Byte turn hex text into
 * bytes.
 */
package com.priretec.remotelib;

import java.util.Locale;

public class IrConverter {
	/**
	 * Payloads over 29 bytes give null, and shorter ones leave the rest of bytes 2..30 zero. With
	 * an empty payload the sum is 0xAA+0x55 = 0xFF, so bytes 31 and 32 are 0x00 and 0xFF; the
	 * largest sum, 31*255, still fits in two bytes.
	 */
	public static byte[] build_diy(byte[] cmd) {
		if(cmd.length > 29)
			return null;
		byte[] frame = new byte[33];
		frame[0] = (byte)0xAA;
		frame[1] = 0x55;
		for(int i=0; i<cmd.length; i++) {
			frame[2+i] = cmd[i];
		}
		int sum = 0;
		for(int i=0; i<31; i++) {
			sum += frame[i] & 0xff;
		}
		frame[31] = (byte) ((sum >> 8) & 0xff);
		frame[32] = (byte) (sum & 0xff);
		return buildProtocol(frame);
	}

	/**
	 * Example: cmd 0x01 gives 0xBB+0x44+0x01 = 0x100, so the checksum bytes are 0x01 0x00.
	 */
	public static byte[] build_menu(byte cmd) {
		byte[] frame = new byte[5];
		frame[0] = (byte)0xbb;
		frame[1] = 0x44;
		frame[2] = cmd;

		int sum = 0;
		for(int i=0; i<3; i++) {
			sum += frame[i] & 0xff;
		}
		frame[3] = (byte) ((sum >> 8) & 0xff);
		frame[4] = (byte) (sum & 0xff);
		
		return buildProtocol(frame);
	}
	
	public static byte[] build_function(byte cmd) {
		byte[] frame = new byte[5];
		frame[0] = (byte)0xcc;
		frame[1] = 0x33;
		frame[2] = cmd;

		int sum = 0;
		for(int i=0; i<3; i++) {
			sum += frame[i] & 0xff;
		}
		frame[3] = (byte) ((sum >> 8) & 0xff);
		frame[4] = (byte) (sum & 0xff);
		
		return buildProtocol(frame);
	}
	
	public static byte[] build_reserve(byte hour, byte min, byte option)  {
		byte[] frame = new byte[7];
		frame[0] = (byte)0xdd;
		frame[1] = 0x22;
		frame[2] = hour;
		frame[3] = min;
		frame[4] = option;
		
		int sum = 0;
		for(int i=0; i<5; i++) {
			sum += frame[i] & 0xff;
		}
		frame[5] = (byte) ((sum >> 8) & 0xff);
		frame[6] = (byte) (sum & 0xff);
		
		return buildProtocol(frame);
	}
	
	/**
	 * The length byte counts itself plus the payload, e.g. 6 for a five-byte frame and 34 for
	 * build_diy's 33 bytes.
	 */
	public static byte[] buildProtocol(byte[] cmd) {
		byte[] frame = new byte[cmd.length+2];
		frame[0] = (byte) 0xc7;
		frame[1] = (byte) (1+cmd.length);
		for(int i=0; i<cmd.length; i++) {
			frame[2+i] = cmd[i];
		}
		return frame;
	}
	
	/**
	 * Spaces and commas are removed first. Only length/2 pairs are read, so an odd trailing digit
	 * is dropped and "A1B" gives the single byte 0xA1.
	 */
	public static byte[] hexStr2Bytes(String hex) {
		hex = hex.trim().replace(" ", "");
		hex = hex.replace(",", "");
		hex = hex.toUpperCase(Locale.US);
		int m = 0, n = 0;
		int iLen = hex.length() / 2;
		byte[] ret = new byte[iLen];
		
		for (int i = 0; i < iLen; i++) {
			m = i * 2 + 1;
			n = m + 1;
			ret[i] = hex2Byte(hex.substring(i * 2, m) + hex.substring(m, n));
		}
		
		return ret;
	}
	
	public static byte hex2Byte(String hex) {
		if (hex.length() == 1)
			hex = '0' + hex;
		
		if (hex.length() > 2)
			hex = hex.substring(0,2);
		
		return (byte) (Integer.decode("0x" + hex) & 0xff);
	}
	
	private String IntToDigit(int data, int len, boolean isLSB) {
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
