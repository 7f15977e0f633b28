/*
 * Picks the air-conditioner protocol handler for a protocol number and applies button presses to a
 * shared remote state held in AirconParam. isAcProtocol says whether a number belongs to the
 * handled set. getAcDevice keeps one handler in the static mAcProtocol field: it reuses that
 * handler while the number matches and builds a new one when it changes. airconControl first
 * offers the control code to that cached handler and runs the common state changes only when the
 * handler does not return the same code. getAcDevice must therefore run for the right protocol
 * before airconControl for protocol-specific handling to apply.
 */
package com.priretec.remotelib;

import com.priretec.remotelib.aclib.AcProtoInterface;
import com.priretec.remotelib.aclib.AcProto_Acuma1;
import com.priretec.remotelib.aclib.AcProto_Aux7;
import com.priretec.remotelib.aclib.AcProto_Carrier1;
import com.priretec.remotelib.aclib.AcProto_Carrier2;
import com.priretec.remotelib.aclib.AcProto_Carrier3;
import com.priretec.remotelib.aclib.AcProto_ChangHong2;
import com.priretec.remotelib.aclib.AcProto_ChangHong4;
import com.priretec.remotelib.aclib.AcProto_Daikin3;
import com.priretec.remotelib.aclib.AcProto_Fujitsu3_off;
import com.priretec.remotelib.aclib.AcProto_Fujitsu3_on;
import com.priretec.remotelib.aclib.AcProto_Fujitsu4;
import com.priretec.remotelib.aclib.AcProto_Fullness1;
import com.priretec.remotelib.aclib.AcProto_Gree6;
import com.priretec.remotelib.aclib.AcProto_Gree9;
import com.priretec.remotelib.aclib.AcProto_Haier10;
import com.priretec.remotelib.aclib.AcProto_Haier2;
import com.priretec.remotelib.aclib.AcProto_Haier6;
import com.priretec.remotelib.aclib.AcProto_Hisense1;
import com.priretec.remotelib.aclib.AcProto_Hitachi2;
import com.priretec.remotelib.aclib.AcProto_Kelong4;
import com.priretec.remotelib.aclib.AcProto_LG2;
import com.priretec.remotelib.aclib.AcProto_Mitsubishi1;
import com.priretec.remotelib.aclib.AcProto_Mitsubishi_09nv;
import com.priretec.remotelib.aclib.AcProto_Mitsubishi_388;
import com.priretec.remotelib.aclib.AcProto_Rowa;
import com.priretec.remotelib.aclib.AcProto_Samsung1;
import com.priretec.remotelib.aclib.AcProto_Samsung3;
import com.priretec.remotelib.aclib.AcProto_Sanyo2;
import com.priretec.remotelib.aclib.AcProto_Sanyo4;
import com.priretec.remotelib.aclib.AcProto_Sharp4;
import com.priretec.remotelib.aclib.AcProto_Shinco2;
import com.priretec.remotelib.aclib.AcProto_Toshiba1;
import com.priretec.remotelib.aclib.AcProto_Xinge;
import com.priretec.remotelib.aclib.AcProto_Yuetu;

import java.util.Arrays;

public class AirconProtocol {
	public static final boolean COMPACT_MODE = false;

	/////////////////////////////////////////////////////////////////////////////
	static public class AirconParam {
        /**
         * The toggle flags here are inverted in place by the matching toggle control codes in
         * airconControl; the turbo presets set topdown and leftright to true.
         */
        public boolean power 			= false;		// 파워 토글 타입
        public boolean topdown 		= false;		// 위아래 토글 타입
        public boolean leftright 		= false;		// 좌우 토글 타입
        public boolean heater 			= false;		// 히터 버튼은 에어콘이 히터모드일때만 On/Off 된다.
        /**
         * Advanced by one on each vertical-swing toggle and wrapped after 7, so it cycles through
         * 0 to 7.
         */
        public int wind_swing 	= 0;	// 바람 방향 Swing
        public int turbo_mode 	= 0;	// 터보 바람 - 쿨 터보, 온 터보 등
        /**
         * The common logic keeps this between 18 and 30 on up and down presses; the turbo presets
         * overwrite it with 21 or 27.
         */
        public int temp 		= 25;	// 온도
        /**
         * Holds one of the AIRCON_MODE_* values below, 0 to 5; the default of 1 is
         * AIRCON_MODE_COOL.
         */
        public int mode 		= 1;	// 모드 - 쿨모드, 온모드 등
        /**
         * Kept between 0 and 3 by the common logic; the dehumidify branch for protocols 0x13, 0x14
         * and 0x17 uses 0 as auto.
         */
        public int wind_level 	= 0;	// 바람 세기 레벨
        
