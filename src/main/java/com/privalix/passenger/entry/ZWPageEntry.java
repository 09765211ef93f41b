package com.privalix.passenger.entry;

/**
 * 页码集合
 * 
 */
public class ZWPageEntry {
	/**
	 * These counters come from the server; nothing here checks currentpage against countpage.
	 */
	public int pagesize;// result int 每页记录数 pagesize
	public int currentpage;// result int 当前每页 currentpage
	public int countpage;// result int 总页数 countpage
	public int countitems;// result int 总记录数 countitems
}
