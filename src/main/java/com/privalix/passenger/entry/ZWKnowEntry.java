package com.privalix.passenger.entry;

/**
 * content carries the platform notes text, and code and message give the status.
 */
public class ZWKnowEntry {

	/**
	 * code	result	int	状态码	code*/
	public int code;
	/**
	 * content	result	String	平台常识	content*/
	public String content;
	
	public String message;

}
