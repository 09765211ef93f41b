package com.privalix.passenger.entry;

public class ZLPaylEntry {
	/**
	 * code	整数		状态码
message	String		返回消息
order	object		订单信息
pay	object		支付宝信息
	 * **/
	public int code;
	public String message;
	public ZLOrderEntry order;
	/**
	 * Alipay merchant parameters, unlike LWPayEntry, which carries WeChat fields.
	 */
	public PayEntry pay;
	
}
