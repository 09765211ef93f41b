// Stand-in for the Baidu map SDK's MapStatus: where the map is centred and, after fitting to
// points, the box it shows.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatus {
	public final LatLng target;
	public final LatLngBounds bound;

	MapStatus(LatLng target, LatLngBounds bound) {
		this.target = target;
		this.bound = bound;
	}
}
