package com.privalix.passenger.entry;

public class ZWIntegralObujtEntry {
	/**
	 * jfn_id		result	Int		ID
	jfn_id	
	jfn_in		result	String		类型
	jfn_in	
	jfn_jf		result	Int		积分
	jfn_jf	
	jfn_uid		result	String		用户id
	jfn_uid*/
	public String jfn_id;
	public String jfn_in;
	/**
	 * Listed as Int but kept as a String; parse before summing.
	 */
	public String jfn_jf;
	public String jfn_uid;
	/**
	 * jfn_addtime		result	String		添加时间
	jfn_addtime	
	jfn_orderid		result	String		订单id
	jfn_orderid*/
	public String jfn_addtime;
	public String jfn_orderid;
}