        //별도 상태 값
        public int cnt1			= 0;	// 카운트 값
        public int sleep		= 0;	//Sleep 동작여부
        
        //모드
        public static final int AIRCON_MODE_AUTO 	= 0;
        public static final int AIRCON_MODE_COOL 	= 1;
        public static final int AIRCON_MODE_DEHUMID	= 2;
        public static final int AIRCON_MODE_WIND 	= 3;
        public static final int AIRCON_MODE_HEAT 	= 4;
        public static final int AIRCON_MODE_AI 		= 5;
		/**
		 * airconControl compares ctrlCode with these by equality, so each call applies exactly one
		 * code, even though the values from 4 upward are powers of two.
		 */
		public static final int AIRCON_CTL_TOGGLE_POWER 	= 1;
		public static final int AIRCON_CTL_TEMPERATURE_UP 	= 2;
		public static final int AIRCON_CTL_TEMPERATURE_DOWN = 3;
		public static final int AIRCON_CTL_TOGGLE_VSWING 	= 4;
		public static final int AIRCON_CTL_TOGGLE_HSWING 	= 8;
		public static final int AIRCON_CTL_CHANGE_TURBO 	= 16;
		public static final int AIRCON_CTL_CHANGE_MODE 		= 32;
		public static final int AIRCON_CTL_WIND_FORCE 		= 64;
		public static final int AIRCON_CTL_TOGGLE_HEATER 	= 128;
		public static final int AIRCON_CTL_TURBO_COOL 		= 256;
		public static final int AIRCON_CTL_TURBO_HEAT 		= 512;
	}
	/////////////////////////////////////////////////////////////////////////////
	public static AcProtoInterface mAcProtocol = null;
	
	/**
	 * Returns true for 17 to 25, 27 to 30 and 40 to 60; 26 and 31 to 39 are excluded, and every
	 * accepted number has a case in getAcDevice.
	 */
	public static boolean isAcProtocol(int protoNo)
	{
		switch(protoNo)
		{
		case 17:
		case 18:
		case 19:
		case 20:
		case 21:
		case 22:
		case 23:
		case 24:
		case 25:
		case 27:
		case 28:
		case 29:
		case 30:
		case 40:
		case 41:
		case 42:
		case 43:
		case 44:
		case 45:
		case 46:
		case 47:
		case 48:
		case 49:
		case 50:
		case 51:
		case 52:
		case 53:
		case 54:
		case 55:
		case 56:
		case 57:
		case 58:
		case 59:
		case 60:
			return true;
		}
		return false;
	}
	
