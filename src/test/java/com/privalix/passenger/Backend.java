/*
 * Helpers the Robolectric tests share: starting the server, a polling wait that runs the main
 * looper, a synthetic pull gesture, form POSTs, and a sign-up followed by login. Tests call start
 * in setup, then signedIn, then drive activities and wait on their views with waitFor.
 */
package com.privalix.passenger;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.privalix.passenger.app.OurApplication;
import com.privalix.passenger.core.LWParseUtil;
import com.privalix.passenger.entry.LWLoginEntry;
import com.privalix.passenger.sqlite.ZWDBManager;
import com.privalix.passenger.tool.SPTools;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.Callable;

import standin.BackendServer;

/**
 * Test support: starts the stand-in server in-process, points the app at it through its one
 * setting, waits for replies while the main looper runs, signs a user up and in, and pulls a list.
 */
public final class Backend {

	private Backend() {
	}

	/** A fresh server on a free port, with the app pointed at it. Stop it after the test. */
	public static BackendServer start() {
		try {
			// Port 0 lets the server choose. The system property set next sends the app's later
			// requests to this server.
			BackendServer server = BackendServer.start(0);
			System.setProperty(OurApplication.SERVER_PROPERTY, "http://127.0.0.1:" + server.port());
			return server;
		} catch (Exception e) {
			// Checked exceptions become an AssertionError, so tests need no throws clause.
			throw new AssertionError(e);
		}
	}

	/** Runs the main looper until the condition holds, while network threads work; fails after 10 s. */
	public static void waitFor(Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 10000;
		try {
			while (true) {
				// The looper is idled before each check, so results that other threads posted to
				// the main thread are applied before the condition is read. The 10 ms sleep lets
				// those threads run.
				shadowOf(Looper.getMainLooper()).idle();
				if (condition.call()) {
					return;
				}
				if (System.currentTimeMillis() > end) {
					// fail throws an AssertionError, which is an Error, so the catch below does
					// not wrap it.
					fail("timed out waiting");
				}
				Thread.sleep(10);
			}
		} catch (Exception e) {
			// An exception thrown by the condition itself also ends the wait as a failure.
			throw new AssertionError(e);
		}
	}

	/** A finger pulls a pull-to-refresh layout down (by > 0) or up (by < 0) and lets go. */
	public static void pull(View layout, float by) {
		long now = SystemClock.uptimeMillis();
		// The events share one time stamp and a single MOVE, so the layout sees the whole distance
		// as one step. PullToRefreshLayout halves it, so by = 300 moves the head 150 px.
		layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 200, 0));
		layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 100, 200 + by, 0));
		layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, 200 + by, 0));
	}

	/** Form POST of key/value pairs to a path of the server; the reply body. */
	public static String post(BackendServer server, String path, String... keysAndValues) {
		try {
			StringBuilder body = new StringBuilder();
			// Pairs are read two at a time, and values are URL-encoded but keys are not. ("a", "x
			// y", "b", "z") gives a=x+y&b=z, and an odd count throws at the last key.
			for (int i = 0; i < keysAndValues.length; i += 2) {
				body.append(i == 0 ? "" : "&").append(keysAndValues[i]).append('=')
						.append(URLEncoder.encode(keysAndValues[i + 1], "UTF-8"));
			}
			HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + path).openConnection();
			// Enabling output makes the HttpURLConnection send a POST.
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = c.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			// For an error status getInputStream throws, which reaches the caller as an
			// AssertionError.
			InputStream in = c.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0;) {
				bytes.write(buffer, 0, n);
			}
			return bytes.toString("UTF-8");
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** Registers the phone on the server, then leaves the app as a successful login leaves it. */
	public static LWLoginEntry signedIn(BackendServer server, String phone, String password) {
		// Order matters: sendsms must come first, so that lastSmsCode has a code to confirm before
		// register; login then returns the user.
		post(server, "/client/sendsms", "phone", phone);
		post(server, "/client/smscheck", "phone", phone, "smscode", server.lastSmsCode(phone));
		post(server, "/client/useregister", "phone", phone, "pwd", password);
		LWLoginEntry entry = LWParseUtil.parseLWCodeEntry(post(server, "/client/userlogin", "phone", phone, "pwd", password));
		assertNotNull(entry.user);
		OurApplication app = OurApplication.getInstance();
		SPTools.put(app, "passWord", password);
		SPTools.put(app, "phoneNum", phone);
		SPTools.put(app, "isLogin", true);
		ContentValues row = new ContentValues();
		row.put("userId", entry.user.u_id);
		row.put("userPhone", entry.user.u_phone);
		row.put("userNick", entry.user.u_nickname);
		row.put("userPoint", entry.user.u_point);
		new ZWDBManager(app).insert(row);
		return entry;
	}
}
