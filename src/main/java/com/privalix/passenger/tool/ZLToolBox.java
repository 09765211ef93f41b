/*
 * Reads the version name, preferences and display density through the application instance;
 * setPreferences always stores a String through SPTools.
 */
package com.privalix.passenger.tool;

import android.content.pm.PackageManager;

import com.privalix.passenger.app.OurApplication;

import java.text.DecimalFormat;

/**
 * Small helpers that work on the application context.
 */
public class ZLToolBox {

	public static String getVersionName() {
		OurApplication app = OurApplication.getInstance();
		try {
			return app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	public static Object getPreferences(String key, Object defaultObject) {
		return SPTools.get(OurApplication.getInstance(), key, defaultObject);
	}

	public static void setPreferences(String key, String value) {
		SPTools.put(OurApplication.getInstance(), key, value);
	}

	public static int dip2px(int dp) {
		float scale = OurApplication.getInstance().getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel; e.g. 3 dp at density 1.5 is
		// 4.5, which becomes 5 instead of 4.
		return (int) (dp * scale + 0.5f);
	}

	/** Two decimal places, as shown beside "元" and "Km". */
	public static String decimalPoint(double value) {
		// The pattern 0.00 always shows two decimals and a leading zero and rounds half-even; e.g.
		// 0.5 gives 0.50.
		return new DecimalFormat("0.00").format(value);
	}
}
