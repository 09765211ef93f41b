/*
 * Turns server JSON replies into login, user, order, comment, complaint-order, price and pay entry
 * objects through one shared Gson instance, and turns objects back into JSON. Each parse method
 * returns null for a null or empty string. It also returns null when Gson throws, since the
 * exception is caught and only printed, so callers must check for null rather than expect an
 * exception. The user parser reads the same login shape as the login parser and hands back only
 * its user part.
 */
package com.privalix.passenger.core;

import android.text.TextUtils;

import com.privalix.passenger.entry.LWLoginEntry;
import com.privalix.passenger.entry.LWOrderCommentMessage;
import com.privalix.passenger.entry.LWOrderMessageEntry;
import com.privalix.passenger.entry.LWPayEntry;
import com.privalix.passenger.entry.LWPriceEntry;
import com.privalix.passenger.entry.LWToushuOrderMessageEntry;
import com.privalix.passenger.entry.LWUserEntry;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class LWParseUtil {

	private static String tag = LWParseUtil.class.getSimpleName();

	/**
	 * Created once by the static block below when the class loads, and shared by every method in
	 * this class.
	 */
	private static Gson gson = null;

	static {
		if (gson == null) {
			gson = new Gson();
		}
	}

	private static final Type ServerMap = new TypeToken<LWLoginEntry>() {
	}.getType();

	public static LWLoginEntry parseLWCodeEntry(String message) {
		LWLoginEntry codeEntry = null;
		if (TextUtils.isEmpty(message)) {
			codeEntry = null;
		} else {
			try {
				Type type = new TypeToken<LWLoginEntry>() {
				}.getType();
				codeEntry = gson.fromJson(message, type);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return codeEntry;
	}

	public static LWUserEntry parseLWUserEntry(String message) {
		LWUserEntry entry = null;
		if (TextUtils.isEmpty(message)) {
			entry = null;
		} else {
			try {
				Type type = new TypeToken<LWLoginEntry>() {
				}.getType();
				LWLoginEntry logientry = gson.fromJson(message, type);
				// If the text is the JSON literal null, fromJson gives null and this line throws a
				// NullPointerException, which the catch turns into a null result; a reply without
				// a user key also yields null.
				entry = logientry.user;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return entry;
	}

	public static LWOrderMessageEntry parseOrderMessage(String message) {
		LWOrderMessageEntry entry = null;
		if (TextUtils.isEmpty(message)) {
			entry = null;
		} else {
			try {
				Type type = new TypeToken<LWOrderMessageEntry>() {
				}.getType();
				entry = gson.fromJson(message, type);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return entry;
	}
	
	public static LWOrderCommentMessage parseOrderComment(String message) {
		LWOrderCommentMessage entry = null;
		if (TextUtils.isEmpty(message)) {
			entry = null;
		} else {
			try {
				Type type = new TypeToken<LWOrderCommentMessage>() {
				}.getType();
				entry = gson.fromJson(message, type);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return entry;
	}
	public static LWToushuOrderMessageEntry parseToushuOrder(String message) {
		LWToushuOrderMessageEntry entry = null;
		if (TextUtils.isEmpty(message)) {
			entry = null;
		} else {
			try {
				Type type = new TypeToken<LWToushuOrderMessageEntry>() {
				}.getType();
				entry = gson.fromJson(message, type);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return entry;
	}
	
	public static LWPriceEntry parsePrice(String message) {
		LWPriceEntry entry = null;
		if (TextUtils.isEmpty(message)) {
			entry = null;
		} else {
			try {
				Type type = new TypeToken<LWPriceEntry>() {
				}.getType();
				entry = gson.fromJson(message, type);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return entry;
	}
	public static LWPayEntry parseLWPayEntry(String message) {
		LWPayEntry entry = null;
		if (TextUtils.isEmpty(message)) {
			entry = null;
		} else {
			try {
				Type type = new TypeToken<LWPayEntry>() {
				}.getType();
				entry = gson.fromJson(message, type);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return entry;
	}
	
	public static String objectToJson(Object object) {
		String result = "";
		try {
			// If serialization throws, the empty string set above is returned; a null object gives
			// the text null, as Gson writes it.
			result = gson.toJson(object);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
