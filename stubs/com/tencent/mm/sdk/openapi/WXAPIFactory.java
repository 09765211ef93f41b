// Stand-in for the WeChat SDK's API factory together with the WeChat app (billing, not rebuilt).
// A complete pay request is answered as WeChat does, by opening the app's
// <package>.wxapi.WXPayEntryActivity with the response, which handleIntent reads. The answer is
// unpaid (ERR_USER_CANCEL); only a test's own call of setPaid(true) makes it paid (ERR_OK).
// Nothing in the app calls setPaid.
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {
	private static final String EXTRA_ERR_CODE = "_wxapi_payresp_errcode";
	private static volatile boolean paid;

	/** For tests only: whether the stand-in's WeChat answers paid from now on. */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	/**
	 * In this stub it takes only the context; the SDK's createWXAPI is also given the app's WeChat
	 * app ID.
	 */
	public static IWXAPI createWXAPI(final Context context) {
		return new IWXAPI() {
			@Override
			public boolean sendReq(PayReq req) {
				if (!req.checkArgs()) {
					return false;
				}
				Intent answer = new Intent();
				answer.setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity");
				answer.putExtra(EXTRA_ERR_CODE, paid ? PayResp.ERR_OK : PayResp.ERR_USER_CANCEL);
				if (!(context instanceof Activity)) {
					answer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}
				context.startActivity(answer);
				return true;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
					return false;
				}
				PayResp resp = new PayResp();
				resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, PayResp.ERR_USER_CANCEL);
				handler.onResp(resp);
				return true;
			}
		};
	}
}
