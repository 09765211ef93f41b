package com.privalix.passenger.entry;

public class ZWUserMoneyEntry {

	/***
	 * code	result	int	状态码	code
	 * u_money*/
	public int code;
	public String message;//result String 消息 message
	/**
	 * Read as a double although the note says Int, so fractional balances parse.
	 */
	public double u_money;//result Int 余额 u_money
}
