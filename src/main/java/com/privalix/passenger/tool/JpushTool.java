/*
 * Registers the user id as this device's JPush alias through the application context; an empty or
 * null id is logged and skipped.
 */
package com.privalix.passenger.tool;

import android.text.TextUtils;

import com.privalix.passenger.app.OurApplication;

import cn.jpush.android.api.JPushInterface;

/**
 * 极光推送：以用户id作为别名，推送按别名发给当前用户
 */
public class JpushTool {
	private static final String TAG = "JpushTool";

	public void setAlias(String uid) {
		if (TextUtils.isEmpty(uid)) {
			// 未登录，没有可用的别名
			LogBox.i(TAG, "no user, alias not set");
			return;
		}
		JPushInterface.setAlias(OurApplication.getInstance(), uid);
		LogBox.i(TAG, "alias: " + uid);
	}
}
