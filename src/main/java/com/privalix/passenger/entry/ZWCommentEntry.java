package com.privalix.passenger.entry;

/**
 * Carries only a status code and message, with no comment content.
 */
public class ZWCommentEntry {
	/***
	 * code	result	int	状态码	code
	 * */
	public int code;
	public String message;
}
