/*
 * Splits the raw pay result on semicolons and keeps only the text between the braces of the
 * resultStatus part; all other parts are ignored.
 */
package com.privalix.passenger.pay;

/**
 * 支付宝支付结果，形如 resultStatus={9000};memo={..};result={..}
 * resultStatus：9000 支付成功，8000 结果确认中，其他为失败
 */
public class Result {
	public String resultStatus;

	public Result(String rawResult) {
		if (rawResult == null) {
			return;
		}
		for (String part : rawResult.split(";")) {
			if (part.startsWith("resultStatus")) {
				resultStatus = getValue(part, "resultStatus");
			}
		}
	}

	private String getValue(String content, String key) {
		String prefix = key + "={";
		int start = content.indexOf(prefix) + prefix.length();
		int end = content.lastIndexOf("}");
		// A missing prefix makes indexOf give -1, so start falls below the prefix length and null
		// is returned; e.g. resultStatus={9000} gives 9000.
		return start >= prefix.length() && end >= start ? content.substring(start, end) : null;
	}
}
