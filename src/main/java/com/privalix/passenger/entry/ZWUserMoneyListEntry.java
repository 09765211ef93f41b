package com.privalix.passenger.entry;

import java.util.List;

public class ZWUserMoneyListEntry {

	/***
	 * code	result	int	状态码	code
	 * */
	public int code;
	/**
	 * One page of balance records; page gives the paging counters.
	 */
	public List<ZWMoneyEntry> moneynotes;
	public String message;//result String 消息 message
	public ZWPageEntry page;
	
}
