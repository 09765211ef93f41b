// Stand-in for the WeChat SDK's pay response: how a pay ended (errCode ERR_OK = paid).
package com.tencent.mm.sdk.modelpay;

public class PayResp {
	public static final int ERR_OK = 0;
	public static final int ERR_USER_CANCEL = -2;

	public int errCode;
}
