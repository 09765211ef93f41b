// Stand-in for the WeChat SDK's handler of what WeChat hands back to the app.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelpay.PayResp;

public interface IWXAPIEventHandler {

	void onResp(PayResp resp);
}
