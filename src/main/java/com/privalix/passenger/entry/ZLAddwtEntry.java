/*
 * A single stop (start, waypoint or end) holding a display name, a stay time and an optional
 * located point; it renders itself for trip strings and supplies coordinates for distance sums.
 */
package com.privalix.passenger.entry;

import com.baidu.mapapi.model.LatLng;

import java.io.Serializable;

/**
 * 出发地，途中和目的地对象
 * 
 */
public class ZLAddwtEntry implements Serializable {
	/** 出发地名称，途中名称, 目的地名称 **/
	public String where;
	/** 停留时长 ：如1小时1 **/
	public String time;
	/** 点击某个位置后的返回地址点信息 **/
	public ZLPoinfoEntry poi;

	public ZLAddwtEntry(String where, String time, ZLPoinfoEntry poi) {
		this.where = where;
		this.time = time;
		this.poi = poi;
	}

	/**
	 * Gives "where,time;", so a stop "A" with time "1" becomes "A,1;".
	 */
	public String toString() {
		return where + "," + time + ";";
	}

	/**
	 * Returns null when poi is absent or either coordinate is exactly 0.
	 */
	public LatLng getLatLng() {
		LatLng latLng = null;
		if (poi != null) {
			if (poi.Lat != 0 && poi.Long != 0) {
				latLng = new LatLng(poi.Lat, poi.Long);
			}
		}
		return latLng;
	}
}
