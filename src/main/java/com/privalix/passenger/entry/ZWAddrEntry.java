package com.privalix.passenger.entry;

public class ZWAddrEntry {
	/**
	 * addr	array	车到达的地点及时间信息 
	(Sendinfo_addr表)	addr
	infoid	int	对车到达的地点及时间信息的标记（表Sendinfo id）	id
	addr	String	地址（表Sendinfo addr）	addr
	date	String	日期（表Sendinfo date）	date
	orderby	int	排序（表Sendinfo orderby）	orderby
	 * **/
	
	
	public String addr;
	public String date;
	public String id;
	public String infoid;
	/**
	 * Sort position of this stop, and the only int field here.
	 */
	public int orderby;

}
