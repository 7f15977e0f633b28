/*
 * Holds one listed site's name, address and phone number.
 */
package com.media.ricecooker;

class Website {
	public String name;
	public String address;
	public String phone;
}
