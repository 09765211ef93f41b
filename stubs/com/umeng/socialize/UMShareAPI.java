// Stand-in for the Umeng social SDK's entry object: one per app; the app only keeps it.
package com.umeng.socialize;

import android.content.Context;

public class UMShareAPI {
	private static UMShareAPI instance;

	public static synchronized UMShareAPI get(Context context) {
		if (instance == null) {
			instance = new UMShareAPI();
		}
		return instance;
	}
}
