/*
 * Payment response: status code, message, the order, and the payment parameters.
 */
package com.privalix.passenger.entry;

public class LWPayEntry {
	public int code;
	public String message;
	public LWOrderListEntry order;
	public LWWeixinPayEntry pay;
}
