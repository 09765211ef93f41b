/*
 * Builds one POST request per server action, each with a fixed URL and its own set of form keys,
 * and hands it to the application's addServerRequest so the reply arrives later through the
 * caller's RequestListener. Each listener-based method follows the same three steps: fill a
 * StringParams, wrap it in a ServerRequest, and queue it, without waiting for the reply. The
 * complaint upload differs: it sends a form through FilePostUpload and blocks its caller until the
 * reply text is back. The URLs are static strings joined from baseUrl when the class loads.
 */
package com.privalix.passenger.core;

import com.android.volley.Request;
import com.privalix.passenger.app.OurApplication;
import com.privalix.passenger.core.ServerRequest.StringParams;
import com.privalix.passenger.listener.RequestListener;
import com.privalix.passenger.tool.FilePostUpload;
import com.privalix.passenger.tool.LogBox;

import java.util.Map;

public class LWRequestManager {
	public static String tag = "lw_request";
	/**
	 * Every URL below is concatenated once during static initialization, so assigning a new
	 * baseUrl later leaves all of them unchanged.
	 */
	public static String baseUrl = "https://www.taxi-app.example";

	public static String registerUrl = baseUrl + "/client/useregister";
	public static String sendSmsUrl = baseUrl + "/client/sendsms";
	public static String checkSmsUrl = baseUrl + "/client/smscheck";
	public static String getUserInfoUrl = baseUrl + "/client/getuserinfo";
	public static String changeUserInfoUrl = baseUrl + "/client/updateuserinfo";
	public static String findpasswordUrl = baseUrl + "/client/finduserpwd";
	public static String changeUserImgUrl = baseUrl + "/client/updateuserlogo";
	public static String getOrderUrl = baseUrl + "/client/getuserorderlist";
	public static String getOrderCommentUrl = baseUrl + "/client/getuserorder";
	public static String cancleOrderUrl = baseUrl + "/client/getusercancelorder";
	public static String deleteOrderComment = baseUrl + "/client/deleteorderappraise";
	public static String changeOrderComment = baseUrl + "/client/userupdateappraise";
	public static String complaintUrl = baseUrl + "/client/usertoushugetorder";
	public static String toushuUrl = baseUrl + "/client/usertousuorder";
	public static String jieruUrl = baseUrl + "/client/upuserorderinterposeinfo";
	public static String tuikuanUrl = baseUrl + "/client/upuserdrawbackinfo";
	public static String sureorderUrl = baseUrl + "/client/sureorderover";
	/**
	 * Unlike the URLs above, this one is private and final, so only postGetOrderPrice uses it and
	 * it cannot be reassigned.
	 */
	private final static String getorderprice = baseUrl + "/client/getorderprice";
	// 注册
	public static void postRegister(String phone, String pwd, RequestListener mRequestListener) {
		// Phone and password go out as plain form fields named phone and pwd; the server's reply
		// reaches mRequestListener, not this method.
		StringParams stringParams = new StringParams();
		stringParams.put("phone", phone);
		stringParams.put("pwd", pwd);
		ServerRequest request = new ServerRequest(Request.Method.POST, registerUrl, stringParams, mRequestListener);
		OurApplication.getInstance().addServerRequest(request);
	};

	// 获取验证码
	public static void postSendSms(String phone, RequestListener mRequestListener) {
		StringParams stringParams = new StringParams();
		stringParams.put("phone", phone);
		ServerRequest request = new ServerRequest(Request.Method.POST, sendSmsUrl, stringParams, mRequestListener);
		OurApplication.getInstance().addServerRequest(request);
	}

	// 验证码校验
	public static void postCheckSms(String phone, String code, RequestListener mRequestListener) {
		StringParams stringParams = new StringParams();
		stringParams.put("phone", phone);
		// The code travels under the key smscode, the same key postFindPwd uses.
		stringParams.put("smscode", code);
		ServerRequest request = new ServerRequest(Request.Method.POST, checkSmsUrl, stringParams, mRequestListener);
		OurApplication.getInstance().addServerRequest(request);
	}

	// 获取用户信息
	public static void postGetUserInfo(String uid, RequestListener mRequestListener) {
		StringParams stringParams = new StringParams();
		stringParams.put("uid", uid);
		ServerRequest request = new ServerRequest(Request.Method.POST, getUserInfoUrl, stringParams, mRequestListener);
		OurApplication.getInstance().addServerRequest(request);
	}

	// 修改用户信息
	public static void postChangeUserInfo(String uid, String type, String value, RequestListener mRequestListener) {
		StringParams stringParams = new StringParams();
		stringParams.put("uid", uid);
		// type names which user field to change and value holds its new content; both are passed
		// through as given.
		stringParams.put("type", type);
		stringParams.put("value", value);
		// Writes uid, type and value to the error log on every call, before the request is queued.
		LogBox.e(tag, "uid:" + uid + "---type:" + type + "---value:" + value);
		ServerRequest request = new ServerRequest(Request.Method.POST, changeUserInfoUrl, stringParams,
				mRequestListener);
		OurApplication.getInstance().addServerRequest(request);
	}

	// 修改或忘记密码
	public static void postFindPwd(String phone, String newpwd, String smscode, RequestListener mRequestListener) {
		StringParams stringParams = new StringParams();
		stringParams.put("phone", phone);
		stringParams.put("newpwd", newpwd);
		stringParams.put("smscode", smscode);
		ServerRequest request = new ServerRequest(Request.Method.POST, findpasswordUrl, stringParams, mRequestListener);
		OurApplication.getInstance().addServerRequest(request);
	}

