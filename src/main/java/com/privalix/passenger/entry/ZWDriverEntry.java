package com.privalix.passenger.entry;

import java.util.List;

/**
 * Pairs one sendinfo with the driverjingjia list, one item per driver.
 */
public class ZWDriverEntry {
	/**
	 * code	result	int	状态码	code*/
	public int code;
	/**
	 * message	result	String		message
	 * */
	public String message;
	/**
	 * sendinfo	result	Array	(表Sendinfo_Sendinfo的集合)	sendinfo*/
	public ZWSendInfo sendinfo;
	/**
	 * driver	result	array	司机信息	
	 * driver*/
	public List<ZWDriverComEntry> driverjingjia;

}
