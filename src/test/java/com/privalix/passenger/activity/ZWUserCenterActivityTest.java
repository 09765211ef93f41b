/*
 * Tests the user centre in three states. Signed in, it shows the phone, 0 points and a 500.0
 * balance, and its rows start their screens. The head photo comes from the local user row and
 * shows only while logged in and only for the phone saved as phoneNum. Logged out, rows toast and
 * open the login, and a login result of code 1 shows the returned nickname.
 */
package com.privalix.passenger.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.privalix.passenger.Backend;
import com.privalix.passenger.app.OurApplication;
import com.privalix.passenger.sqlite.ZWDBManager;
import com.privalix.passenger.tool.SPTools;
import com.privalix.passengerclient.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import standin.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ZWUserCenterActivityTest {
	private static final String PHONE = "13800000005";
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
	public void loggedInShowsTheUserPointsAndBalanceAndRowsOpenTheirScreens() {
		Backend.signedIn(server, PHONE, "abc!12345");
		ZWUserCenterActivity centre = Robolectric.setupActivity(ZWUserCenterActivity.class);
		final TextView money = (TextView) centre.findViewById(R.id.zw_usercenter_view_body_money_count);
		// The balance is awaited because it arrives from the server, so the phone and points are
		// read only after it.
		Backend.waitFor(() -> "500.0".equals(money.getText().toString()));
		assertEquals(PHONE, text(centre, R.id.zw_usercenter_view_body_head_phone));
		assertEquals("0", text(centre, R.id.zw_usercenter_view_body_integration_count));

		centre.findViewById(R.id.zw_usercenter_view_body_list_center_one_relative).performClick();
		Intent orders = shadowOf(centre).getNextStartedActivity();
		assertEquals(LWMyOrderActivity.class.getName(), orders.getComponent().getClassName());
		// The default of -1 makes a missing orderStatus extra fail the check instead of passing by
		// chance.
		assertEquals(1, orders.getIntExtra("orderStatus", -1));
		centre.findViewById(R.id.zw_usercenter_view_body_head_image).performClick();
		assertEquals(LWUserCenterMessageActivity.class.getName(),
				shadowOf(centre).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theHeadShowsOnlyTheSignedInUsersOwnPhoto() throws Exception {
		Backend.signedIn(server, PHONE, "abc!12345");
		OurApplication app = OurApplication.getInstance();
		File photo = new File(app.getCacheDir(), "head.png");
		LWUserCenterMessageActivityTest.writeImage(photo);
		ContentValues row = new ContentValues();
		row.put("userHeadImage", photo.getPath());
		// The photo path goes straight into the local user table row for PHONE, so the screen can
		// only find it there.
		new ZWDBManager(app).update(row, "userPhone = ?", new String[] { PHONE });
		ActivityController<ZWUserCenterActivity> controller = Robolectric.buildActivity(ZWUserCenterActivity.class).setup();
		ImageView head = (ImageView) controller.get().findViewById(R.id.zw_usercenter_view_body_head_image);
		assertNotNull(head.getDrawable());
		// Each pause and resume below lets the screen redraw the head from the current state, and
		// each step changes one input: first the user, then only the saved phoneNum, then only the
		// isLogin flag.
		Backend.signedIn(server, "13800000015", "abc!12345");
		controller.pause().resume();
		assertNull("another user without a photo", head.getDrawable());
		SPTools.put(app, "phoneNum", PHONE);
		controller.pause().resume();
		assertNotNull(head.getDrawable());
		SPTools.put(app, "isLogin", false);
		controller.pause().resume();
		assertNull("logged out", head.getDrawable());
	}

	@Test
	public void loggedOutRowsOpenTheLoginAndItsResultLogsTheCentreIn() {
		ZWUserCenterActivity centre = Robolectric.setupActivity(ZWUserCenterActivity.class);
		assertEquals("立即登录", text(centre, R.id.zw_usercenter_view_body_head_phone));
		centre.findViewById(R.id.zw_usercenter_view_body_money_relative).performClick();
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		assertEquals(ZWLoginActivity.class.getName(), shadowOf(centre).getNextStartedActivity().getComponent().getClassName());

		centre.findViewById(R.id.zw_usercenter_view_body_head_phone).performClick();
		IntentForResult login = shadowOf(centre).getNextStartedActivityForResult();
		assertEquals(ZWLoginActivity.class.getName(), login.intent.getComponent().getClassName());
		// receiveResult hands code 1 and a nickname to the centre as the login screen's finish
		// would; the stored flag and the shown nickname prove that the centre handled it.
		shadowOf(centre).receiveResult(login.intent, 1, new Intent().putExtra("nickname", "小明"));
		assertEquals(true, SPTools.get(OurApplication.getInstance(), "isLogin", false));
		assertEquals("小明", text(centre, R.id.zw_usercenter_view_body_head_phone));
	}

	private static String text(ZWUserCenterActivity centre, int id) {
		return ((TextView) centre.findViewById(id)).getText().toString();
	}
}
