/*
 * Shows a short toast through the application instance; like any Toast, it has to be called from a
 * thread with a Looper.
 */
package com.privalix.passenger.tool;

import android.widget.Toast;

import com.privalix.passenger.app.OurApplication;

/**
 * Short toasts shown through the application context, so callers need no Context.
 */
public class ToastBox {

	public static void s(String text) {
		Toast.makeText(OurApplication.getInstance(), text, Toast.LENGTH_SHORT).show();
	}
}
