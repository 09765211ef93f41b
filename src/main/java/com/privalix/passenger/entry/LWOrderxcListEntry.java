package com.privalix.passenger.entry;

/**
 * One trip stop of an order; the ids stay String though listed as int.
 */
public class LWOrderxcListEntry {
	/**
	 * xc_id	int		行程id
	xc_orderid	String		订单编号
	xc_date	String		路过时间
	xc_addr	String		地点详细
	 * **/
	public String xc_id;
	public String xc_orderid;
	public String xc_date;
	public String xc_addr;
}
