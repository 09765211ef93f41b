package com.privalix.passenger.entry;

public class ZWDriverUserEntry {
	/**id	result	String	ID	id
	 * d_name		result	String		用户名
	 * name
	 * */
	public String d_id;
	public String d_name;
	
	/**cityid	result	String	cityid	cityid
	d_c_a_s_id		result	String		id
	a_id
	*/
	public String cityid;
	public String d_addtime;
	public String d_img1;
	
	/**wd	result	String	纬度	wd
	d_img2		result	String		司机鉴定证
	d_img2*/
	public String d_img2;
	/**
	 * wd is latitude and jd is longitude, both strings. ZLDriverEntry parses them in that same
	 * order.
	 */
	public String wd;
	
	/**
	 * d_tel		result	String		是否启用
	d_tel	
	d_phone		result	String		手机号码
	phone	
	d_logo		result	String		图像url
	logo	
	d_pwd		result	String		密码
	d_pwd	
	cityname	cityname	String	地区名称	cityname
	 * **/
	public String d_tel;
	public String d_phone;
	public String d_logo;
	public String d_pwd;
	public String cityname;
	public String jd;
	public String d_type;
	/**
	 * Balance and recharge amount are strings; parse them before any arithmetic.
	 */
	public String d_money;
	public String d_img4;

	/**
	 * d_status		result	String		状态
d_status	
d_pay_price		result	String		充值金额
d_pay_price
d_money		result	String		余额	
d_money*/
	public String d_status;
	public String d_pay_price;
	
	public String d_img3;
	public String d_issh;
	public String d_pay_type;
	public String d_pay_exchanger_orderid;
	public String d_pay_orderid;
	public String d_pay;
}
