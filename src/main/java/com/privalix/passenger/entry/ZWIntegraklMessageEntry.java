/*
 * Paged points-history response: status code, message, entries and paging data.
 */
package com.privalix.passenger.entry;

import java.util.List;

public class ZWIntegraklMessageEntry {
	/**
	 * code	view		消息码	
	 * **/
	public int code;
	public String message;
	public List<ZWIntegralObujtEntry> all;
	public ZWPageEntry page;
}
