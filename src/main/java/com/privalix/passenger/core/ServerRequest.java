/*
 * Wraps Volley's StringRequest so every reply is logged and passed to a RequestListener as text,
 * either the body on success or a message built from the error. The four-argument constructor also
 * carries form fields, which getParams supplies when Volley writes the body; both constructors
 * then set the same retry policy. Responses are decoded as UTF-8 when the server names no charset.
 */
package com.privalix.passenger.core;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.privalix.passenger.app.OurApplication;
import com.privalix.passenger.listener.RequestListener;
import com.privalix.passenger.tool.LogBox;

import java.util.HashMap;
import java.util.Map;

public class ServerRequest extends StringRequest {
	public static final String tag = "ServerRequest";
	private StringParams params;
	public static final String TYPE_UTF8_CHARSET = "charset=UTF-8";

	public ServerRequest(int method, String url, final RequestListener mRequestListener) {
		super(method, url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				LogBox.i(tag, "GET------------服务器响应成功");
				LogBox.i(tag, response);
				if (mRequestListener != null)
					mRequestListener.onSuccessResponse(response);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				LogBox.i(tag, "GET------------请求响应失败");
				if (mRequestListener != null) {
					// The VolleyError is turned into text by ZLVolleyError before the listener
					// sees it, so listeners receive a string, never the error object.
					String messeage = ZLVolleyError.getMessage(error, OurApplication.getInstance());
					LogBox.e(tag, messeage.toString());
					mRequestListener.onFailureResponse(messeage);
				}
			}
		});
		config();
	}

	public ServerRequest(int method, String url, StringParams params, final RequestListener mRequestListener) {
		super(method, url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				LogBox.i(tag, "POST----------服务器响应成功");
				LogBox.i(tag, response);
				if (mRequestListener != null)
					mRequestListener.onSuccessResponse(response);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				LogBox.i(tag, "POST----------请求响应失败");
				if (mRequestListener != null) {
					String messeage = ZLVolleyError.getMessage(error, OurApplication.getInstance());
					LogBox.e(tag, messeage.toString());
					mRequestListener.onFailureResponse(messeage);
				}
			}
		});
		this.params = params;
		LogBox.i(tag, toString());
		config();
	}

	@Override
	public Map<String, String> getParams() throws AuthFailureError {
		// Without params this falls back to Volley's default, which supplies no form body.
		return this.params == null ? super.getParams() : params.map();
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		return new HashMap<String, String>();
	}

	// Force UTF-8 decoding when the server omits or uses another charset
	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		try {
			// Volley takes the charset from this header and otherwise uses ISO-8859-1, so a header
			// of text/html becomes text/html;charset=UTF-8 before parsing; if the header cannot be
			// changed, the exception is printed and the response is parsed as received.
			String contentType = response.headers.get("Content-Type");
			if (contentType == null) {
				contentType = TYPE_UTF8_CHARSET;
				response.headers.put("Content-Type", contentType);
			} else if (!contentType.contains("UTF-8")) {
				contentType += ";" + TYPE_UTF8_CHARSET;
				response.headers.put("Content-Type", contentType);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return super.parseNetworkResponse(response);
	}

	private void config() {
		// Each attempt starts with a 15000 ms timeout and up to 2 retries follow; with a backoff
		// multiplier of 1.0 Volley doubles the timeout on each retry, giving 15, 30 and then 60
		// seconds.
		setRetryPolicy(new DefaultRetryPolicy(15000, 2, 1.0f));
	}

	public StringParams getStringParams() {
		return params;
	}

	@Override
	public String toString() {
		// Lists only the parameter keys, for example [phone, pwd], in HashMap order, so the
		// constructor's log line leaves values out.
		return params != null ? params.map().keySet().toString() : "params == null";
	}

	public static class StringParams {
		private HashMap<String, String> params = new HashMap<String, String>();

		public void put(String key, String value) {
			params.put(key, value);
		}

		public String get(String key) {
			return params.get(key);
		}

		public HashMap<String, String> map() {
			return params;
		}
	}
}
