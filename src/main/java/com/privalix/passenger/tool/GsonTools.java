/*
 * Wraps one shared Gson instance. Parse errors are logged with the target class name and give
 * null, while serialisation is passed straight through.
 */
package com.privalix.passenger.tool;

import com.google.gson.Gson;

/**
 * JSON to and from objects, with Gson.
 */
public class GsonTools {
	private static Gson gson = new Gson();

	/** The object read from the JSON, or null if the JSON is missing or bad. */
	public static <T> T jsonToBean(String json, Class<T> cls) {
		try {
			return gson.fromJson(json, cls);
		} catch (Exception e) {
			LogBox.e("GsonTools", "bad json for " + cls.getSimpleName() + ": " + e);
			return null;
		}
	}

	public static String objectToJson(Object obj) {
		return gson.toJson(obj);
	}
}
