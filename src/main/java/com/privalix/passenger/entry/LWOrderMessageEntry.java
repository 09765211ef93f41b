package com.privalix.passenger.entry;

import java.util.List;

//订单+分页
public class LWOrderMessageEntry {
	/**
	 * message 消息
	code 状态码
	 * **/
	public int code;
	public String message;
	/**
	 * One page of orders; page carries the paging counters for this page.
	 */
	public List<LWOrderListEntry> all;
	public ZWPageEntry page;
}
