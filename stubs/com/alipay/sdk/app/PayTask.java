// Stand-in for the Alipay SDK's PayTask (billing, not rebuilt): pay answers unpaid, in Alipay's
// result form resultStatus={..};memo={..};result={..}. Only a test's own call of setPaid(true)
// makes it answer paid (9000); nothing in the app calls setPaid.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	private static volatile boolean paid;

	/**
	 * The activity is ignored; the SDK shows its payment page from it.
	 */
	public PayTask(Activity activity) {
	}

	/** For tests only: whether the stand-in answers paid from now on. */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	/** Pays the order described by payInfo; blocking, so called off the main thread. */
	public String pay(String payInfo) {
		if (paid) {
			return "resultStatus={9000};memo={};result={" + payInfo + "&success=\"true\"}";
		}
		return "resultStatus={6001};memo={支付未完成};result={}";
	}
}
