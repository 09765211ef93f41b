package com.privalix.passenger.entry;

import java.io.Serializable;

/**
 * 转运公司信息
 */
public class ZLCarEntry implements Serializable {
	/**
	 * carid RentalCar_carid - String 车辆信息 rentalcarinfoid
	 * RentalCar_rentalcarinfoid - String 出租车信息 isbid RentalCar_isbid - Int 是否参与竞拍
	 * priceid RentalCar_priceid - String 价格体系信息 num RentalCar_num - Int 表示有多少台车
	 * isread RentalCar_isread - Int 1(已读)0(未读)
	 */
	public String id;
	public String carid;
	public String rentalcarinfoid;
	public String did;
	public String cardesc;

	/**
	 * Rental-car keys come first, then c_ vehicle fields. Every value is a String, money included.
	 */
	public String c_number;
	public String c_id;
	public String money;
	public String number;
	public String c_type;
	public String c_img1;
	public String c_img2;
	public String c_img3;
}
