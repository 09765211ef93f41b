package com.privalix.passenger.entry;

public class LWToushuOrderMessageEntry {
	/**
	 * message 信息
	code 返回码
	 * **/
	public String message;
	public int code;
    /**
     * The order sent back with this response, using the shared order list type.
     */
    public LWOrderListEntry order;
}
