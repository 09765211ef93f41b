/*
 * Converts JSON text from the server into the app's entity classes and back, through one Gson
 * instance created when the class loads. Every parser has the same shape: empty or null input
 * returns null at once, and otherwise Gson binds the text to a fixed entity type. Any exception is
 * printed and swallowed, so the caller gets null, or 0 from parseCode. parseCode and user both
 * read the same LWLoginEntry wrapper, while parseQtDataEntry unwraps a ServerEntry's data field
 * into a type the caller chooses. objectToJson goes the other way and returns an empty string on
 * failure.
 */
package com.privalix.passenger.core;

import android.text.TextUtils;

import com.privalix.passenger.entry.LWLoginEntry;
import com.privalix.passenger.entry.LWUserEntry;
import com.privalix.passenger.entry.ServerEntry;
import com.privalix.passenger.entry.ZWCardAllMessageEntry;
import com.privalix.passenger.entry.ZWCardMessageEntry;
import com.privalix.passenger.entry.ZWCommentEntry;
import com.privalix.passenger.entry.ZWDriverEntry;
import com.privalix.passenger.entry.ZWIntegraklMessageEntry;
import com.privalix.passenger.entry.ZWIntegralEntry;
import com.privalix.passenger.entry.ZWKnowEntry;
import com.privalix.passenger.entry.ZWSeeOrderEntry;
import com.privalix.passenger.entry.ZWSendcarEntry;
import com.privalix.passenger.entry.ZWUserMoneyEntry;
import com.privalix.passenger.entry.ZWUserMoneyListEntry;
import com.privalix.passenger.tool.LogBox;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * @Description 数据格式转化工具类
 */
public class ZWParseUtil {

    private static String tag = "ZWParseUtil";

    /**
     * Shared by every method and created once in the static block, so it is set before any method
     * can run.
     */
    private static Gson gson = null;

    static {
        if (gson == null) {
            gson = new Gson();
        }
    }

    /**
     * Type of the ServerEntry envelope, built once and reused by parseQtDataEntry.
     */
    private static final Type ServerMap = new TypeToken<ServerEntry>() {
    }.getType();

