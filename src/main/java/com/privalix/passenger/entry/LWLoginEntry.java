package com.privalix.passenger.entry;

/**
 * 用户登录逐条信息
 * **/
public class LWLoginEntry {
	/**
	 * u_id	int		用户id
	u_nickname	String		用户昵称
	u_realname	String		真实姓名
	u_pwd	String		密码
	u_sex	int		性别
	u_age	String		年龄
	u_phone	String		手机号码
	u_status	Int		个人状态（0不在线 1在线  2运营） 
	u_point	int		积分 -1
	u_addtime	String		注册时间
	u_logo	String		用户图片
	 */
	
	public LWUserEntry user;
	/**
	 * Status code and message returned alongside the login user.
	 */
	public int code;
	public String message;
}