	// 获取订单列表
	public static void postGetOrder(String uid, int type, int page, RequestListener mRequestListener) {
		StringParams stringParams = new StringParams();
		stringParams.put("uid", uid);
		// StringParams holds only strings, so type and page are converted; page 2, for example, is
		// sent as pageNumber=2.
		stringParams.put("type", String.valueOf(type));
		stringParams.put("pageNumber", String.valueOf(page));
		ServerRequest request = new ServerRequest(Request.Method.POST, getOrderUrl, stringParams, mRequestListener);
		OurApplication.getInstance().addServerRequest(request);
	}

	// 获取订单评价
	public static void postGetOrderComment(String uid, String orderid, RequestListener mRequestListener) {
		StringParams stringParams = new StringParams();
		stringParams.put("uid", uid);
		stringParams.put("orderid", orderid);
		ServerRequest request = new ServerRequest(Request.Method.POST, getOrderCommentUrl, stringParams,
				mRequestListener);
		OurApplication.getInstance().addServerRequest(request);
	}

	// 取消订单
	public static void postCancleOrder(String uid, String orderid, RequestListener mRequestListener) {
		StringParams stringParams = new StringParams();
		stringParams.put("uid", uid);
		stringParams.put("orderid", orderid);
		// uid and orderid together pick the order; the same pair is sent by postGetOrderComment,
		// postComplaint and postSureOrder to their own URLs.
		ServerRequest request = new ServerRequest(Request.Method.POST, cancleOrderUrl, stringParams, mRequestListener);
		OurApplication.getInstance().addServerRequest(request);
	}

	// 删除订单评论
	public static void postDeleteOrderComment(String uid, String apid, RequestListener mRequestListener) {
		StringParams stringParams = new StringParams();
		stringParams.put("uid", uid);
		stringParams.put("apid", apid);
		ServerRequest request = new ServerRequest(Request.Method.POST, deleteOrderComment, stringParams,
				mRequestListener);
		OurApplication.getInstance().addServerRequest(request);
	}

	// 获取投诉工单
	public static void postComplaint(String uid, String orderid, RequestListener mRequestListener) {
		StringParams stringParams = new StringParams();
		stringParams.put("uid", uid);
		stringParams.put("orderid", orderid);
		ServerRequest request = new ServerRequest(Request.Method.POST, complaintUrl, stringParams, mRequestListener);
		OurApplication.getInstance().addServerRequest(request);
	}

	// 投诉
	private static String result = null;

	/**
	 * Unlike the other calls, this one takes no listener. It uploads through FilePostUpload on a
	 * new thread instead of the request queue, and returns that upload's reply once it is in, so
	 * it is called off the main thread. One upload runs at a time, since its reply passes through
	 * the one field result.
	 */
	public static synchronized String postTouShuOrder(final Map<String, String> textMap, final Map<String, String> fileMap) {
		// A fresh thread is started for each upload and discarded after join, so no thread pool is
		// involved.
		Thread upload = new Thread(
	
			new Runnable() {
				@Override
				public void run() {
					// Runs on the new thread; the text formUpload returns is stored in the shared
					// field for the waiting caller.
					result = FilePostUpload.formUpload(toushuUrl, textMap, fileMap);
				}
			});
			upload.start();
			try {
				// join blocks until the upload thread ends, which also makes its write to result
				// visible here; without it the method would return before the upload finished.
				upload.join();
			} catch (InterruptedException e) {
				// If the waiting thread is interrupted, null is returned at once.
				result = null;
			}
			return result;
	}

	// 申请介入
	public static void postJieRu(String uid, String orderid, String title, String content,
			RequestListener mRequestListener) {
		StringParams stringParams = new StringParams();
		stringParams.put("uid", uid);
		stringParams.put("orderid", orderid);
		stringParams.put("interpose_title", title);
		stringParams.put("interpose_content", content);
		ServerRequest request = new ServerRequest(Request.Method.POST, jieruUrl, stringParams, mRequestListener);
		OurApplication.getInstance().addServerRequest(request);
	}

	// 退款申请
	public static void postTuiKuan(String uid, String orderid, String price, String reason,
			RequestListener mRequestListener) {
		StringParams stringParams = new StringParams();
		stringParams.put("uid", uid);
		stringParams.put("orderid", orderid);
		// price is passed on unchanged as a string under drawback_price; no number check happens
		// here.
		stringParams.put("drawback_price", price);
		stringParams.put("drawback_reason", reason);
		ServerRequest request = new ServerRequest(Request.Method.POST, tuikuanUrl, stringParams, mRequestListener);
		OurApplication.getInstance().addServerRequest(request);
	}

	// 确认完成订单
	public static void postSureOrder(String uid, String orderid, RequestListener mRequestListener) {
		StringParams stringParams = new StringParams();
		stringParams.put("uid", uid);
		stringParams.put("orderid", orderid);
		ServerRequest request = new ServerRequest(Request.Method.POST, sureorderUrl, stringParams, mRequestListener);
		OurApplication.getInstance().addServerRequest(request);
	}
	// 获取订单价格信息
	public static void postGetOrderPrice(String orderid,RequestListener mRequestListener) {
		StringParams stringParams = new StringParams();
		// Only the order id is sent; unlike the other order calls, no uid is included.
		stringParams.put("orderid", orderid);
		ServerRequest request = new ServerRequest(Request.Method.POST, getorderprice, stringParams, mRequestListener);
		OurApplication.getInstance().addServerRequest(request);
	}
}
