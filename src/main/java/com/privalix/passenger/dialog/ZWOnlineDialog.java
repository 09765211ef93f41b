/*
 * Builds modal waiting dialogs from one layout, differing only in the style resource passed to the
 * shared create helper; neither method shows the dialog.
 */
package com.privalix.passenger.dialog;

import android.app.Dialog;
import android.content.Context;

import com.privalix.passengerclient.R;

/**
 * The waiting dialogs shown while a request runs. Callers show and dismiss them.
 */
public class ZWOnlineDialog {

	/** A waiting dialog over a dimmed screen (ZW screens). */
	public static Dialog createDialog(Context context) {
		return create(context, R.style.dialog);
	}

	/** A waiting dialog that leaves the screen undimmed (ZL screens, over the map). */
	public static Dialog createDialog2(Context context) {
		return create(context, R.style.zldialog);
	}

	private static Dialog create(Context context, int style) {
		Dialog dialog = new Dialog(context, style);
		dialog.setContentView(R.layout.zw_online_add_view);
		// Touches outside don't close it, so it stays until the caller dismisses it; setCancelable
		// is left unchanged.
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}
}
