// Stand-in for the Umeng update SDK's UmengUpdateAgent (an app-store service, not rebuilt): the
// check always finds no newer version, so nothing is downloaded or shown, on any network.
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {

	/** Which networks a check may use; with no update ever found, it changes nothing. */
	public static void setUpdateOnlyWifi(boolean onlyWifi) {
	}

	/** Checks for a newer version; the stand-in knows none. */
	public static void update(Context context) {
	}
}
