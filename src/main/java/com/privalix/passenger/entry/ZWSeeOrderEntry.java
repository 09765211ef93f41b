package com.privalix.passenger.entry;

public class ZWSeeOrderEntry {

	/**
	 * code	integer		状态码
message	String		消息
Driver	object		司机信息
order	object		订单信息*/
	public int code;
	public String message;
	
	/**
	 * Driver uses ZLDriverEntry, whose getLatLng throws if wd or jd is missing.
	 */
	public ZLDriverEntry Driver;
	public LWOrderListEntry order;
}
