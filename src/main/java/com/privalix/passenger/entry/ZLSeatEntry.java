package com.privalix.passenger.entry;

public class ZLSeatEntry {
	/**
	 * 座位id（id）   id int 
	座位占用（seat）  seat    1.不可用  2.空闲  3.被选
	 * **/
	public String id;
	/**
	 * The list above defines only 1, 2 and 3 for seat.
	 */
	public int seat;
}
