/*
 * The application object. onCreate saves the one instance, starts the Baidu map SDK, and builds
 * the Volley queue and the Picasso singleton so that both send every address through serverUrl.
 * addServerRequest puts requests on that queue. getCurrentUser looks up the local users row for
 * the phone number last stored under "phoneNum", and the static JPush calls use the saved
 * instance, so they need onCreate to have run.
 */
package com.privalix.passenger.app;

import android.app.Application;
import android.net.Uri;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.baidu.mapapi.SDKInitializer;
import com.privalix.passenger.core.ServerRequest;
import com.privalix.passenger.entry.ZWDBUserEntry;
import com.privalix.passenger.sqlite.ZWDBManager;
import com.privalix.passenger.tool.SPTools;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.UrlConnectionDownloader;

import java.io.IOException;
import java.net.HttpURLConnection;

import cn.jpush.android.api.JPushInterface;

/**
 * The application: the one Volley queue, the logged-in user, the chat credentials and JPush.
 */
public class OurApplication extends Application {
	/**
	 * The one setting that points the app at a server of this machine: when this system property
	 * holds an address such as http://127.0.0.1:8080, every server address the app opens goes
	 * there, its path kept. Unset, addresses stay as written.
	 */
	public static final String SERVER_PROPERTY = "passenger.server";
	/** The chat nickname; never null. */
	public static String currentUserNick = "";

	/**
	 * Set in onCreate; getInstance, addServerRequest and the JPush methods all need it, so they
	 * cannot be used before the application is created.
	 */
	private static OurApplication instance;
	private RequestQueue requestQueue;
	private String userName;
	private String password;

	public static OurApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		SDKInitializer.initialize(this);
		// Every Volley request is rewritten by serverUrl just before it is opened, so the setting
		// is read again on each request.
		requestQueue = Volley.newRequestQueue(this, new HurlStack(new HurlStack.UrlRewriter() {
			@Override
			public String rewriteUrl(String originalUrl) {
				return serverUrl(originalUrl);
			}
		}));
		try {
			// Image downloads go through the same rewrite by opening the connection on serverUrl's
			// result.
			Picasso.setSingletonInstance(new Picasso.Builder(this).downloader(new UrlConnectionDownloader(this) {
				@Override
				protected HttpURLConnection openConnection(Uri path) throws IOException {
					return super.openConnection(Uri.parse(serverUrl(path.toString())));
				}
			}).build());
		} catch (IllegalStateException e) {
			// Picasso keeps one instance per process; it is set already.
		}
	}

	/** The address to open for a server address written in the code (see SERVER_PROPERTY). */
	public static String serverUrl(String url) {
		String server = System.getProperty(SERVER_PROPERTY);
		// No property, an empty property or a null url gives back the url as it is.
		if (server == null || server.length() == 0 || url == null) {
			return url;
		}
		int hostStart = url.indexOf("://");
		// A url without "://" has no host to replace and is returned as it is.
		if (hostStart < 0) {
			return url;
		}
		// The path starts at the first '/' after the host. For a url with path /client/userlogin,
		// the result is the property value followed by /client/userlogin; a url with no path gets
		// the property value and "/".
		int pathStart = url.indexOf('/', hostStart + 3);
		return server + (pathStart < 0 ? "/" : url.substring(pathStart));
	}

	public void addServerRequest(ServerRequest request) {
		requestQueue.add(request);
	}

	/** The users row of the phone that logged in last. */
	public ZWDBUserEntry getCurrentUser() {
		// A fresh ZWDBManager is made and queried on each call, so the row reflects whatever was
		// stored last.
		String phone = (String) SPTools.get(this, "phoneNum", "");
		return new ZWDBManager(this).queryUser(new String[] { phone });
	}

	public String getCurrentUid() {
		return getCurrentUser().getU_id();
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public static void stopJPush() {
		// Uses the static instance, so onCreate must have run.
		JPushInterface.stopPush(instance);
	}

	public static void resumeJPush() {
		JPushInterface.resumePush(instance);
	}
}
