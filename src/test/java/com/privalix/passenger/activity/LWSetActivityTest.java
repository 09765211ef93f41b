/*
 * Drives the settings screen under Robolectric against a BackendServer that is started before each
 * test and stopped after it. The first test taps the ring and vibrate switches and reads back the
 * AudioManager ringer mode and the SPTools flags, then checks that feedback is refused while no
 * one is signed in. The second signs in through the login screen and checks that logging out
 * clears the login flag, ends chat and push, and opens the login screen. The third follows the
 * three info rows and the register screen's terms link, comparing each WebView's loaded HTML with
 * a page file on disk.
 */
package com.privalix.passenger.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.webkit.WebView;
import android.widget.EditText;

import com.easemob.chat.EMChatManager;
import com.example.chatdemo.DemoHXSDKHelper;
import com.privalix.passenger.Backend;
import com.privalix.passenger.tool.SPTools;
import com.privalix.passengerclient.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;

import cn.jpush.android.api.JPushInterface;
import standin.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class LWSetActivityTest {
	/**
	 * Used only by the logout test, both for the server account and for the chat account "u" +
	 * PHONE.
	 */
	private static final String PHONE = "13800000007";
	private BackendServer server;

	@Before
	public void startServer() {
		// A fresh server per test keeps accounts made in one test out of the next; stopServer in
		// @After pairs with this call.
		server = Backend.start();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void switchesSetTheRingerAndFeedbackNeedsALogin() {
		LWSetActivity set = Robolectric.setupActivity(LWSetActivity.class);
		AudioManager audio = (AudioManager) set.getSystemService(Context.AUDIO_SERVICE);
		// One tap on the ring switch gives silent mode. The cb2 taps that follow show the vibrate
		// switch toggling: the first gives VIBRATE, the second gives NORMAL again.
		set.findViewById(R.id.lw_activity_sex_cb1).performClick();
		assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
		assertEquals(true, SPTools.get(set, "ring", false));
		set.findViewById(R.id.lw_activity_set_cb2).performClick();
		assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
		assertEquals(true, SPTools.get(set, "vibrate", false));
		set.findViewById(R.id.lw_activity_set_cb2).performClick();
		assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());

		// This test never signs in, so the feedback row only shows the toast and starts no screen.
		set.findViewById(R.id.lv_activity_set_re3).performClick();
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(set).getNextStartedActivity());
	}

	@Test
	public void logOutEndsTheChatAndPushAndOpensTheLogin() throws Exception {
		Backend.signedIn(server, PHONE, "abc!12345");
		// The chat account is created and then logged out, so the chat login asserted below can
		// only come from the login screen's own tap.
		EMChatManager.getInstance().createAccountOnServer("u" + PHONE, "1");
		EMChatManager.getInstance().logout();
		ZWLoginActivity login = Robolectric.setupActivity(ZWLoginActivity.class);
		((EditText) login.findViewById(R.id.zw_login_acivity_view_body_password_num)).setText("abc!12345");
		login.findViewById(R.id.zw_login_acivity_view_body_login).performClick();
		// Login finishes asynchronously; chat and push are checked only after the screen finishes.
		Backend.waitFor(login::isFinishing);
		assertTrue(DemoHXSDKHelper.getInstance().isLogined() && !JPushInterface.isPushStopped());
		LWSetActivity set = Robolectric.setupActivity(LWSetActivity.class);
		set.findViewById(R.id.lv_activity_set_re7).performClick();
		// The default given is true, so only a stored false passes; a missing key would fail.
		assertEquals(false, SPTools.get(set, "isLogin", true));
		assertFalse(DemoHXSDKHelper.getInstance().isLogined());
		assertTrue(JPushInterface.isPushStopped());
		assertEquals(ZWLoginActivity.class.getName(), shadowOf(set).getNextStartedActivity().getComponent().getClassName());
		assertTrue(set.isFinishing());
	}

	@Test
	public void infoPagesAndTheTermsShowTheServersHtml() throws Exception {
		LWSetActivity set = Robolectric.setupActivity(LWSetActivity.class);
		// getNextStartedActivity consumes the intent it returns, so after each tap the next call
		// reads exactly that tap's screen.
		set.findViewById(R.id.lv_activity_set_re4).performClick();
		showsPage(ZWContactActivity.class, shadowOf(set).getNextStartedActivity(), R.id.zw_contact_view_body, "contact");
		set.findViewById(R.id.lv_activity_set_re5).performClick();
		showsPage(ZWAboutActivity.class, shadowOf(set).getNextStartedActivity(), R.id.zw_about_view_body, "about");
		set.findViewById(R.id.lv_activity_set_re6).performClick();
		showsPage(ZWLawActivity.class, shadowOf(set).getNextStartedActivity(), R.id.zw_law_view_body, "law");
		LWRegisterActivity register = Robolectric.setupActivity(LWRegisterActivity.class);
		register.findViewById(R.id.lw_activity_register_look).performClick();
		showsPage(ZWEnterKnowActivity.class, shadowOf(register).getNextStartedActivity(), R.id.zw_enter_view_body_message, "know");
	}

	/**
	 * Checks that the intent targets the expected screen, then builds that screen from the same
	 * intent so its extras reach it. It waits for the WebView's loadDataWithBaseURL and compares
	 * the data with stubs/standin/pages/<page>.html, read as UTF-8 relative to the working
	 * directory.
	 */
	private static void showsPage(Class<? extends Activity> screen, Intent intent, int webView, String page) throws Exception {
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
		WebView web = (WebView) activity.findViewById(webView);
		// The HTML arrives from the server asynchronously, so the last load stays null until the
		// reply lands.
		Backend.waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		String html = new String(Files.readAllBytes(Paths.get("stubs/standin/pages/" + page + ".html")), "UTF-8");
		assertEquals(html, shadowOf(web).getLastLoadDataWithBaseURL().data);
	}
}