	/**
	 * Repeated calls with the same number return the same object, so any state inside the handler
	 * carries over between presses; a different number drops it and builds a fresh handler, for
	 * example 18 followed by 40 gives an LG2 handler and then a Mitsubishi_09nv one.
	 */
	public static AcProtoInterface getAcDevice(DeviceModel remodel, int protoNo)
	{
		//protocol값을 활용해서~ 적절한 프로토콜 로직을 돌려줍니다.
		if(mAcProtocol != null)
		{
			if(mAcProtocol.get_protocol() == protoNo)
				return mAcProtocol;
			else
				mAcProtocol = null;
		}
		
		// The case labels are hexadecimal: 0x11 to 0x19 are 17 to 25, 0x1b to 0x1e are 27 to 30,
		// and 0x28 to 0x3c are 40 to 60.
		switch(protoNo)
		{
			// AC 17~30
		case 0x11:  		mAcProtocol = new AcProto_Samsung3(protoNo);	break;  // 삼성 에어콘
		case 0x12:  		mAcProtocol = new AcProto_LG2(protoNo); 			break;  // LG 에어콘
		case 0x13:  		mAcProtocol = new AcProto_Carrier1(protoNo); 		break;  // 캐리어
		case 0x14:  		mAcProtocol = new AcProto_Carrier2(protoNo); 		break;  // 캐리어
		case 0x15:  		mAcProtocol = new AcProto_Toshiba1(protoNo); 		break;  // 토시바
		case 0x16:  		mAcProtocol = new AcProto_Fullness1(protoNo); 	break;  // 풀내스
		case 0x1e:  		mAcProtocol = new AcProto_Gree6(protoNo); 		// 그리
							break;
		case 0x17:  		mAcProtocol = new AcProto_Carrier3(protoNo); 		break;  // 캐리어
		case 0x18:  		mAcProtocol = new AcProto_Haier10(protoNo); 		break;  // 하이젠
		case 0x19:  		mAcProtocol = new AcProto_ChangHong2(protoNo); 	break;  // 창홍
		case 0x1b:  		mAcProtocol = new AcProto_Gree9(protoNo); 		break;  // 그리
		case 0x1c:  		mAcProtocol = new AcProto_Fujitsu3_off(protoNo); 	break;  // 후지쓰
		case 0x1d:  		mAcProtocol = new AcProto_Fujitsu3_on(protoNo); 	break;  // 후지쓰

		// AC 40~49
		case 0x28:  		mAcProtocol = new AcProto_Mitsubishi_09nv(protoNo); 	break;  // 미스비시
		case 0x29:			mAcProtocol = new AcProto_Samsung1(protoNo); 		break; // 삼성 에어콘
		case 0x2a:  		mAcProtocol = new AcProto_Mitsubishi_388(protoNo); 	break; // 미스비시
		case 0x2b:  		mAcProtocol = new AcProto_Kelong4(protoNo); 		break; // 켈롱
		case 0x2c:  		mAcProtocol = new AcProto_Mitsubishi1(protoNo); 	break;  // 미스비시
		case 0x2d:  		mAcProtocol = new AcProto_Haier6(protoNo); 		break; // 하이젠
		case 0x2e:  		mAcProtocol = new AcProto_Acuma1(protoNo); break;
		case 0x2f:						mAcProtocol = new AcProto_Aux7(protoNo); break;
		// AC 50~60
		case 0x30:  		mAcProtocol = new AcProto_ChangHong4(protoNo); 	break; // 창홍
		case 0x31:  		mAcProtocol = new AcProto_Daikin3(protoNo); 		break; // 다이킨
		case 0x32:  		mAcProtocol = new AcProto_Sanyo2(protoNo); 		break; // 산요
		case 0x33:						mAcProtocol = new AcProto_Haier2(protoNo); 		break; // 하이젠
		case 0x34:						mAcProtocol = new AcProto_Rowa(protoNo); 		break;
		case 0x35:						mAcProtocol = new AcProto_Fujitsu4(protoNo); break;
		case 0x36:						mAcProtocol = new AcProto_Hitachi2(protoNo); break;
		case 0x37:						mAcProtocol = new AcProto_Sanyo4(protoNo); break;
		case 0x38:						mAcProtocol = new AcProto_Xinge(protoNo); break;
		case 0x39:						mAcProtocol = new AcProto_Sharp4(protoNo); break;
		case 0x3a:						mAcProtocol = new AcProto_Shinco2(protoNo); break;
		case 0x3b:						mAcProtocol = new AcProto_Yuetu(protoNo); break;
		case 0x3c:						mAcProtocol = new AcProto_Hisense1(protoNo); break;
		}
		
		// Returns null for a number with no case, because any cached handler was cleared above;
		// ARControl checks for null before use.
		return mAcProtocol;
	}

