/*
 * Compares Environment's storage state string; a read-only mount reports a different state and
 * gives false.
 */
package com.privalix.passenger.tool;

import android.os.Environment;

/**
 * External storage state.
 */
public class SDCardUtils {

	/** True when external storage is mounted for reading and writing. */
	public static boolean isSDCardEnable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
