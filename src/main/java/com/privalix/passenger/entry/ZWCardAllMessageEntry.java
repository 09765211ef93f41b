package com.privalix.passenger.entry;

import java.util.List;

public class ZWCardAllMessageEntry {
	/**
	 * code	int	状态码	
	 * cards	银行卡的详细信息，参考以下结构
	 *  ucard_id	String		银行卡id
		ucard_number	String		银行卡号
		ucard_cardname	String		银行名称
		ucard_name	String		持卡人姓名
		ucard_uid	String		用户id
		ucard_addtime	String		添加时间
	 * */
	public int code;
	public String message;
	/**
	 * cards uses ZWCardEntry, whose card id field is named plain id.
	 */
	public List<ZWCardEntry>cards;
}