	// 항상 0으로 채워진 19개 값의 배열을 돌려준다.
	public static int[] getremoteData(DeviceModel remodel, int protoNo, int key)
	{
		int[] data = new int[20];
		
		for (int i = 0; i < 20; i++)
			data[i] = 0;
		
		int[] remoteData = Arrays.copyOfRange(data, 1, 20);
		return remoteData;
	}

	/**
	 * A handler reports that it fully handled a code by returning ctrlCode; any other return, or
	 * no cached handler (ret stays 0), falls through to the common switch, which changes pAirParam
	 * in place.
	 */
	public static void airconControl(DeviceModel remodel, int ctrlCode, AirconParam pAirParam)
	{
		//프로토콜별 제어가 처리하면 여기서 끝낸다.
		int ret = 0;
		
		if(mAcProtocol != null)
			ret = mAcProtocol.airconControl(remodel, ctrlCode, pAirParam);
		if(ret == ctrlCode)
			return;

		//에어콘 AC 공통 로직 

		switch(ctrlCode) 
		{
        	case AirconParam.AIRCON_CTL_TOGGLE_POWER	:	pAirParam.power = !pAirParam.power;  	break; //파워 ON/OFF
        	// Stops at 30: a temp of 29 becomes 30, and 30 stays 30.
        	case AirconParam.AIRCON_CTL_TEMPERATURE_UP	:	//온도 업~  - 리모컨 최대 30도까지라 가정.
        		if(pAirParam.temp < 30)	pAirParam.temp++; 	break; 
        	case AirconParam.AIRCON_CTL_TEMPERATURE_DOWN: //온도 다운 - 리모컨 최소 18도까지라 가정. 
        		if(pAirParam.temp > 18) pAirParam.temp--; 			break; 
        	// Flips topdown and steps wind_swing; at 7 it goes to 8, which is reset to 0.
        	case AirconParam.AIRCON_CTL_TOGGLE_VSWING   :	//세로 Swing On/Off
        		pAirParam.topdown = !pAirParam.topdown;
        		pAirParam.wind_swing++;
        		if(pAirParam.wind_swing > 7)
        			pAirParam.wind_swing = 0;
        		break;
        	case AirconParam.AIRCON_CTL_TOGGLE_HSWING	:	//가로 Swing On/Off
        		pAirParam.leftright = !pAirParam.leftright;  			break;
        	// Cycles 0, 1, 2, 0; the branches below are empty, so only turbo_mode changes.
        	case AirconParam.AIRCON_CTL_CHANGE_TURBO	:	//터보 모드 변경 - 0, 1, 2 순환
        		if(pAirParam.turbo_mode >=2)
        			pAirParam.turbo_mode = 0;
        		else
        			pAirParam.turbo_mode++;
        		
        		if(pAirParam.turbo_mode == 1) {
        			//쿨터보 - 온터보 둘중 하나를 결정해야함. 
        		} else if(pAirParam.turbo_mode == 2) {
        			//온터보 -> 히터모드의 최대 풍량으로...
        		} else {
        			//off인 경우
        		}
        		break; 
        	// The skip checks run in ascending order, so skips chain: from DEHUMID (2) on a model
        	// without wind or heat support, mode goes 3, then 4, then 5, and stays AI if AI is
        	// supported. With a null remodel nothing is skipped, and past AI the mode wraps to
        	// AUTO. Leaving heat mode also clears heater.
        	case AirconParam.AIRCON_CTL_CHANGE_MODE		: //모드 변경
				pAirParam.mode++;
				if(pAirParam.mode== AirconParam.AIRCON_MODE_WIND) {// 송풍 미지원시 Skip...
					if (remodel != null && !remodel.md.air_wind) pAirParam.mode++;
				}
				if(pAirParam.mode == AirconParam.AIRCON_MODE_HEAT)       // 난방 미지원시 Skip..
				{
					if (remodel != null && !remodel.md.air_heat) pAirParam.mode++;
				}
				if(pAirParam.mode == AirconParam.AIRCON_MODE_AI)       // AI 미지원시 Skip..
				{
					if (remodel != null && !remodel.md.air_ai) pAirParam.mode++;
				}
				if(pAirParam.mode > AirconParam.AIRCON_MODE_AI)
					pAirParam.mode = AirconParam.AIRCON_MODE_AUTO;
   			
				if(pAirParam.mode != AirconParam.AIRCON_MODE_HEAT) pAirParam.heater = false;
				break;
				
        	// Dereferences remodel, so it must not be null here, unlike the mode change; protocols
        	// 0x13, 0x14 and 0x17 get their own rules, and all others use the plain cycle at the
        	// end.
        	case AirconParam.AIRCON_CTL_WIND_FORCE		: //바람 세기
        		boolean bProc = false;
        		// 기타 예외처리
        		if(remodel.md.protocol == 0x013 || remodel.md.protocol == 0x014 ||
        				remodel.md.protocol == 0x017)
        		{
        			// 제습일경우는 바람세기 조절 불가
        			if(pAirParam.mode == AirconParam.AIRCON_MODE_DEHUMID)
        			{
        				pAirParam.wind_level = 0;//Auto
        				bProc = true;
        			}
        			else
        			{
        				// 바람세기조절시 Auto모드로만 조절 가능
        				if(remodel.md.option == 1)		// FC타입
        				{
        					// Option 1 toggles only between 0 and 2.
        					if(pAirParam.wind_level == 0)    pAirParam.wind_level = 2;
        					else                             pAirParam.wind_level = 0;
        					bProc = true;
        				}
        				// HB타입
        				if(!bProc)
        				{
        					// Runs for any option except 1 and cycles 0 to 3, so option 2 passes
        					// through here before the check below.
        					if(pAirParam.wind_level >= 3)
		        				pAirParam.wind_level = 0;
		        			else
		        				pAirParam.wind_level++;
        					bProc = true;
        				}
        				// FH/HF 타입의 경우
        		        if(remodel.md.option == 2)
        		        {
        		        	// With option 2 in wind mode, a level that has just reached 3 drops to
        		        	// 0, so 2 goes to 0 and the levels cycle 0, 1, 2.
        		        	if(pAirParam.mode == AirconParam.AIRCON_MODE_WIND)
        		        	{
        		        		if(pAirParam.wind_level == 3) pAirParam.wind_level = 0;
        		        	}
        		        }
        			}
        		}
        		
        		// Plain cycle for every other protocol: 3 goes to 0.
        		if(!bProc)
        		{
	        		pAirParam.wind_level++;
        		
	        		if(pAirParam.wind_level > 3) pAirParam.wind_level = 0;
        		}
	        	break;
        	// Requires a non-null remodel; the heater flips only when the model supports heat and
        	// the mode is HEAT, otherwise it is forced off.
        	case AirconParam.AIRCON_CTL_TOGGLE_HEATER	: //히터 토글 - 히터모드일때만 적용됨. 아닐때는 히터off
        		if(remodel.md.air_heat) 
        		{
        			if(pAirParam.mode == AirconParam.AIRCON_MODE_HEAT)	//히터가 켜진 상황임.
        				pAirParam.heater = !pAirParam.heater;
        			else		//히터가 켜진 상황이 아니라면 히터off
        				pAirParam.heater = false;
        		}
        		else	pAirParam.heater = false;
        		break; 
        	// Overwrites mode, temp, both swing flags and the wind level with fixed cool values;
        	// turbo_mode and wind_swing are left as they are.
        	case AirconParam.AIRCON_CTL_TURBO_COOL		: //쿨터보
        		pAirParam.mode = AirconParam.AIRCON_MODE_COOL; 
        		pAirParam.temp = 21; 
        		pAirParam.topdown = true;
        		pAirParam.leftright = true;
        		pAirParam.wind_level = 3;
        		break; 
        	// Same as the cool preset, but with heat mode and 27.
        	case AirconParam.AIRCON_CTL_TURBO_HEAT		: //온터보
        		pAirParam.mode = AirconParam.AIRCON_MODE_HEAT; 
        		pAirParam.temp = 27; 
        		pAirParam.topdown = true;
        		pAirParam.leftright = true;
        		pAirParam.wind_level = 3;
        		break; 
		}
	}
}
