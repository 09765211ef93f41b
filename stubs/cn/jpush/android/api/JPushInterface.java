// Stand-in for the JPush SDK's JPushInterface together with its push server. The device's alias and
// whether push is stopped are recorded (getAlias, isPushStopped). deliverCustomMessage is the push
// server sending a custom message to an alias: while push runs and the alias is this device's, it
// reaches the app's manifest-declared receiver as a broadcast of ACTION_MESSAGE_RECEIVED with the
// message in EXTRA_MESSAGE and its extras (a JSON string) in EXTRA_EXTRA.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;

public class JPushInterface {
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

	private static Context appContext;
	private static String alias;
	private static boolean stopped;

	/** Addresses this device by alias from now on. */
	public static synchronized void setAlias(Context context, String newAlias) {
		appContext = context.getApplicationContext();
		alias = newAlias;
	}

	/** Stops push: no message reaches the app until resumePush. */
	public static synchronized void stopPush(Context context) {
		appContext = context.getApplicationContext();
		stopped = true;
	}

	public static synchronized void resumePush(Context context) {
		appContext = context.getApplicationContext();
		stopped = false;
	}

	public static synchronized boolean isPushStopped() {
		return stopped;
	}

	/** The alias last set, or null. */
	public static synchronized String getAlias() {
		return alias;
	}

	/**
	 * The push server sends a custom message to the devices of toAlias. Returns false, delivering
	 * nothing, while push is stopped or when this device has another alias or none.
	 */
	public static boolean deliverCustomMessage(String toAlias, String message, String extras) {
		Context context;
		synchronized (JPushInterface.class) {
			if (stopped || alias == null || !alias.equals(toAlias)) {
				return false;
			}
			context = appContext;
		}
		Intent intent = new Intent(ACTION_MESSAGE_RECEIVED);
		intent.setPackage(context.getPackageName());
		intent.putExtra(EXTRA_MESSAGE, message);
		intent.putExtra(EXTRA_EXTRA, extras);
		context.sendBroadcast(intent);
		return true;
	}
}
