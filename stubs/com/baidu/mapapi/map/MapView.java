// Stand-in for the Baidu map SDK's MapView: a plain view (no map tiles are drawn) that holds the
// BaiduMap the app draws on. Like the SDK's, it needs SDKInitializer.initialize(Context) first.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.mapapi.SDKInitializer;

public class MapView extends View {
	private final BaiduMap map = new BaiduMap();

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		if (!SDKInitializer.isInitialized()) {
			throw new IllegalStateException("SDKInitializer.initialize(Context) must be called first");
		}
		setBackgroundColor(Color.rgb(0xE8, 0xF0, 0xE0));
	}

	public BaiduMap getMap() {
		return map;
	}

	/** The plain view has no zoom controls to show or hide. */
	public void showZoomControls(boolean show) {
	}

	/**
	 * Empty in this stub, unlike the SDK's MapView, which pauses and resumes its map drawing in
	 * these calls.
	 */
	public void onPause() {
	}

	public void onResume() {
	}

	/** Drops what was drawn on the map, as the SDK frees it. */
	public void onDestroy() {
		map.clear();
	}
}
