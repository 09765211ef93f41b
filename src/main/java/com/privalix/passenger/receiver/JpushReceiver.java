/*
 * Reacts only to custom JPush messages: it logs the message and its extras, then sends a broadcast
 * with no payload inside the app, so receivers must fetch the new data themselves.
 */
package com.privalix.passenger.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.privalix.passenger.tool.LogBox;

import cn.jpush.android.api.JPushInterface;

/**
 * 极光推送自定义消息：乘客收到的推送是司机的新竞价，收到后发送"com.new.driver"广播，
 * 司机竞价列表据此刷新
 */
public class JpushReceiver extends BroadcastReceiver {
	private static final String TAG = "JpushReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {
		if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			LogBox.i(TAG, "自定义消息: " + intent.getStringExtra(JPushInterface.EXTRA_MESSAGE) + " "
					+ intent.getStringExtra(JPushInterface.EXTRA_EXTRA));
			Intent newDriver = new Intent("com.new.driver");
			// setPackage limits delivery to receivers inside this app.
			newDriver.setPackage(context.getPackageName());
			context.sendBroadcast(newDriver);
		}
	}
}
