/*
 * Builds framed byte packets for the infrared transmitter. buildProtocol1 wraps a hex-text payload
 * and buildProtocol2 wraps a single byte. Each gets a two-byte header and a 16-bit big-endian sum
 * checksum, then buildProtocol adds an outer 0xC7 and length prefix. hexStr2Bytes and hex2Byte
 * parse the hex text the payload starts from.
 */
package com.media.ricecooker;

import java.util.Locale;

public class IrUtils {
	public static byte[] buildProtocol1(String strHex) {
		byte[] data = hexStr2Bytes(strHex);
		
		byte[] buffer = new byte[data.length + 5];
		
		int pos = 0;
		buffer[pos++] = (byte)0xAA;
		buffer[pos++] = (byte)0x55;
		// The length goes into one byte, so a payload over 255 bytes wraps.
		buffer[pos++] = (byte) data.length;
		for (int i = 0; i < data.length; i++) {
			buffer[pos++] = data[i];
		}
		
		int check = 0;
		// The sum covers the header, length and payload bytes as unsigned values. For example, AA
		// 55 01 01 sums to 170+85+1+1=257, which is stored as 01 01.
		for (int i = 0; i < pos; i++) {
			check += buffer[i] & 0xff;
		}
		
		// The high byte is written first.
		buffer[pos++] = (byte) ((check >> 8) & 0xff);
		buffer[pos++] = (byte)(check & 0xff);
		
		return buildProtocol(buffer);
	}
	
	public static byte[] buildProtocol2(byte bt) {
		byte[] buffer = new byte[5];
		
		int pos = 0;
		buffer[pos++] = (byte)0xCC;
		buffer[pos++] = (byte)0x33;
		buffer[pos++] = bt;
		
		int check = 0;
		for (int i = 0; i < 3; i++) {
			check += buffer[i] & 0xFF;
		}
		buffer[pos++] = (byte) ((check >> 8) & 0xff);
		buffer[pos++] = (byte)(check & 0xff);
		
		return buildProtocol(buffer);
	}
	
	private static byte[] buildProtocol(byte[] data) {
		byte[] arrData = new byte[data.length + 2];
		arrData[0] = (byte) 0xC7;
		// The second byte is the inner length plus one. The 5-byte buildProtocol2 packet becomes
		// C7 06 followed by those five bytes.
		arrData[1] = (byte)(data.length + 1);
		for (int i = 0; i < data.length; i++) {
			arrData[i + 2] = data[i];
		}
		return arrData;
	}
	
	/**
	 * Pads the binary form to 8 digits and optionally reverses it, then keeps nDot digits. For
	 * example, nSrc 5 with nDot 3 and no reversal gives "00000101", then "101".
	 */
	private String IntToDigit(int nSrc, int nDot, boolean bBackToFront){
		String strBuf = Integer.toBinaryString(nSrc);
		while (strBuf.length() < 8) {
			strBuf = "0" + strBuf;
		}
		
		if(bBackToFront){
			StringBuilder strTmp = new StringBuilder(strBuf).reverse();
			strBuf = strTmp.toString();
		}
		
		if(nDot < 8){
			if(bBackToFront)
				strBuf = strBuf.substring(0, nDot);
			else
				strBuf = strBuf.substring(8 - nDot, 8);
		}
		
		return strBuf;
	}
	
	public static byte[] hexStr2Bytes(String src){ 
		/*对输入值进行规范化整理*/ 
		src = src.trim().replace(" ", "").replace(",", "").toUpperCase(Locale.US); 
		//处理值初始化 
		int m=0,n=0; 
		// Integer division drops a trailing odd character, so "A1B" yields one byte, A1.
		int iLen=src.length()/2; //计算长度 
		byte[] ret = new byte[iLen]; //分配存储空间 

		for (int i = 0; i < iLen; i++){ 
			m=i*2+1; 
			n=m+1; 
			// The two substrings join back into the two-character pair at position i*2.
			ret[i] = hex2Byte(src.substring(i*2, m) + src.substring(m,n));
		} 
		return ret; 
	} 

	public static byte hex2Byte(String str){
		if( str.length() == 1)
			str = "0" + str;
		// Only the first two characters are used. Integer.decode throws NumberFormatException on
		// non-hex text.
		String nstr = str.length() > 2 ? str.substring(0, 2) : str;
		return (byte) (Integer.decode("0x"+ nstr) & 0xFF);
	}

}
