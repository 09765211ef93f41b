package com.privalix.passenger.entry;

public class LWWeixinPayEntry {
	/**
	 * Named with an underscore because package is a reserved Java word.
	 */
	public String _package;
	public String appid;
	public String appkey;
	public String noncestr;
	public String notify_url;
	public String partnerid;
	public String prepayid;
	public String sign;
	public String timestamp;
}
