/*
 * Plain record of a menu's id, name and data byte.
 */
package com.media.ricecooker;

// 电饭煲菜单
public class RiceMenu {
	public int id;
	public String name;
	public byte data;
}
