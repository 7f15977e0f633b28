/*
 * Holds rice menu and DIY lists; the constructor creates only riceMenuList.
 */
package com.media.ricecooker;

import java.util.ArrayList;

// 电饭煲
public class RiceCookers {
	
	private ArrayList<RiceMenu> riceMenuList;
	private ArrayList<RiceDiy> riceDiyList;
	
	public RiceCookers(){
		riceMenuList = new ArrayList<RiceMenu>();
	}
	
}
