/*
 * Static helpers for the server calls of the ZW screens. A POST helper puts its arguments into a
 * StringParams map under the field names its endpoint expects and sends a ServerRequest to that
 * endpoint's address. The GET helpers send no parameters. Every request goes on the application's
 * one queue through OurApplication.addServerRequest, so the application must be created first. The
 * outcome reaches the caller only through the RequestListener it passed in.
 */
package com.privalix.passenger.core;

import com.android.volley.Request;
import com.privalix.passenger.app.OurApplication;
import com.privalix.passenger.core.ServerRequest.StringParams;
import com.privalix.passenger.listener.RequestListener;

/**
 * The ZW screens' server calls: login, password, wallet and payout accounts, points, the info
 * pages, feedback, order details and sent trips. Each POST fills a StringParams map with the
 * keys its endpoint expects; the argument-less calls are GETs. Replies arrive through the
 * RequestListener.
 */
public class ZWRequestManager {
	/**
	 * The endpoint addresses below are built from this value once, when the class is loaded;
	 * changing baseUrl later leaves them pointing where they were.
	 */
	public static String baseUrl = "https://www.app.example";
	public static String loginUrl = baseUrl + "/client/userlogin";
	public static String changePwdUrl = baseUrl + "/client/updateuserpwd";
	public static String userMoneyUrl = baseUrl + "/client/getusermoney";
	public static String userMoneyListUrl = baseUrl + "/client/getusermoneynotes";
	public static String getUserMoneyUrl = baseUrl + "/client/usergetmoney";
	public static String userCardsUrl = baseUrl + "/client/getusercards";
	public static String addCardUrl = baseUrl + "/client/useraddcard";
	public static String deleteCardUrl = baseUrl + "/client/userdeletecard";
	public static String integralUrl = baseUrl + "/client/getuserpoint";
	public static String integralMessageUrl = baseUrl + "/client/getuserpointnotes";
	public static String integralRuleUrl = baseUrl + "/client/getpointrule";
	public static String aboutUrl = baseUrl + "/client/getaboutus";
	public static String contactUrl = baseUrl + "/client/getcontactus";
	public static String lawUrl = baseUrl + "/client/getlawrule";
	public static String userKnowUrl = baseUrl + "/client/getuserknow";
	public static String passwordContrlUrl = baseUrl + "/client/getpasswordcontrl";
	public static String feedbackUrl = baseUrl + "/client/userfeedback";
	public static String orderInfoUrl = baseUrl + "/client/getorderinfo";
	public static String sendInfoUrl = baseUrl + "/client/getusersendinfo";
	public static String sendInfoDetailUrl = baseUrl + "/client/getsendinfodetail";

	// 登录
	public static void postLogin(String phone, String pwd, RequestListener mRequestListener) {
		// The phone and password are sent as given under "phone" and "pwd".
		StringParams stringParams = new StringParams();
		stringParams.put("phone", phone);
		stringParams.put("pwd", pwd);
		ServerRequest request = new ServerRequest(Request.Method.POST, loginUrl, stringParams, mRequestListener);
		OurApplication.getInstance().addServerRequest(request);
	}

	// 修改密码
	public static void postCPWD(String uid, String oldPwd, String newPwd, RequestListener mRequestListener) {
		// Both passwords are sent as given, under "oldpwd" and "newpwd", along with the uid.
		StringParams stringParams = new StringParams();
		stringParams.put("uid", uid);
		stringParams.put("oldpwd", oldPwd);
		stringParams.put("newpwd", newPwd);
		ServerRequest request = new ServerRequest(Request.Method.POST, changePwdUrl, stringParams, mRequestListener);
		OurApplication.getInstance().addServerRequest(request);
	}

