/*
 * Builds one trip from a start stop, an optional ordered list of waypoints and an end stop. It
 * derives three things from them: a route string, a city key and a total distance. start and end
 * must be set before calling any of these derivations, because each one reads them
 * unconditionally.
 */
package com.privalix.passenger.entry;

import android.text.TextUtils;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.privalix.passenger.tool.LogBox;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 主界面行程添加类
 * 
 */
public class ZLSubEntry implements Serializable {
	/** 来回，多点之间，或者单程 **/
	public int type;
	/** 出发地，途中，目的地，可以根据这个统计子项个数 **/
	public int count;

	public ZLAddwtEntry start;
	public List<ZLAddwtEntry> wt;
	public ZLAddwtEntry end;

	public String content;// 补充内容

	public String startjd;
	public String startwd;

	/**
	 * The waypoint list is created lazily on the first add.
	 */
	public void addWtEntry(ZLAddwtEntry object) {
		if (wt == null)
			wt = new ArrayList<>();
		wt.add(object);
	}

	public void removeWtEntry(ZLAddwtEntry object) {
		if (wt != null) {
			if (wt.contains(object)) {
				wt.remove(object);
			}
		}
	}

	/**
	 * 输出行程
	 */
	public String getWtString() {
		// Throws NullPointerException when start or end is null.
		String str = "";
		str += start.toString();
		if (wt != null)
			for (ZLAddwtEntry entry : wt) {
				str += entry.toString();
			}
		str += end.toString();
		LogBox.i("", "行程：" + str);
		return str;
	}

	/**
	 * 得到cars的key,通过出发地和目的地
	 */
	public String getAddrKey() {
		// Joins the stops' cities with commas, skipping any stop that has no poi. When no city is
		// found at all, it falls back to start.where.
		String key = "";
		if (start.poi != null) {
			key += start.poi.city;
		}
		if (wt != null)
			for (ZLAddwtEntry entry : wt) {
				if (entry.poi != null) {
					key += "," + entry.poi.city;
				}
			}
		if (end.poi != null) {
			key += "," + end.poi.city;
		}
		LogBox.i("", "AddrKey：" + key);
		if (TextUtils.isEmpty(key)) {
			key = start.where;
		}
		return key;
	}

	/**
	 * 得到总路程距离
	 */
	public double getDistance() {
		double distance = 0;
		// With no waypoints, only the straight start-to-end leg counts. Otherwise the total adds
		// start to the first waypoint, each consecutive waypoint pair, and the last waypoint to
		// end. For example, legs of 100, 200 and 300 give 600.
		if (wt == null || wt.size() == 0) {
			distance = getDistance(start.getLatLng(), end.getLatLng());
		} else {
			if (wt.size() > 0) {
				for (int i = 0; i < wt.size() - 1; i++) {
					if (wt.get(i).poi != null && wt.get(i + 1).poi != null) {
						distance += getDistance(wt.get(i).poi.getLatLng(),
								wt.get(i + 1).poi.getLatLng());
					}
				}
			}
			distance += getDistance(start.getLatLng(), wt.get(0).getLatLng());
			distance += getDistance(end.getLatLng(),
					wt.get(wt.size() - 1).getLatLng());
		}
		return distance;
	}

	/**
	 * Yields 0 when either point is null, so a leg with missing coordinates adds nothing to the
	 * total.
	 */
	private double getDistance(LatLng start, LatLng end) {
		double distance = 0;
		if (start != null && end != null) {
			distance = DistanceUtil.getDistance(start, end);
		} else {
			LogBox.e("", "aaaaaaaaaaaaaaaa");
		}
		return distance;
	}
}
