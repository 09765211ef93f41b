package com.privalix.passenger.entry;

//我的积分
public class ZWIntegralEntry {

	/**
	 * u_poin	String	积分
	 * u_point*/
	public int u_point;
	
	public String message;
	
	/**
	 * u_point above is read as an int, so fractional points cannot be held.
	 */
	public int code;
}
