/*
 * Checks login end to end. A user is registered over HTTP and given a chat account. A wrong
 * password must leave the screen open with an error toast. The right one must finish the screen
 * with result code 1 and the phone as nickname, store the login flag and current user, set the
 * push alias to the user id and sign into chat as "u" plus the phone. Reopening the screen must
 * show the remembered password.
 */
package com.privalix.passenger.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.easemob.chat.EMChatManager;
import com.privalix.passenger.Backend;
import com.privalix.passenger.app.OurApplication;
import com.privalix.passenger.tool.SPTools;
import com.privalix.passengerclient.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;
import standin.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ZWLoginActivityTest {
	private static final String PHONE = "13800000001";
	private static final String PASSWORD = "abc!12345";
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
	public void logInSavesTheUserAndLogsIntoChatAndRemembersThePassword() throws Exception {
		Backend.post(server, "/client/sendsms", "phone", PHONE);
		Backend.post(server, "/client/smscheck", "phone", PHONE, "smscode", server.lastSmsCode(PHONE));
		Backend.post(server, "/client/useregister", "phone", PHONE, "pwd", PASSWORD);
		// The chat account carries the name the app is expected to log into, and logging out right
		// away means the later getCurrentUser check reflects the app's own login, not this setup.
		EMChatManager.getInstance().createAccountOnServer("u" + PHONE, "1");
		EMChatManager.getInstance().logout();

		final ZWLoginActivity login = Robolectric.setupActivity(ZWLoginActivity.class);
		// The remember-password box is ticked before either attempt; the final check on the
		// reopened screen depends on it.
		login.findViewById(R.id.zw_login_acivity_view_body_remember_password_image).performClick();
		((EditText) login.findViewById(R.id.zw_login_acivity_view_body_phone_num)).setText(PHONE);
		EditText password = (EditText) login.findViewById(R.id.zw_login_acivity_view_body_password_num);
		password.setText("wrong!1234");
		login.findViewById(R.id.zw_login_acivity_view_body_login).performClick();
		Backend.waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(!login.isFinishing());

		password.setText(PASSWORD);
		login.findViewById(R.id.zw_login_acivity_view_body_login).performClick();
		Backend.waitFor(login::isFinishing);
		assertEquals(1, shadowOf(login).getResultCode());
		assertEquals(PHONE, shadowOf(login).getResultIntent().getStringExtra("nickname"));
		OurApplication app = OurApplication.getInstance();
		assertEquals(true, SPTools.get(app, "isLogin", false));
		assertEquals(PHONE, app.getCurrentUser().getU_phone());
		assertEquals(app.getCurrentUid(), JPushInterface.getAlias());
		assertEquals("u" + PHONE, EMChatManager.getInstance().getCurrentUser());

		ZWLoginActivity again = Robolectric.setupActivity(ZWLoginActivity.class);
		assertEquals(PASSWORD, ((EditText) again.findViewById(R.id.zw_login_acivity_view_body_password_num)).getText().toString());
	}
}
