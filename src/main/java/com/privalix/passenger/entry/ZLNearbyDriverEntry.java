package com.privalix.passenger.entry;

import java.util.List;

public class ZLNearbyDriverEntry {
	/**
	 * code int 1成功 0失败,10页面有误 driver array DriverInfo 司机列表 zuowei array Seat
	 * 座位信息
	 */
	public int code;
	public String message;
	public List<ZLDriverEntry> drivers;
	/**
	 * Seat states follow ZLSeatEntry.seat: 1 unavailable, 2 free, 3 selected.
	 */
	public List<ZLSeatEntry> zuowei;
}
