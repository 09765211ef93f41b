/*
 * Drives the home screen against the backend server from Backend.start. The fake device location
 * is in Beijing. The licence check at start-up is refused there and calls System.exit, so a
 * SecurityManager traps each exit as an exception and counts it, and the screen can still be
 * driven afterwards. Helpers pick places through the real place-picker activity and hand its
 * result back to the home screen. The tests then check the map markers, ride-kind chips, trip
 * distance, sending, the refusal toasts and the double-Back exit. The subscribe-screen test shows
 * the start choice surviving a saved and restored instance state.
 */
package com.privalix.passenger.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.privalix.passenger.Backend;
import com.privalix.passenger.entry.ZLAddwtEntry;
import com.privalix.passenger.entry.ZLSubEntry;
import com.privalix.passenger.tool.ZLToolBox;
import com.privalix.passenger.view.HorizontalListView;
import com.privalix.passengerclient.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;

import standin.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ZLMainActivityTest {

	/** Turns System.exit into an exception the test catches, and counts the exits. */
	static class ExitTrap extends SecurityManager {
		/**
		 * Counts every exit attempt, including the one from the start-up licence check, which
		 * openMain expects to be exactly one.
		 */
		int exits;

		/**
		 * Both permission checks are empty, so everything except exiting is allowed, including the
		 * tearDown call that removes this manager.
		 */
		@Override
		public void checkPermission(Permission permission) {
		}

		@Override
		public void checkPermission(Permission permission, Object context) {
		}

		/**
		 * Throwing here stops the JVM from exiting. The message carries the status so that
		 * exitTrapped can insist on status 0.
		 */
		@Override
		public void checkExit(int status) {
			exits++;
			throw new SecurityException("exit " + status);
		}
	}

	private BackendServer server;
	private ExitTrap trap;
	private ZLMainActivity main;

	/**
	 * The location is set before any activity is built, so the map and city lookup on the home
	 * screen see it from the first callback.
	 */
	@Before
	public void setUp() {
		server = Backend.start();
		LocationClient.setDeviceLocation(39.9042, 116.4271, "北京市");
		trap = new ExitTrap();
		System.setSecurityManager(trap);
	}

	@After
	public void tearDown() {
		// The manager is removed first, so a later exit, for example when the test JVM shuts down,
		// is not trapped.
		System.setSecurityManager(null);
		LocationClient.clearDeviceLocation();
		server.stop();
	}

	/** Opens the main screen and runs it until the licence check's refusal has ended the app. */
	private void openMain() {
		// Each lifecycle step runs on its own inside exitTrapped. An exit thrown in create would
		// otherwise skip start, resume and visible, and leave a half-built screen.
		ActivityController<ZLMainActivity> controller = Robolectric.buildActivity(ZLMainActivity.class);
		exitTrapped(controller::create);
		exitTrapped(controller::start);
		exitTrapped(() -> controller.postCreate(null));
		exitTrapped(controller::resume);
		exitTrapped(controller::visible);
		main = controller.get();
		// Idles the main looper repeatedly, for at most 10 seconds, until the licence check's
		// reply arrives from the server thread and triggers the exit. If it never comes, the
		// assertion below fails rather than hanging.
		long end = System.currentTimeMillis() + 10000;
		while (trap.exits == 0 && System.currentTimeMillis() < end) {
			exitTrapped(shadowOf(Looper.getMainLooper())::idle);
		}
		assertEquals("the refused check ends the app", 1, trap.exits);
	}

	/** Runs the step; an exit the app calls in it is trapped and the screen is driven on. */
	private void exitTrapped(Runnable step) {
		// Only an exit with status 0 is swallowed. Any other SecurityException, or exit status,
		// fails the assertion with its message.
		try {
			step.run();
		} catch (SecurityException exited) {
			assertEquals("exit 0", exited.getMessage());
		}
	}

	private HorizontalListView chips() {
		final HorizontalListView chips = (HorizontalListView) main.findViewById(R.id.lv_sit);
		// The chips arrive from the backend, so this waits until all three are laid out before a
		// test taps or reads them.
		Backend.waitFor(() -> chips.getChildCount() == 3);
		return chips;
	}

	private void tapChip(HorizontalListView chips, int index) {
		View chip = chips.getChildAt(index);
		// The touch is given in the list's own coordinates, so the scroll offset is taken off. For
		// example, a chip with left 200 and width 100, in a list scrolled by 50, is tapped at x =
		// 200 + 50 − 50 = 200.
		float x = chip.getLeft() + chip.getWidth() / 2f - chips.getScrollX();
		float y = chip.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		// DOWN and UP share one timestamp, so the gesture counts as a tap and never as a long
		// press.
		chips.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		chips.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
	}

	private String text(int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	private void type(int id, String text) {
		((EditText) main.findViewById(id)).setText(text);
	}

	/** Taps the row, picks the first place found for the keyword and a time, and hands the result back. */
	private void pick(int row, String keyword) {
		main.findViewById(row).performClick();
		// Tapping a row starts the picker for a result. The request is taken from the shadow so
		// the result can be matched to it later.
		ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
		final ZLAddwtActivity picker = Robolectric.buildActivity(ZLAddwtActivity.class, started.intent).setup().get();
		// The spinner is filled from a server reply. Waiting for it means the picker has finished
		// its start-up before the keyword is typed.
		Backend.waitFor(() -> ((Spinner) picker.findViewById(R.id.spinner02)).getCount() > 0);
		((EditText) picker.findViewById(R.id.et_where)).setText(keyword);
		final ListView found = (ListView) picker.findViewById(R.id.lv_search);
		// Typing triggers a search whose results arrive asynchronously. The first result is
		// clicked only once at least one row is laid out.
		Backend.waitFor(() -> found.getChildCount() > 0);
		shadowOf(found).performItemClick(0);
		picker.findViewById(R.id.ll_add_time).performClick();
		// The time row opens a dialog, and confirming it fills in a time. The trip-start-time
		// assertion in the distance test relies on this.
		ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
		picker.findViewById(R.id.btn_sure).performClick();
		// Feeds the picker's own result intent into the home screen's onActivityResult, as the
		// system would after the picker finishes.
		shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
		// Clearing the queue keeps later getNextStartedActivity checks from seeing the picker's
		// start.
		shadowOf(main).clearNextStartedActivities();
	}

	private void startAndEnd() {
		// The first tap on the start row only reveals btn_control and starts nothing. The second
		// tap, inside pick, is the one that opens the picker.
		main.findViewById(R.id.ll_start).performClick();
		assertEquals(View.VISIBLE, main.findViewById(R.id.btn_control).getVisibility());
		assertNull(shadowOf(main).getNextStartedActivity());
		pick(R.id.ll_start, "北京站");
		pick(R.id.ll_end, "机场");
	}

	@Test
	public void homeMapShowsMyPositionTheNearbyDriversAndTheRideKinds() {
		openMain();
		BaiduMap map = ((MapView) main.findViewById(R.id.bmapView)).getMap();
		// Two markers are expected for the nearby drivers the server returns. They come
		// asynchronously, hence the wait.
		Backend.waitFor(() -> map.getMarkers().size() == 2);
		assertEquals(39.9042, map.getLocationData().latitude, 1e-9);
		assertEquals(116.4271, map.getLocationData().longitude, 1e-9);
		assertEquals("北京市", ZLToolBox.getPreferences("city", ""));
		HorizontalListView chips = chips();
		assertEquals("旅拼", ((TextView) chips.getChildAt(0).findViewById(R.id.tv_content)).getText());
		assertEquals("5座", ((TextView) chips.getChildAt(1).findViewById(R.id.tv_content)).getText());
		assertEquals("7座", ((TextView) chips.getChildAt(2).findViewById(R.id.tv_content)).getText());
	}

	@Test
	public void pickStartWaypointAndEndThenTheDistanceSumsTheLegsAndAWaypointIsDeleted() {
		Backend.signedIn(server, "13800000001", "pw1234");
		openMain();
		startAndEnd();
		pick(R.id.ll_add_onway, "天安门");
		assertEquals("中国北京市北京市北京站", text(R.id.tv_start_where));
		assertEquals("中国北京市北京市北京首都国际机场", text(R.id.tv_end_where));
		assertTrue(text(R.id.tv_start_time).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
		// The list holds one row per waypoint plus the add-waypoint row. So one waypoint gives 2
		// children, and after deleting it only ll_add_onway is left.
		LinearLayout onway = (LinearLayout) main.findViewById(R.id.ll_onway_list);
		assertEquals(2, onway.getChildCount());
		View row = onway.getChildAt(0);
		assertEquals("中国北京市北京市天安门广场", ((TextView) row.findViewById(R.id.tv_onway_where)).getText().toString());
		LatLng station = new LatLng(39.9042, 116.4271), square = new LatLng(39.9031, 116.3912),
				airport = new LatLng(40.0799, 116.6031);
		// The expected distance is the sum of the two legs, station to square and square to
		// airport, converted from metres to kilometres and formatted by decimalPoint with a "Km"
		// suffix. Once the waypoint is deleted it becomes the single direct leg.
		double metres = DistanceUtil.getDistance(station, square) + DistanceUtil.getDistance(square, airport);
		assertEquals(ZLToolBox.decimalPoint(metres / 1000) + "Km", text(R.id.tv_distance));

		row.findViewById(R.id.btn_del).performClick();
		assertEquals(1, onway.getChildCount());
		assertEquals(R.id.ll_add_onway, onway.getChildAt(0).getId());
		assertEquals(ZLToolBox.decimalPoint(DistanceUtil.getDistance(station, airport) / 1000) + "Km", text(R.id.tv_distance));
	}

	@Test
	public void rideKindIsTheHeadcountFor旅拼OrTheSeatsOfACar() {
		openMain();
		HorizontalListView chips = chips();
		assertEquals(View.VISIBLE, main.findViewById(R.id.ll_lvpin).getVisibility());
		// Chip 2 is the 7-seat car. It hides the 旅拼 headcount field and shows the seat count
		// instead. Chip 0 brings the headcount field back.
		tapChip(chips, 2);
		assertEquals(View.GONE, main.findViewById(R.id.ll_lvpin).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.ll_sit).getVisibility());
		assertEquals("7", text(R.id.tv_sitcount));
		tapChip(chips, 0);
		assertEquals(View.VISIBLE, main.findViewById(R.id.ll_lvpin).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.ll_sit).getVisibility());
	}

	@Test
	public void sendingTheTripOpensTheBidListWithItsInfoid() {
		Backend.signedIn(server, "13800000002", "pw1234");
		openMain();
		startAndEnd();
		type(R.id.et_lvpin_count, "2");
		type(R.id.et_say, "两个行李箱");
		main.findViewById(R.id.btn_subscribe).performClick();
		// Sending is a server round trip, so this waits until the reply has started the bid list.
		Backend.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
		Intent bids = shadowOf(main).getNextStartedActivity();
		assertEquals(ZLDriverListActivity.class.getName(), bids.getComponent().getClassName());
		// The infoid passed to the bid list is looked up on the server, which shows that the
		// start, the note and a bidding company were all stored with it.
		String detail = Backend.post(server, "/client/getsendinfodetail", "infoid", bids.getStringExtra("infoid"));
		assertTrue(detail, detail.contains("北京站") && detail.contains("两个行李箱") && detail.contains("北京顺达"));
		// After a successful send the form is cleared. So a second send, even with a headcount, is
		// refused because no trip is chosen.
		assertEquals("", text(R.id.tv_start_where));
		assertEquals("", text(R.id.et_lvpin_count));
		type(R.id.et_lvpin_count, "2");
		main.findViewById(R.id.btn_subscribe).performClick();
		assertEquals("请先选择行程", ShadowToast.getTextOfLatestToast());
	}

	/** The subscribe screen's trip form, for a 5-seat car. */
	private static ActivityController<ZLSubscribeActivity> subscribeForm() {
		// Type 2 with count 5 is the 5-seat car. The start longitude and latitude are strings in
		// that order, matching the fake device location.
		ZLSubEntry given = new ZLSubEntry();
		given.type = 2;
		given.count = 5;
		given.startjd = "116.4271";
		given.startwd = "39.9042";
		return Robolectric.buildActivity(ZLSubscribeActivity.class, new Intent().putExtra("mSubEntry", given));
	}

	private static void handBack(Activity form, int row, String where) {
		form.findViewById(row).performClick();
		// Answers the start-for-result that the row tap began with a place and a fixed time. This
		// stands in for a full pass through the picker.
		shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().putExtra("WTEntry", new ZLAddwtEntry(where, "2030-01-01 08:00", null)));
		shadowOf(form).clearNextStartedActivities();
	}

	@Test
	public void theTripFormRestoredAfterItsProcessEndedKeepsTheStartPickedAndSendsIt() {
		Backend.signedIn(server, "13800000004", "pw1234");
		ActivityController<ZLSubscribeActivity> form = subscribeForm().setup();
		handBack(form.get(), R.id.ll_start, "中国北京市北京市北京站");
		Bundle saved = new Bundle();
		// Pauses, saves the instance state and stops, as the system does before ending a process.
		// A new activity is then built from the same intent and the saved Bundle, and it must
		// still hold the start picked before.
		form.pause().saveInstanceState(saved).stop();
		ZLSubscribeActivity restored = subscribeForm().setup(saved).get();
		handBack(restored, R.id.ll_end, "中国天津市天津市天津站");
		restored.findViewById(R.id.btn_subscribe).performClick();
		Backend.waitFor(() -> shadowOf(restored).peekNextStartedActivity() != null);
		String infoid = shadowOf(restored).getNextStartedActivity().getStringExtra("infoid");
		assertTrue(Backend.post(server, "/client/getsendinfodetail", "infoid", infoid).contains("北京站"));
	}

	@Test
	public void sendIsRefusedLoggedOutWithoutAHeadcountFor旅拼AndWithoutStartOrEnd() {
		openMain();
		View send = main.findViewById(R.id.btn_subscribe);
		// The checks run in a fixed order: log-in, then a missing 旅拼 headcount, then a headcount
		// of 0, then a missing trip. Each send fixes only one of them, to expose the next toast.
		send.performClick();
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		assertEquals(ZWLoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		Backend.signedIn(server, "13800000003", "pw1234");
		send.performClick();
		assertEquals("请先输入旅拼人数", ShadowToast.getTextOfLatestToast());
		type(R.id.et_lvpin_count, "0");
		send.performClick();
		assertEquals("旅拼人数不能为0", ShadowToast.getTextOfLatestToast());
		type(R.id.et_lvpin_count, "2");
		send.performClick();
		assertEquals("请先选择行程", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void myCentreOpensTheUserCentreAndBackTwiceLeavesTheApp() {
		openMain();
		main.findViewById(R.id.btn_my_center).performClick();
		assertEquals(ZWUserCenterActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		main.onBackPressed();
		assertEquals("再按一次退出旅的", ShadowToast.getTextOfLatestToast());
		// The count is still 1, the exit from openMain, so the first Back only warns with a toast.
		// The second Back within the window exits, which the trap turns into the caught
		// SecurityException.
		assertEquals(1, trap.exits);
		try {
			main.onBackPressed();
			fail("the second Back did not leave the app");
		} catch (SecurityException exited) {
			assertEquals(2, trap.exits);
		}
	}
}
