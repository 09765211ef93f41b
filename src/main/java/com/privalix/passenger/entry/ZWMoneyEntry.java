package com.privalix.passenger.entry;

public class ZWMoneyEntry {
	/**
	 * mn_id		result	String		ID
	mn_id	
	mn_title		result	String		标题
	mn_title	
	mn_money	result	float	资金变动	mn_money
	mn_addtime	String		创建时间
	mn_addtime
	mn_did		result	String		用户id
	mn_did	
	mn_bz		result	String		交易id
	mn_bz**/
	public String ID;
	public String mn_title;
	/**
	 * The amount is a String here, while MoneyStream holds mn_money as a double.
	 */
	public String mn_money;
	public String mn_addtime;
	public String mn_did;
	public String mn_bz;
	public String mn_isok;
	public String mn_type;
}
