/*
 * Plain record of a user remote: id, name and its keys, starting as an empty list.
 */
package com.priretec.remotelib;

import java.util.ArrayList;

public class UserRemote {
	public int id;
	public String name;
	public ArrayList<UserKey> keyList = new ArrayList<UserKey>(); 
}
