/*
 * Holds one bank card record as six string fields behind plain getter and setter pairs. Setters
 * store the value as given, with no checks, and toString renders every field for logging.
 */
package com.privalix.passenger.entry;

public class CardInfo {
	/**
	 * 
	 *  ucard_id	int		银行卡id
		ucard_number	String		银行卡号
		ucard_cardname	String		银行名称
		ucard_name	String		持卡人姓名
		ucard_uid	int		用户id
		ucard_addtime	String		添加时间
	 */
	private String card_id;
	private String card_number;
	private String card_cardname;
	private String card_name;
	private String card_did;
	private String card_addtime;
	
	public String getCard_id() {
		return card_id;
	}
	public void setCard_id(String card_id) {
		this.card_id = card_id;
	}
	public String getCard_number() {
		return card_number;
	}
	public void setCard_number(String card_number) {
		this.card_number = card_number;
	}
	public String getCard_cardname() {
		return card_cardname;
	}
	public void setCard_cardname(String card_cardname) {
		this.card_cardname = card_cardname;
	}
	public String getCard_name() {
		return card_name;
	}
	public void setCard_name(String card_name) {
		this.card_name = card_name;
	}
	public String getCard_did() {
		return card_did;
	}
	public void setCard_did(String card_did) {
		this.card_did = card_did;
	}
	public String getCard_addtime() {
		return card_addtime;
	}
	public void setCard_addtime(String card_addtime) {
		this.card_addtime = card_addtime;
	}
	@Override
	public String toString() {
		StringBuilder b = new StringBuilder();
		// No separator sits between each field name and its value, so a card_id of "7" prints as
		// "card_id7". A null field prints as "null", because StringBuilder appends the text "null"
		// for a null String.
		b.append("CardInfo:{").append("card_id").append(card_id);
		b.append(",").append("card_number").append(card_number);
		b.append(",").append("card_cardname").append(card_cardname);
		b.append(",").append("card_name").append(card_name);
		b.append(",").append("card_did").append(card_did);
		b.append(",").append("card_addtime").append(card_addtime).append("}");
		return b.toString();
	}
	
}