	// 我的钱包：余额
	public static void postUserMoney(String uid, RequestListener mRequestListener) {
		// Only the uid is sent; the reply goes to the caller's listener.
		StringParams stringParams = new StringParams();
		stringParams.put("uid", uid);
		ServerRequest request = new ServerRequest(Request.Method.POST, userMoneyUrl, stringParams, mRequestListener);
		OurApplication.getInstance().addServerRequest(request);
	}

	// 资金明细（分页）
	public static void postUserMoneyList(String uid, int page, RequestListener mRequestListener) {
		StringParams stringParams = new StringParams();
		stringParams.put("uid", uid);
		// The page number goes as its decimal text under "pageNumber", so page 2 is sent as "2".
		stringParams.put("pageNumber", String.valueOf(page));
		ServerRequest request = new ServerRequest(Request.Method.POST, userMoneyListUrl, stringParams, mRequestListener);
		OurApplication.getInstance().addServerRequest(request);
	}

	// 提现
	public static void postGetUserMoney(String cardId, String money, String uid, RequestListener mRequestListener) {
		StringParams stringParams = new StringParams();
		// The payout account id goes under "cardid" and the amount as the caller's string under
		// "money"; it is not parsed or checked here.
		stringParams.put("cardid", cardId);
		stringParams.put("money", money);
		stringParams.put("uid", uid);
		ServerRequest request = new ServerRequest(Request.Method.POST, getUserMoneyUrl, stringParams, mRequestListener);
		OurApplication.getInstance().addServerRequest(request);
	}

	// 提现账户列表
	public static void postUserMoneyCard(String uid, RequestListener mRequestListener) {
		// Only the uid is sent; the accounts come back through the listener.
		StringParams stringParams = new StringParams();
		stringParams.put("uid", uid);
		ServerRequest request = new ServerRequest(Request.Method.POST, userCardsUrl, stringParams, mRequestListener);
		OurApplication.getInstance().addServerRequest(request);
	}

	// 添加提现账户
	public static void postUserMoneyAddCard(String number, String name, String cardName, String type, String uid, RequestListener mRequestListener) {
		StringParams stringParams = new StringParams();
		// The account number, holder name and bank name go under their ucard_ keys, the same field
		// names CardListVIewAdapter reads from ZWCardEntry.
		stringParams.put("ucard_number", number);
		stringParams.put("ucard_name", name);
		stringParams.put("ucard_cardname", cardName);
		// type is passed through as given.
		stringParams.put("type", type);
		stringParams.put("uid", uid);
		ServerRequest request = new ServerRequest(Request.Method.POST, addCardUrl, stringParams, mRequestListener);
		OurApplication.getInstance().addServerRequest(request);
	}

	// 删除提现账户
	public static void postDeleteUserMoneyCard(String cardId, String uid, RequestListener mRequestListener) {
		StringParams stringParams = new StringParams();
		// Both the account id and the uid are sent under "cardid" and "uid".
		stringParams.put("cardid", cardId);
		stringParams.put("uid", uid);
		ServerRequest request = new ServerRequest(Request.Method.POST, deleteCardUrl, stringParams, mRequestListener);
		OurApplication.getInstance().addServerRequest(request);
	}

	// 积分
	public static void postIntegral(String uid, RequestListener mRequestListener) {
		// Only the uid is sent.
		StringParams stringParams = new StringParams();
		stringParams.put("uid", uid);
		ServerRequest request = new ServerRequest(Request.Method.POST, integralUrl, stringParams, mRequestListener);
		OurApplication.getInstance().addServerRequest(request);
	}

	// 积分明细（分页）
	public static void postIntegralMessage(String uid, int page, RequestListener mRequestListener) {
		StringParams stringParams = new StringParams();
		stringParams.put("uid", uid);
		// Paged like the money list: the page goes as decimal text under "pageNumber".
		stringParams.put("pageNumber", String.valueOf(page));
		ServerRequest request = new ServerRequest(Request.Method.POST, integralMessageUrl, stringParams, mRequestListener);
		OurApplication.getInstance().addServerRequest(request);
	}

