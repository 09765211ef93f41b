/*
 * Tests the bid detail screen. detailIntent fetches the bids for a trip made by
 * ZLDriverListActivityTest.tripWithBids and packs the first bid with a car index and the infoid,
 * as the bid list does. placeOrder opens the detail from that intent, taps btn_order and returns
 * the pay screen's intent. One test finishes and reviews an order on the bid so the detail lists
 * the review, then checks fields, the car photo, and the call and chat buttons. The other checks
 * the pay intent and that the server lists the new order.
 */
package com.privalix.passenger.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.chatdemo.ChatActivity;
import com.privalix.passenger.Backend;
import com.privalix.passenger.app.OurApplication;
import com.privalix.passenger.core.ZLParseUtil;
import com.privalix.passenger.entry.ZLDoEntry;
import com.privalix.passenger.entry.ZLjjInfoEntry;
import com.privalix.passengerclient.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import standin.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ZLDetailActivityTest {
	private BackendServer server;
	private String uid;

	/** What a tap on the car of the first bid opens, as the bid list's car row sends it. */
	static Intent detailIntent(BackendServer server, String uid, String infoid, int index) {
		// Always the first bid; index only picks a car within it.
		ZLjjInfoEntry bid = ZLParseUtil.parseListZLjjInfoEntry(Backend.post(server,
				"/client/busergetdriverjingjiainfo", "uid", uid, "infoid", infoid)).get(0);
		Intent intent = new Intent(OurApplication.getInstance(), ZLDetailActivity.class);
		intent.putExtra("index", index);
		intent.putExtra("infoid", infoid);
		intent.putExtra("ZLjjInfoEntry", bid);
		return intent;
	}

	/** The pay screen's intent after btn_order on the first car of a new trip of that length. */
	static Intent placeOrder(BackendServer server, String uid, String distance) {
		String infoid = ZLDriverListActivityTest.tripWithBids(server, uid, distance);
		ZLDetailActivity detail = Robolectric.buildActivity(ZLDetailActivity.class,
				detailIntent(server, uid, infoid, 0)).setup().get();
		detail.findViewById(R.id.btn_order).performClick();
		// peek waits without consuming the intent, so the get that follows still returns it.
		Backend.waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
		return shadowOf(detail).getNextStartedActivity();
	}

	@Before
	public void signIn() {
		server = Backend.start();
		uid = Backend.signedIn(server, "13800000016", "secret16").user.u_id;
	}

	@After
	public void stop() {
		server.stop();
	}

	@Test
	public void theBidShowsDriverCarPhotosAndReviewsAndTheDriverCanBeCalledOrChattedWith() {
		String infoid = ZLDriverListActivityTest.tripWithBids(server, uid, "120.0Km");
		Intent intent = detailIntent(server, uid, infoid, 0);
		ZLjjInfoEntry bid = (ZLjjInfoEntry) intent.getSerializableExtra("ZLjjInfoEntry");
		// Orders, pays, completes and reviews a trip on this bid before the detail opens, so the
		// review list contains the posted review.
		String orderid = ZLParseUtil.parseZLDoEntry(Backend.post(server, "/client/usersavaorder", "uid", uid,
				"carid", "201", "dinfoid", bid.id)).order.o_orderid;
		Backend.post(server, "/client/userupdateorder", "uid", uid, "orderid", orderid, "paytype", "9",
				"isuserjifen", "0", "jifen", "0");
		Backend.post(server, "/client/sureorderover", "uid", uid, "orderid", orderid);
		Backend.post(server, "/client/upuserorder", "uid", uid, "orderid", orderid, "ap_level", "1",
				"ap_content", "准时，车很干净");

		ZLDetailActivity detail = Robolectric.buildActivity(ZLDetailActivity.class, intent).setup().get();
		ListView comments = (ListView) detail.findViewById(R.id.lv_comment);
		// The comment list holds two entries once loaded; the posted review sits at position 1.
		Backend.waitFor(() -> comments.getAdapter().getCount() == 2);
		assertEquals("公司：", text(detail, R.id.tv_name_tag));
		assertEquals("北京顺达汽车租赁有限公司", text(detail, R.id.tv_name));
		assertEquals("330元", text(detail, R.id.tv_price));
		assertEquals("大众帕萨特", text(detail, R.id.tv_car_name));
		// The first bid is a company's, labelled 公司, and its plate row stays hidden.
		assertEquals(View.GONE, detail.findViewById(R.id.ll_card).getVisibility());
		// Lets the ListView lay out its children before getChildAt is used.
		ShadowLooper.idleMainLooper();
		View review = comments.getChildAt(1);
		assertEquals("准时，车很干净", ((TextView) review.findViewById(R.id.tv_content)).getText().toString());
		assertEquals("好评", ((TextView) review.findViewById(R.id.tv_pin)).getText().toString());
		ImageView photo = (ImageView) detail.findViewById(R.id.iv_car3);
		// Picasso delivers on its own thread's delayed messages, so the clock moves while waiting.
		Backend.waitFor(() -> {
			// Each poll moves the clock 100 ms so delayed image deliveries come due.
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			return photo.getDrawable() != null;
		});

		detail.findViewById(R.id.btn_contact).performClick();
		Intent call = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The call dials the bid's phone shown on the bid list.
		assertEquals("tel:13901010001", call.getDataString());
		detail.findViewById(R.id.btn_chat).performClick();
		Intent chat = shadowOf(detail).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		// The chat user id is the driver's phone prefixed with "d".
		assertEquals("d13901010001", chat.getStringExtra("userId"));
	}

	@Test
	public void placingTheOrderOpensThePayScreenWithAnUnpaidOrder() {
		Intent pay = placeOrder(server, uid, "120.0Km");
		assertEquals(ZLSureActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals(0, pay.getIntExtra("from", -1));
		ZLDoEntry order = (ZLDoEntry) pay.getSerializableExtra("ZLDoEntry");
		assertEquals("330.00", order.order.webprice);
		// The new order id appears in the server's order list queried with type 2.
		assertTrue(Backend.post(server, "/client/getuserorderlist", "uid", uid, "type", "2", "pageNumber", "1")
				.contains(order.order.o_orderid));
	}

	private static String text(ZLDetailActivity detail, int id) {
		return ((TextView) detail.findViewById(id)).getText().toString();
	}
}
