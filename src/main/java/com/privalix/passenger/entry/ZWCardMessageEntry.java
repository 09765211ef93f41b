package com.privalix.passenger.entry;

/**
 * Fields are package-private, unlike the public fields of the sibling entries.
 */
public class ZWCardMessageEntry {
	/**
	 * code	int	状态码	
	 * card	银行卡信息
	 * */
	int code;
	String message;
	ZWCardEntry card;
	/**
	 * 
	 *  ucard_id	String		银行卡id
		ucard_number	String		银行卡号
		ucard_cardname	String		银行名称
		ucard_name	String		持卡人姓名
		ucard_uid	String		用户id
		ucard_addtime	String		添加时间
	 * */
}
