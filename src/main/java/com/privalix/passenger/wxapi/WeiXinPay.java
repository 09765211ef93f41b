/*
 * Copies the payment parameters from an LWWeixinPayEntry into a PayReq and hands it to the WeChat
 * app through IWXAPI.
 */
package com.privalix.passenger.wxapi;

import android.content.Context;

import com.privalix.passenger.entry.LWWeixinPayEntry;
import com.privalix.passenger.tool.LogBox;
import com.privalix.passenger.tool.ToastBox;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付：用服务器给的预支付信息调起微信，结果由 WXPayEntryActivity 以广播送回
 */
public class WeiXinPay {
	private IWXAPI api;

	public WeiXinPay(Context context) {
		api = WXAPIFactory.createWXAPI(context);
	}

	public void sendPayReq(LWWeixinPayEntry entry) {
		PayReq req = new PayReq();
		req.appId = entry.appid;
		req.partnerId = entry.partnerid;
		req.prepayId = entry.prepayid;
		req.packageValue = entry._package;
		req.nonceStr = entry.noncestr;
		req.timeStamp = entry.timestamp;
		req.sign = entry.sign;
		// Failure is reported here only when sendReq returns false, meaning the request was not
		// handed over. The outcome of a delivered request arrives later.
		if (!api.sendReq(req)) {
			LogBox.e("WeiXinPay", "微信支付调起失败");
			ToastBox.s("支付失败");
		}
	}
}
