package com.privalix.passenger.entry;

public class ZWCardEntry {
	/**
	 * 
	 *  ucard_id	String		银行卡id
		ucard_number	String		银行卡号
		ucard_cardname	String		银行名称
		ucard_name	String		持卡人姓名
		ucard_uid	String		用户id
		ucard_addtime	String		添加时间
	 * */
	public String id;
	/**
	 * The card number stays a String, which keeps leading zeros and long digit runs intact.
	 */
	public String ucard_number;
	public String ucard_cardname;
	public String ucard_name;
	public String ucard_uid;
	public String ucard_addtime;
}
