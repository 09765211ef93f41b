package com.privalix.passenger.entry;

import com.baidu.mapapi.model.LatLng;

import java.io.Serializable;

/**
 * 定位的兴趣点地址信息
 * 
 */
public class ZLPoinfoEntry implements Serializable {
	private static final long serialVersionUID = 1L;
	/** 兴趣点名称 **/
	public String name;
	/** 兴趣点详细地址 **/
	public String addr;
	/** 纬度 **/
	public double Lat;
	/** 经度 **/
	public double Long;
	/** 城市名称 **/
	public String city;

	/**
	 * 构造方法
	 * 
	 * @param name
	 * @param addr
	 * @param latLng
	 * @param city
	 */
	public ZLPoinfoEntry(String name, String addr, LatLng latLng, String city) {
		this.name = name;
		this.addr = addr;
		this.city = city;
		// latLng must be non-null, since its fields are read directly.
		this.Lat = latLng.latitude;
		this.Long = latLng.longitude;
	}

	/**
	 * 得到LatLng经纬度
	 * 
	 * @return 经纬度实体
	 */
	public LatLng getLatLng() {
		LatLng latLng = null;
		// An exact 0 counts as unset, so a point on the equator or the prime meridian returns
		// null.
		if (Lat != 0 && Long != 0) {
			latLng = new LatLng(Lat, Long);
		}
		return latLng;
	}
}
