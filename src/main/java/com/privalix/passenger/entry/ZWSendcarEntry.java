package com.privalix.passenger.entry;

import java.util.List;

public class ZWSendcarEntry {

	/***
	 * code	result	int	状态码	code
	 * sendinfo	result	Array	(表Sendinfo_Sendinfo的集合)	sendinfo
	 * */
	public int code;
	public String message;
	/**
	 * A list of send-info records, unlike ZWDriverEntry, which holds only one.
	 */
	public List<ZWSendInfo> sendinfo;

}
