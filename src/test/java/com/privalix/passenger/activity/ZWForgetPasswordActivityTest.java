/*
 * Checks password reset against a BackendServer. A user is first registered over HTTP with a
 * checked SMS code. The reset screen then asks for a new code and submits it with a new password,
 * and it must finish with a success toast. Logging in with the new password must then answer code
 * 1.
 */
package com.privalix.passenger.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.privalix.passenger.Backend;
import com.privalix.passengerclient.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ZWForgetPasswordActivityTest {
	private static final String PHONE = "13800000003";
	private BackendServer server;

	@Before
	public void startServer() {
		server = Backend.start();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void smsCodeAndNewPasswordResetThePassword() {
		// Registration needs a checked SMS code, so sendsms and smscheck come before useregister;
		// lastSmsCode reads the code the server issued for that phone.
		Backend.post(server, "/client/sendsms", "phone", PHONE);
		Backend.post(server, "/client/smscheck", "phone", PHONE, "smscode", server.lastSmsCode(PHONE));
		Backend.post(server, "/client/useregister", "phone", PHONE, "pwd", "old!12345");

		ZWForgetPasswordActivity forget = Robolectric.setupActivity(ZWForgetPasswordActivity.class);
		((EditText) forget.findViewById(R.id.zw_activity_forgetpwd_phone)).setText(PHONE);
		forget.findViewById(R.id.zw_activity_forgetpwd_verify_btn).performClick();
		// The code is read only after the send toast, so the field gets the code of this request
		// rather than the one used at registration.
		Backend.waitFor(() -> "发送短信成功".equals(ShadowToast.getTextOfLatestToast()));
		((EditText) forget.findViewById(R.id.zw_activity_forgetpwd_verify_et)).setText(server.lastSmsCode(PHONE));
		((EditText) forget.findViewById(R.id.zw_activity_forgetpwd_pwd)).setText("new!12345");
		forget.findViewById(R.id.zw_activity_forgetpwd_btn).performClick();
		Backend.waitFor(forget::isFinishing);
		assertEquals("找回密码成功", ShadowToast.getTextOfLatestToast());
		assertTrue(Backend.post(server, "/client/userlogin", "phone", PHONE, "pwd", "new!12345").contains("\"code\":1"));
	}
}
