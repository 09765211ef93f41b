package com.privalix.passenger.entry;

import java.util.List;

/**
 * One driver's bid: the driver plus the cars and orders offered.
 */
public class ZWDriverComEntry {

	/**
	 * did	result	String	司机id	
	 * did
	 * */
	public String did;
	/**
	 * driver	result	array	司机信息	
	 * */
	public ZWDriverUserEntry driver;
	/**
	 * cars	array	车辆和成交订单信息(表rentalcar)	
	cars*/
	public List<ZWCarEntry> cars;
}
