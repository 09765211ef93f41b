// Stand-in for the WeChat SDK's API object (see WXAPIFactory).
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelpay.PayReq;

public interface IWXAPI {

	/** Hands the request to WeChat; false when it is incomplete. */
	boolean sendReq(PayReq req);

	/** Reads WeChat's answer out of the intent that opened the app's entry activity; false if none. */
	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
