/*
 * Receives WeChat's reply to a payment request, turns its error code into a true/false broadcast
 * and closes itself.
 */
package com.privalix.passengerclient.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.privalix.passenger.tool.LogBox;
import com.tencent.mm.sdk.modelpay.PayResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付回调：把支付结果以"com.privalix.pay.finish"广播（boolean "result"）交给支付页面
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// handleIntent passes a recognised reply to onResp. When it returns false there is nothing
		// to wait for, so the activity closes at once.
		if (!WXAPIFactory.createWXAPI(this).handleIntent(getIntent(), this)) {
			finish();
		}
	}

	@Override
	public void onResp(PayResp resp) {
		LogBox.e("wxzf", "errCode: " + resp.errCode);
		Intent intent = new Intent("com.privalix.pay.finish");
		// setPackage keeps the broadcast inside this app. Only ERR_OK counts as paid; every other
		// code, a cancel included, is sent as false.
		intent.setPackage(getPackageName());
		intent.putExtra("result", resp.errCode == PayResp.ERR_OK);
		sendBroadcast(intent);
		finish();
	}
}
