/*
 * Walks through registration against a backend started fresh for each test. The steps are the SMS
 * code request, the code check, the password screen's rule requiring letters, digits and symbols,
 * and the finish screen that leads to login. Once the password is set, the test checks that both
 * accounts exist: a server login with the new password, and a chat login whose user name is u
 * followed by the phone number.
 */
package com.privalix.passenger.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.privalix.passenger.Backend;
import com.privalix.passengerclient.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicBoolean;

import standin.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class LWRegisterActivityTest {
	private static final String PHONE = "13800000002";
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
	public void registerWithSmsCodeAndPasswordMakesTheAccountsThenOpensTheLogin() {
		LWRegisterActivity register = Robolectric.setupActivity(LWRegisterActivity.class);
		((EditText) register.findViewById(R.id.lw_activity_register_phone)).setText(PHONE);
		register.findViewById(R.id.lw_activity_register_verify_btn).performClick();
		Backend.waitFor(() -> "发送短信成功".equals(ShadowToast.getTextOfLatestToast()));
		// lastSmsCode gives the code the server sent. The wrong code is whichever of two fixed
		// values differs from it, so the rejection runs before the real code is entered.
		String code = server.lastSmsCode(PHONE);
		EditText codeEdit = (EditText) register.findViewById(R.id.lw_activity_register_verify_et);
		codeEdit.setText(code.equals("123456") ? "654321" : "123456");
		((CheckBox) register.findViewById(R.id.lw_activity_register_cb)).setChecked(true);
		register.findViewById(R.id.lw_activity_register_btn).performClick();
		Backend.waitFor(() -> "校验短信失败".equals(ShadowToast.getTextOfLatestToast()));
		codeEdit.setText(code);
		register.findViewById(R.id.lw_activity_register_btn).performClick();
		Backend.waitFor(register::isFinishing);
		Intent next = shadowOf(register).getNextStartedActivity();
		assertEquals(PHONE, next.getStringExtra("phone"));

		ZWSetPassWordActivity setPassword = Robolectric.buildActivity(ZWSetPassWordActivity.class, next).setup().get();
		EditText one = (EditText) setPassword.findViewById(R.id.zw_setpassword_view_body_passwordone_num);
		EditText two = (EditText) setPassword.findViewById(R.id.zw_setpassword_view_body_passwordtow_num);
		// Neither candidate has all three kinds of character, so each is refused with a toast and
		// nothing is started. The toast is reset so each assertion sees only that attempt's toast.
		for (String weak : new String[] { "abc12345", "!@#$%^&*" }) {
			ShadowToast.reset();
			one.setText(weak);
			two.setText(weak);
			setPassword.findViewById(R.id.zw_setpassword_view_body_sure).performClick();
			assertEquals("请输入同时包含英文数字与符号的密码", ShadowToast.getTextOfLatestToast());
			assertNull(shadowOf(setPassword).getNextStartedActivity());
		}
		one.setText("abc!12345");
		two.setText("abc!12345");
		setPassword.findViewById(R.id.zw_setpassword_view_body_sure).performClick();
		Backend.waitFor(setPassword::isFinishing);
		assertTrue(Backend.post(server, "/client/userlogin", "phone", PHONE, "pwd", "abc!12345").contains("\"code\":1"));
		final AtomicBoolean chatAccount = new AtomicBoolean();
		// Each evaluation of the condition issues a new chat login and reports whether a callback
		// has set the flag yet. Logout afterwards ends the session.
		Backend.waitFor(() -> {
			EMChatManager.getInstance().login("u" + PHONE, "1", new EMCallBack() {
				public void onSuccess() {
					chatAccount.set(true);
				}

				public void onProgress(int progress, String status) {
				}

				public void onError(int code, String message) {
				}
			});
			return chatAccount.get();
		});
		EMChatManager.getInstance().logout();

		// The finish screen is built from the intent the password screen started, and its button
		// leads to the login screen.
		Intent finishIntent = shadowOf(setPassword).getNextStartedActivity();
		LWRegisterFinishActivity finish = Robolectric.buildActivity(LWRegisterFinishActivity.class, finishIntent).setup().get();
		finish.findViewById(R.id.lw_activity_registerfinish_btn).performClick();
		assertEquals(ZWLoginActivity.class.getName(), shadowOf(finish).getNextStartedActivity().getComponent().getClassName());
	}
}
