package com.privalix.passenger.entry;

public class LWPriceEntry {
	/**
	 * Price:0.0
	message:"成功"
	code  状态码
	 * **/
	public double Price;
	/**
	 * Price is read as a double, and the sample above shows 0.0 as a possible value.
	 */
	public String message;
	public int  code;
}
