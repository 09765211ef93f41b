/*
 * Every call opens the private preferences file named passenger through the given Context, then
 * picks a method by the runtime type of the default or value. Boolean and Integer use their typed
 * calls, and anything else is stored and read as its toString text.
 */
package com.privalix.passenger.tool;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one SharedPreferences file. A value is read and written with the type of the
 * default or of the value given: Boolean, Integer or String.
 */
public class SPTools {
	private static final String FILE_NAME = "passenger";

	private static SharedPreferences sp(Context context) {
		return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	public static Object get(Context context, String key, Object defaultObject) {
		SharedPreferences sp = sp(context);
		if (defaultObject instanceof Boolean) {
			return sp.getBoolean(key, (Boolean) defaultObject);
		} else if (defaultObject instanceof Integer) {
			// Reading a key with an Integer default when it was stored as another type throws
			// ClassCastException from SharedPreferences.
			return sp.getInt(key, (Integer) defaultObject);
		}
		return sp.getString(key, defaultObject == null ? null : defaultObject.toString());
	}

	public static void put(Context context, String key, Object object) {
		SharedPreferences.Editor editor = sp(context).edit();
		if (object instanceof Boolean) {
			editor.putBoolean(key, (Boolean) object);
		} else if (object instanceof Integer) {
			editor.putInt(key, (Integer) object);
		} else {
			editor.putString(key, object == null ? null : object.toString());
		}
		// apply updates the in-memory values at once and writes them to disk in the background.
		editor.apply();
	}

	public static void remove(Context context, String key) {
		sp(context).edit().remove(key).apply();
	}
}