    /**
     * 普通通用解析：解析data字段为指定类型
     */
    private static Object parseQtDataEntry(String json, Type types) {

        Object obj = null;
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        try {
            // A body that is just "null" leaves entity null; the NullPointerException on
            // entity.data is then caught, so the method returns null.
            ServerEntry entity = gson.fromJson(json, ServerMap);
            // data is written back to JSON text so Gson can bind it again to the caller's types;
            // if the field is missing this yields "null", and the result is null.
            String data = gson.toJson(entity.data);
            obj = gson.fromJson(data, types);
            // Logged only after both parses succeed.
            LogBox.i(tag, "" + entity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * code的解析
     */
    public static int parseCode(String json) {
        // 0 is returned both for empty input and for any parse failure, so a server code of 0
        // looks the same as bad input.
        int code = 0;
        if (TextUtils.isEmpty(json)) {
            return 0;
        }

        try {
            Type type = new TypeToken<LWLoginEntry>() {
            }.getType();
            LWLoginEntry entity = gson.fromJson(json, type);
            code = entity.code;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return code;
    }


    /**
     * 用户信息的解析
     */
    public static LWUserEntry user(String json) {

        LWUserEntry userEntry = null;
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        try {
            Type type = new TypeToken<LWLoginEntry>() {
            }.getType();
            LWLoginEntry entity = gson.fromJson(json, type);
            // Only the user field of the login wrapper is kept; it is null when the JSON has no
            // user object.
            userEntry = entity.user;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return userEntry;
    }

    /**
     * 用车须知的信息解析
     */
    public static ZWKnowEntry knowMessage(String json) {

        ZWKnowEntry knowEntry = null;
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        try {
            // For a plain class this TypeToken gives the same Type as the class itself; unlike
            // parseQtDataEntry, the whole body is bound to the entity without unwrapping data.
            Type type = new TypeToken<ZWKnowEntry>() {
            }.getType();
            knowEntry = gson.fromJson(json, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return knowEntry;
    }

    /**
     * 积分说明的信息解析
     */
    public static ZWIntegralEntry integralMessage(String json) {

        ZWIntegralEntry integralEntry = null;
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        try {
            Type type = new TypeToken<ZWIntegralEntry>() {
            }.getType();
            integralEntry = gson.fromJson(json, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return integralEntry;
    }


    /**
     * 积分详细记录详细信息解析
     */
    public static ZWIntegraklMessageEntry integralMessageEntry(String json) {

        ZWIntegraklMessageEntry integralEntry = null;
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        try {
            Type type = new TypeToken<ZWIntegraklMessageEntry>() {
            }.getType();
            // Malformed JSON makes Gson throw, which lands in the catch and leaves the result
            // null.
            integralEntry = gson.fromJson(json, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return integralEntry;
    }

    /**
     * 对司机进行评论页面
     */
    public static ZWCommentEntry commentEntryUtil(String json) {

        ZWCommentEntry commentEntry = null;
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        try {
            Type type = new TypeToken<ZWCommentEntry>() {
            }.getType();
            commentEntry = gson.fromJson(json, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return commentEntry;
    }


    /**
     * 判断订单的页面信息
     */
    public static ZWSeeOrderEntry seeOrderEntryUtil(String json) {

        ZWSeeOrderEntry seeOrderEntry = null;
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        try {
            Type type = new TypeToken<ZWSeeOrderEntry>() {
            }.getType();
            seeOrderEntry = gson.fromJson(json, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return seeOrderEntry;
    }

    /**
     * 判断趣的快（招飞快车）的页面信息
     */
    public static ZWSendcarEntry sendcarEntryUtil(String json) {

        ZWSendcarEntry sendcarEntry = null;
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        try {
            Type type = new TypeToken<ZWSendcarEntry>() {
            }.getType();
            // Fields absent from the JSON keep Gson's defaults in the entity, so a partial body
            // still yields a non-null object.
            sendcarEntry = gson.fromJson(json, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sendcarEntry;
    }


    /**
     * 判断精英车主(招精英车)的页面信息
     */
    public static ZWDriverEntry sendcarMoreEntryUtil(String json) {

        ZWDriverEntry driverEntry = null;
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        try {
            Type type = new TypeToken<ZWDriverEntry>() {
            }.getType();
            driverEntry = gson.fromJson(json, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return driverEntry;
    }

    /**
     * 我的钱包的页面实体解析
     */
    public static ZWUserMoneyEntry getUserMoney(String json) {
        ZWUserMoneyEntry userMoneyEntry = null;
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        try {
            Type type = new TypeToken<ZWUserMoneyEntry>() {
            }.getType();
            userMoneyEntry = gson.fromJson(json, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return userMoneyEntry;
    }

    /**
     * 获取充值记录列表
     */
    public static ZWUserMoneyListEntry getUserMoneyList(String json) {
        ZWUserMoneyListEntry userMoneyListEntry = null;
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        try {
            Type type = new TypeToken<ZWUserMoneyListEntry>() {
            }.getType();
            userMoneyListEntry = gson.fromJson(json, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return userMoneyListEntry;
    }

    /**
     * 获得预定卡内容页面
     */
    public static ZWCardMessageEntry getUserMoneyCard(String json) {
        ZWCardMessageEntry cardMessageEntry = null;
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        try {
            Type type = new TypeToken<ZWCardMessageEntry>() {
            }.getType();
            cardMessageEntry = gson.fromJson(json, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cardMessageEntry;
    }


    /**
     * 获得预定全部卡内容页面
     */
    public static ZWCardAllMessageEntry getUserMoneyCardList(String json) {
        ZWCardAllMessageEntry cardAllMessageEntry = null;
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        try {
            Type type = new TypeToken<ZWCardAllMessageEntry>() {
            }.getType();
            // As in the other parsers, a body that is just "null" yields null without an
            // exception.
            cardAllMessageEntry = gson.fromJson(json, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cardAllMessageEntry;
    }
    //////////////////////// 解析结束 //////////////////////////////


    /**
     * 将Object类转化为json新式    [Gson]
     *
     * @param obj
     * @return
     */
    public static String objectToJson(Object obj) {
        String ret = "";
        try {
            // A null obj is written as the text "null"; the empty string comes back only when
            // toJson throws.
            ret = gson.toJson(obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

}
