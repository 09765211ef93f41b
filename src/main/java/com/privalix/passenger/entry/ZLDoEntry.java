package com.privalix.passenger.entry;

import java.io.Serializable;

/**
 * * 定制逐条信息
 * 
 */
public class ZLDoEntry implements Serializable {
	/**
	 * Driver DriverInfo - String 司机信息 表 order RentalCar_order - String 预约订单信息表
	 */
	public int code;
	public String message;
	public ZLDriverEntry Driver;
	/**
	 * jifen_exchangerate below is a double here, while orders keep it as String.
	 */
	public ZLOrderEntry order;
	//单个积分兑换比例
	public double jifen_exchangerate;
}
