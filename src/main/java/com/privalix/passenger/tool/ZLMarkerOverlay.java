/*
 * Holds a list of points and one icon set by setData, and addToMap adds one marker per point. The
 * returned markers are kept so that zoomToSpan can fit the camera to them and onMarkerClick can
 * map a clicked marker back to its index. onPoiClick does nothing and returns false, so subclasses
 * override it to react to clicks.
 */
package com.privalix.passenger.tool;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图标注覆盖物：一组点用同一个图标标在地图上，点击某个标注时回调 onPoiClick(下标)。
 * Register it with BaiduMap.setOnMarkerClickListener to receive the clicks.
 */
public class ZLMarkerOverlay implements BaiduMap.OnMarkerClickListener {

	private BaiduMap mBaiduMap;
	private List<LatLng> points = new ArrayList<LatLng>();
	private BitmapDescriptor icon;
	private List<Marker> markers = new ArrayList<Marker>();

	public ZLMarkerOverlay(BaiduMap baiduMap) {
		this.mBaiduMap = baiduMap;
	}

	public void setData(List<LatLng> points, BitmapDescriptor icon) {
		this.points = points;
		this.icon = icon;
	}

	/**
	 * One marker per point, in the order of the list; the marker's index is the point's.
	 */
	public void addToMap() {
		// Clears only this object's list; markers added earlier stay on the map unless they are
		// removed elsewhere.
		markers.clear();
		for (LatLng point : points) {
			markers.add(mBaiduMap.addOverlay(new MarkerOptions().position(point).icon(icon)));
		}
	}

	/**
	 * 缩放地图，使所有标注都在视野内。
	 */
	public void zoomToSpan() {
		if (markers.isEmpty()) {
			return;
		}
		LatLngBounds.Builder builder = new LatLngBounds.Builder();
		for (Marker marker : markers) {
			builder.include(marker.getPosition());
		}
		mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
	}

	/**
	 * 点击第 index 个标注；返回 true 表示已处理。
	 */
	public boolean onPoiClick(int index) {
		return false;
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		int index = markers.indexOf(marker);
		// A marker this overlay didn't add gives -1 and returns false, which leaves the click to
		// the map.
		return index >= 0 && onPoiClick(index);
	}
}
