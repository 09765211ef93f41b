/*
 * Plain holder for one local user row, filled through its setters; strings stay null and the two
 * ints stay 0 until set. u_addtime, u_pwd and u_status have setters but no getters here, so
 * callers of this class can write those values but not read them back.
 */
package com.privalix.passenger.entry;

/**
 * A row of the local users table, as ZWDBManager.queryUser reads it. Every field is null (point
 * and status 0) when no row matched.
 */
public class ZWDBUserEntry {
	private String u_id;
	private String u_phone;
	private String u_addtime;
	/**
	 * Age is kept as a String, so callers parse it themselves if they need a number.
	 */
	private String u_age;
	/** Local file path of the head picture. */
	private String u_logo;
	private String u_nickname;
	/**
	 * Because this is an int, a matched row holding 0 and no matching row look the same.
	 */
	private int u_point;
	private String u_pwd;
	private String u_realname;
	private String u_sex;
	private int u_status;

	public String getU_id() {
		return u_id;
	}

	public void setU_id(String u_id) {
		this.u_id = u_id;
	}

	public String getU_phone() {
		return u_phone;
	}

	public void setU_phone(String u_phone) {
		this.u_phone = u_phone;
	}

	public void setU_addtime(String u_addtime) {
		this.u_addtime = u_addtime;
	}

	public String getU_age() {
		return u_age;
	}

	public void setU_age(String u_age) {
		this.u_age = u_age;
	}

	public String getU_logo() {
		return u_logo;
	}

	public void setU_logo(String u_logo) {
		this.u_logo = u_logo;
	}

	public String getU_nickname() {
		return u_nickname;
	}

	public void setU_nickname(String u_nickname) {
		this.u_nickname = u_nickname;
	}

	public int getU_point() {
		return u_point;
	}

	public void setU_point(int u_point) {
		this.u_point = u_point;
	}

	public void setU_pwd(String u_pwd) {
		this.u_pwd = u_pwd;
	}

	public String getU_realname() {
		return u_realname;
	}

	public void setU_realname(String u_realname) {
		this.u_realname = u_realname;
	}

	public String getU_sex() {
		return u_sex;
	}

	public void setU_sex(String u_sex) {
		this.u_sex = u_sex;
	}

	public void setU_status(int u_status) {
		this.u_status = u_status;
	}
}
