package com.privalix.passenger.entry;

import com.baidu.mapapi.model.LatLng;

import java.io.Serializable;

/**
 * 司机信息
 * 
 */
public class ZLDriverEntry implements Serializable {
	/**
	 * d_id ""driverinfo_id Int 司机id d_phone ""driverinfo_phone String 电话 d_type
	 * ""driverinfo_type String 登录方式(0:账号 1:qq 2:微信 3:新浪) d_name ""driverinfo_name
	 * String 电话名称 d_logo ""driverinfo_logo String 头像 d_tel ""driverinfo_tel
	 * String 公司名称 wd ""driverinfo_wd String 纬度 jd ""driverinfo_jd String 经度
	 */
	public String d_id;
	public String d_phone;
	public String d_type;
	public String d_name;
	public String d_logo;
	public String d_tel;
	public String wd;
	public String jd;
	/**
	 * Parses wd as latitude and jd as longitude. A null or non-numeric value throws rather than
	 * returning null.
	 */
	public LatLng getLatLng() {
		return new LatLng(Double.valueOf(wd),Double.valueOf(jd));
	}
}
