/*
 * Tests changing the password from the user centre, signed in with the backend server. The change
 * screen is opened through the user centre's password row with the intent that row starts. A new
 * password made only of symbols is refused with a toast, and the screen stays open. A password
 * with letters, digits and symbols is sent, which ends the local login; the server then accepts
 * the new password. No log line may contain either password.
 */
package com.privalix.passenger.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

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
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import standin.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ZWChangePassWordActivityTest {
	private static final String PHONE = "13800000004";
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
	public void oldAndNewPasswordFromTheUserCentreChangeItAndEndTheLogin() {
		Backend.signedIn(server, PHONE, "old!12345");
		ZWUserCenterActivity centre = Robolectric.setupActivity(ZWUserCenterActivity.class);
		centre.findViewById(R.id.zw_usercenter_view_body_password_relative).performClick();
		ZWChangePassWordActivity change = Robolectric
				.buildActivity(ZWChangePassWordActivity.class, shadowOf(centre).getNextStartedActivity()).setup().get();
		((EditText) change.findViewById(R.id.zw_changepassword_view_body_passwordold_num)).setText("old!12345");
		EditText one = (EditText) change.findViewById(R.id.zw_changepassword_view_body_passwordone_num);
		EditText two = (EditText) change.findViewById(R.id.zw_changepassword_view_body_passwordtow_num);
		// Both fields match, so only the rule that letters, digits and symbols must all appear can
		// refuse this input.
		one.setText("!@#$%^&*");
		two.setText("!@#$%^&*");
		change.findViewById(R.id.zw_changepassword_view_body_sure).performClick();
		assertEquals("请输入同时包含英文数字与符号的密码", ShadowToast.getTextOfLatestToast());
		assertFalse(change.isFinishing());
		one.setText("new!12345");
		two.setText("new!12345");
		change.findViewById(R.id.zw_changepassword_view_body_sure).performClick();
		Backend.waitFor(change::isFinishing);
		assertEquals("修改密码成功", ShadowToast.getTextOfLatestToast());
		// The default is true, so reading false shows that the screen wrote isLogin as false, not
		// merely left it unset.
		assertEquals(false, SPTools.get(OurApplication.getInstance(), "isLogin", true));
		assertTrue(Backend.post(server, "/client/userlogin", "phone", PHONE, "pwd", "new!12345").contains("\"code\":1"));
		// "!12345" ends both the old and the new password. So this one check covers leaks of
		// either through any log tag.
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			assertFalse(item.msg, item.msg.contains("!12345"));
		}
	}
}
