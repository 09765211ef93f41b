/*
 * Records one balance movement: an id, title, amount, time, type and other markers, behind getter
 * and setter pairs. The amount is a double and the type an int, while the remaining fields are
 * strings. Setters assign directly without validation. toString joins every field for logging.
 */
package com.privalix.passenger.entry;

//余额明细
public class MoneyStream {
	private String mn_id;
	private String mn_title;
	/**
	 * Stored as a double, so the amount follows binary floating-point rounding.
	 */
	private double mn_money;
	private String mn_addtime;
	private String mn_did;
	private String mn_bz;
	private String mn_isok;
	private int mn_type;
	public String getMn_id() {
		return mn_id;
	}
	public void setMn_id(String mn_id) {
		this.mn_id = mn_id;
	}
	public String getMn_title() {
		return mn_title;
	}
	public void setMn_title(String mn_title) {
		this.mn_title = mn_title;
	}
	public double getMn_money() {
		return mn_money;
	}
	public void setMn_money(double mn_money) {
		this.mn_money = mn_money;
	}
	public String getMn_addtime() {
		return mn_addtime;
	}
	public void setMn_addtime(String mn_addtime) {
		this.mn_addtime = mn_addtime;
	}
	public String getMn_did() {
		return mn_did;
	}
	public void setMn_did(String mn_did) {
		this.mn_did = mn_did;
	}
	public String getMn_bz() {
		return mn_bz;
	}
	public void setMn_bz(String mn_bz) {
		this.mn_bz = mn_bz;
	}
	public String getMn_isok() {
		return mn_isok;
	}
	public void setMn_isok(String mn_isok) {
		this.mn_isok = mn_isok;
	}
	public int getMn_type() {
		return mn_type;
	}
	public void setMn_type(int mn_type) {
		this.mn_type = mn_type;
	}
	
	@Override
	public String toString() {
		StringBuilder b = new StringBuilder();
		// Each field name is glued straight to its value. For example, mn_money 12.5 prints as
		// "mn_money12.5", a zero amount prints as "mn_money0.0", and a null string field prints as
		// "null".
		b.append("MoneyStream:{").append("mn_id").append(mn_id);
		b.append(",").append("mn_title").append(mn_title);
		b.append(",").append("mn_money").append(mn_money);
		b.append(",").append("mn_addtime").append(mn_addtime);
		b.append(",").append("mn_did").append(mn_did);
		b.append(",").append("mn_bz").append(mn_bz);
		b.append(",").append("mn_isok").append(mn_isok);
		b.append(",").append("mn_type").append(mn_type).append("}");
		return b.toString();
	}
	
}
