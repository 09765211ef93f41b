/*
 * Forwards to android.util.Log; String.valueOf turns a null message into the text null.
 */
package com.privalix.passenger.tool;

import android.util.Log;

/**
 * Log output for the whole app, under the caller's tag.
 */
public class LogBox {

	public static void i(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}
}
