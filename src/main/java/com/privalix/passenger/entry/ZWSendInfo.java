package com.privalix.passenger.entry;

import java.util.List;

/**
 * seat, distance and addrkey are strings, and isfinish is the only int. addr holds the stops, each
 * carrying an orderby sort position.
 */
public class ZWSendInfo {
	/**
	 * id	result	Int	ID	id*/
	public String id;
	/**uid	result	Int	用户id	uid*/
	public String uid;
	/**user	result	String	用户名称	user*/
	public String user;
	/**sendtime	result	String	发送时间	sendtime*/
	public String sendtime;
	/**
	 addr	result	array	车到达的地点及时间信息 (Sendinfo_addr表)	
	 * addr*/
	public List<ZWAddrEntry> addr;
	/**distance	result	String	距离	distance*/
	public String distance;
	/**addrkey	result	String	参考价	addrkey*/
	public String addrkey;
	/**seat	result	String	所需座位数	seat*/
	public String seat;
	/**isfinish	result	String	车辆是否已完成	isfinish*/
	public int isfinish;
	/**content	result	String	内容	content*/
	public String content;
}
