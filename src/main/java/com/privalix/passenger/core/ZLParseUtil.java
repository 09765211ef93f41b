/*
 * Converts JSON replies into ZLNearbyDriverEntry, ZLDoEntry, ZLPaylEntry, ZLEntry.ZLDetailEntry
 * and ZLAddrEntry objects with one shared Gson instance. Two methods unwrap a single field from a
 * wrapper object: an infoid string and a list of ZLjjInfoEntry. Every parse method returns null
 * for a null or empty string, and also for text Gson cannot map, since exceptions are caught and
 * only printed. objectToJson goes the other way and yields an empty string if serialization fails.
 */
package com.privalix.passenger.core;

import android.text.TextUtils;

import com.privalix.passenger.entry.ZLAddrEntry;
import com.privalix.passenger.entry.ZLDoEntry;
import com.privalix.passenger.entry.ZLEntry;
import com.privalix.passenger.entry.ZLNearbyDriverEntry;
import com.privalix.passenger.entry.ZLPaylEntry;
import com.privalix.passenger.entry.ZLjjInfoEntry;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class ZLParseUtil {

    private static String tag = ZLParseUtil.class.getSimpleName();

    /**
     * Built once by the static block on class load and reused by every method.
     */
    private static Gson gson = null;

    static {
        if (gson == null) {
            gson = new Gson();
        }
    }
    
    /**
     * The result is a single ZLNearbyDriverEntry object.
     */
    public static ZLNearbyDriverEntry parseZLNearbyDriverEntry(String message) {
    	ZLNearbyDriverEntry entry = null;
        if (TextUtils.isEmpty(message)) {
            entry = null;
        } else {
            try {
                Type type = new TypeToken<ZLNearbyDriverEntry>() {
                }.getType();
                entry = gson.fromJson(message, type);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return entry;
    }
    
    public static String parseInfoid(String message) {
    	String info = null;
        if (!TextUtils.isEmpty(message)) {
            try {
                // Only the infoid field of the parsed SubResult is kept; the rest of the object is
                // discarded.
                Type type = new TypeToken<ZLEntry.SubResult>() {
                }.getType();
                ZLEntry.SubResult entry = gson.fromJson(message, type);
                // The JSON text null makes entry null, so this line throws and the catch leaves
                // info as null; a reply without infoid also returns null.
                info = entry.infoid;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return info;
    }
    
    public static List<ZLjjInfoEntry> parseListZLjjInfoEntry(String message) {
        // Stays null, not an empty list, for empty input or a failed parse, so callers must check
        // for null before iterating.
        List<ZLjjInfoEntry> list = null;
        if (!TextUtils.isEmpty(message)) {
            try {
                Type type = new TypeToken<ZLEntry.JJEntry>() {
                }.getType();
                ZLEntry.JJEntry entry = gson.fromJson(message, type);
                // Returns the list held in the wrapper's info field as Gson built it; a reply
                // without that key gives null, and an empty JSON array gives an empty list.
                list = entry.info;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    public static ZLDoEntry parseZLDoEntry(String message) {
    	ZLDoEntry entry = null;
        if (TextUtils.isEmpty(message)) {
            entry = null;
        } else {
            try {
                Type type = new TypeToken<ZLDoEntry>() {
                }.getType();
                entry = gson.fromJson(message, type);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return entry;
    }
    public static ZLPaylEntry parsePayEntry(String message) {
    	ZLPaylEntry entry = null;
        if (TextUtils.isEmpty(message)) {
            entry = null;
        } else {
            try {
                Type type = new TypeToken<ZLPaylEntry>() {
                }.getType();
                entry = gson.fromJson(message, type);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return entry;
    }
    public static ZLEntry.ZLDetailEntry parseZLDetailEntry(String message) {
    	ZLEntry.ZLDetailEntry entry = null;
        if (TextUtils.isEmpty(message)) {
            entry = null;
        } else {
            try {
                Type type = new TypeToken<ZLEntry.ZLDetailEntry>() {
                }.getType();
                entry = gson.fromJson(message, type);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return entry;
    }
    public static ZLAddrEntry parseZLAddrEntry(String message) {
    	ZLAddrEntry entry = null;
        if (TextUtils.isEmpty(message)) {
            entry = null;
        } else {
            try {
                Type type = new TypeToken<ZLAddrEntry>() {
                }.getType();
                entry = gson.fromJson(message, type);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return entry;
    }
    public static String objectToJson(Object object)
    {
        String result = "";
        try {
            result = gson.toJson(object);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An empty string here means serialization threw; a null object yields the text null
        // instead.
        return result;
    }
	
}
