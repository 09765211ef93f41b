package com.privalix.passenger.entry;

import java.util.List;

/**
 * 
 * 我的总表
 */

public class ZLEntry {

	/**
	 * 无需添加任何页码的普通实体
	 */
	public static class SubResult {
		/**
		 * int 状态码 1 成功 0 失败 10 页面有误 (不一定返回) q int 1 表示删除成功(不一定返回) rentalcarinfoid
		 * int 返回租赁车信息id(不一定返回)
		 */
		public int code;
		public String message;
		public String infoid;
	}

	/**
	 * 详情
	 */
	public static class ZLDetailEntry {
		/**
		 * code int 1成功 0失败 car array RentalCar_car 车型信息 driver array DriverInfo
		 * 司机信息 price String 价格 appraise array RentalCarAppraise 评价信息
		 */
		public int code;
		public String message;
		public ZLCarEntry car;
		public ZLDriverEntry driver;
		public List<ZLCommentEntry> appraise;
		public String price;
		/**
		 * page stays a plain Object, unlike the ZWPageEntry used elsewhere, so convert it before
		 * reading counters.
		 */
		public Object page;
	}

	/**
	 * 竞价信息
	 */
	public static class JJEntry {
		/**
		 * code int 返回码 info array 表RentalCarInfo 如下 收到的竞价转运信息columns[carid,
		 * cartype, business_number, business_name, money, remarks,]
		 */
		public int code;
		public String message;
		/**
		 * Each bid entry carries its own car list and a single driver.
		 */
		public List<ZLjjInfoEntry> info;

	}
}