	// 积分规则
	public static void getIntegralRule(RequestListener mRequestListener) {
		// A GET with no parameters; the server decides all the content.
		ServerRequest request = new ServerRequest(Request.Method.GET, integralRuleUrl, mRequestListener);
		OurApplication.getInstance().addServerRequest(request);
	}

	// 关于我们
	public static void getAboutMessage(RequestListener mRequestListener) {
		// Same form as getIntegralRule, only the address differs.
		ServerRequest request = new ServerRequest(Request.Method.GET, aboutUrl, mRequestListener);
		OurApplication.getInstance().addServerRequest(request);
	}

	// 联系我们
	public static void getContaceOur(RequestListener mRequestListener) {
		// Same form as getIntegralRule, only the address differs.
		ServerRequest request = new ServerRequest(Request.Method.GET, contactUrl, mRequestListener);
		OurApplication.getInstance().addServerRequest(request);
	}

	// 法律条款
	public static void getLawRule(RequestListener mRequestListener) {
		// Same form as getIntegralRule, only the address differs.
		ServerRequest request = new ServerRequest(Request.Method.GET, lawUrl, mRequestListener);
		OurApplication.getInstance().addServerRequest(request);
	}

	// 用车须知
	public static void getUserKnow(RequestListener mRequestListener) {
		// Same form as getIntegralRule, only the address differs.
		ServerRequest request = new ServerRequest(Request.Method.GET, userKnowUrl, mRequestListener);
		OurApplication.getInstance().addServerRequest(request);
	}

	// 运行许可
	public static void getPasswordContrl(RequestListener mRequestListener) {
		// Same form as getIntegralRule, only the address differs.
		ServerRequest request = new ServerRequest(Request.Method.GET, passwordContrlUrl, mRequestListener);
		OurApplication.getInstance().addServerRequest(request);
	}

	// 意见反馈
	public static void postFeedBackMessage(String uid, String title, String content, RequestListener mRequestListener) {
		StringParams stringParams = new StringParams();
		// Title and content go as given; nothing here checks whether they are empty.
		stringParams.put("uid", uid);
		stringParams.put("title", title);
		stringParams.put("content", content);
		ServerRequest request = new ServerRequest(Request.Method.POST, feedbackUrl, stringParams, mRequestListener);
		OurApplication.getInstance().addServerRequest(request);
	}

	// 订单详情
	public static void postSeeOrderMessage(String uid, String orderNumber, RequestListener mRequestListener) {
		StringParams stringParams = new StringParams();
		stringParams.put("uid", uid);
		// The order number goes under "orderid", together with the uid.
		stringParams.put("orderid", orderNumber);
		ServerRequest request = new ServerRequest(Request.Method.POST, orderInfoUrl, stringParams, mRequestListener);
		OurApplication.getInstance().addServerRequest(request);
	}

	// 我发出的行程（分页）
	public static void postSendCarMessage(String uid, int page, RequestListener mRequestListener) {
		StringParams stringParams = new StringParams();
		stringParams.put("uid", uid);
		// Paged the same way as the money and points lists; ZWSendcarAdapter lists the trips that
		// come back.
		stringParams.put("pageNumber", String.valueOf(page));
		ServerRequest request = new ServerRequest(Request.Method.POST, sendInfoUrl, stringParams, mRequestListener);
		OurApplication.getInstance().addServerRequest(request);
	}

	// 行程详情与司机竞价
	public static void postSendCarMoreMessage(String infoId, RequestListener mRequestListener) {
		StringParams stringParams = new StringParams();
		// Takes only the trip id, sent under "infoid", which is the same key ZWSendcarAdapter uses
		// when it starts the bids screen.
		stringParams.put("infoid", infoId);
		ServerRequest request = new ServerRequest(Request.Method.POST, sendInfoDetailUrl, stringParams, mRequestListener);
		OurApplication.getInstance().addServerRequest(request);
	}
}
