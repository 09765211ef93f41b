// Stand-in for the Baidu map SDK's SDKInitializer: as with the SDK, a MapView can only be made after
// initialize(Context) has run.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
	private static Context appContext;

	public static void initialize(Context context) {
		appContext = context.getApplicationContext();
	}

	public static boolean isInitialized() {
		return appContext != null;
	}
}
