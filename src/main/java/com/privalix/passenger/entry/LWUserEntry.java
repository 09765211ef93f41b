/*
 * Plain user record whose public fields are all strings, even numeric-looking ones such as age,
 * status and point.
 */
package com.privalix.passenger.entry;

/**
 * 用户信息
 * **/
public class LWUserEntry {
	public String u_id;
	public String u_nickname;
	public String u_realname;
	public String u_pwd;
	public String u_sex;
	public String u_age;
	public String u_phone;
	public String u_status;
	public String u_point;
	public String u_addtime;
	public String u_logo;
}
