/*
 * Tests the list of trips the user has sent and one trip's detail with the drivers' bids, against
 * a BackendServer with a user signed in by setUp. sendTrip posts a trip over HTTP. paidOrder
 * builds on it to order and pay a car, and pull drives paging. paidOrder, pull and text are also
 * used by ZWIntegralActivityTest.
 */
package com.privalix.passenger.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.privalix.passenger.Backend;
import com.privalix.passengerclient.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import standin.BackendServer;

/** My ride requests: the trips sent, by page, and one trip with the drivers' bids. */
@RunWith(RobolectricTestRunner.class)
public class ZWSendcarActivityTest {
	private BackendServer server;
	private String uid;

	@Before
	public void setUp() {
		server = Backend.start();
		uid = Backend.signedIn(server, "13800000004", "123456").user.u_id;
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** A trip from 北京站 (the seed drivers bid), sent as ZLRequestManager.subMitCarInfo sends it; its infoid. */
	static String sendTrip(BackendServer server, String uid, String remark) throws Exception {
		// Each stop in wayaddranddate is "place,date time" followed by a semicolon; the screens
		// show the first and last place and only the date part, 2025-10-01.
		return new JSONObject(Backend.post(server, "/client/busersendcarinfo", "uid", uid, "wayaddranddate",
				"北京站,2025-10-01 08:00;天津站,2025-10-01 10:00;", "addrkey", "北京市,天津市", "distance", "2.00Km",
				"seat", "4", "content", remark, "startjd", "116.4271", "startwd", "39.9042", "seattype", "0"))
				.getString("infoid");
	}

	/** A trip sent, its first bid's first car (35 yuan) ordered and paid from the balance; the order number. */
	static String paidOrder(BackendServer server, String uid) throws Exception {
		String infoid = sendTrip(server, uid, "");
		// The first element of info is the first bid: its cars array gives the carid ordered, and
		// its own id is sent as dinfoid.
		JSONObject bid = new JSONObject(Backend.post(server, "/client/busergetdriverjingjiainfo", "uid", uid,
				"infoid", infoid)).getJSONArray("info").getJSONObject(0);
		String orderid = new JSONObject(Backend.post(server, "/client/usersavaorder", "uid", uid, "carid",
				bid.getJSONArray("cars").getJSONObject(0).getString("carid"), "dinfoid", bid.getString("id")))
				.getJSONObject("order").getString("o_orderid");
		// Payment uses paytype 9 and isuserjifen 0, the balance payment of the doc comment;
		// ZWIntegralActivityTest expects it to earn 35 points.
		Backend.post(server, "/client/userupdateorder", "uid", uid, "orderid", orderid, "paytype", "9",
				"isuserjifen", "0");
		return orderid;
	}

	/**
	 * Scrolls the list of a pull-to-refresh layout to its end, drags the layout down (refresh) or
	 * up (load more) and lets it go, as a finger would.
	 */
	static void pull(View layout, boolean down) {
		ListView list = (ListView) ((ViewGroup) layout).getChildAt(0);
		// Selecting the first or last item puts the list at the edge the drag needs, the top for a
		// refresh and the bottom for loading more. Idling the main looper for two seconds lets
		// that settle before the drag of 400 down or -400 up.
		list.setSelection(down ? 0 : list.getCount() - 1);
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		Backend.pull(layout, down ? 400 : -400);
	}

	/**
	 * A null from findViewById passes the cast and then throws NullPointerException at getText; a
	 * view that is not a TextView throws ClassCastException.
	 */
	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	@Test
	public void sentTripOpensItsStopsAndTheDriversBids() throws Exception {
		String infoid = sendTrip(server, uid, "带两个箱子");
		ZWSendcarActivity activity = Robolectric.setupActivity(ZWSendcarActivity.class);
		ListView list = (ListView) activity.findViewById(R.id.zw_sendcar_view_body_list);
		Backend.waitFor(() -> list.getChildCount() == 1);
		View row = list.getChildAt(0);
		assertEquals("北京站", text(row, R.id.sendcar_item_tow_star_value));
		assertEquals("2025-10-01", text(row, R.id.sendcar_item_tow_star_time));
		assertEquals("天津站", text(row, R.id.sendcar_item_three_end_value));

		row.findViewById(R.id.sendcar_item_four_more).performClick();
		Intent more = shadowOf(activity).getNextStartedActivity();
		assertEquals(infoid, more.getStringExtra("infoid"));
		ZWSendcarMoreActivity detail = Robolectric.buildActivity(ZWSendcarMoreActivity.class, more).setup().get();
		ListView bids = (ListView) detail.findViewById(R.id.zw_sendcar_more_money_list);
		// A trip from 北京站 draws two bids from the server's data, and the first bid's first car is
		// the 35元 one.
		Backend.waitFor(() -> bids.getChildCount() == 2);
		assertEquals("北京站", text(detail.getWindow().getDecorView(), R.id.zw_sendcar_more_tow_star_value));
		assertEquals("天津站", text(detail.getWindow().getDecorView(), R.id.zw_sendcar_more_five_addr_value));
		assertEquals("2025-10-01", text(detail.getWindow().getDecorView(), R.id.zw_sendcar_more_five_addr_time));
		assertEquals("2.00Km", text(detail.getWindow().getDecorView(), R.id.zw_sendcar_more_six_addr_value));
		assertEquals("4座", text(detail.getWindow().getDecorView(), R.id.zw_sendcar_more_seven_addr_value));
		assertEquals("带两个箱子", text(detail.getWindow().getDecorView(), R.id.zw_sendcar_more_eight_addr_value));
		View bid = bids.getChildAt(0);
		assertEquals("北京顺达汽车租赁有限公司", text(bid, R.id.sendcar_item_more_one_company_value));
		assertEquals("大众帕萨特 5座轿车", text(bid, R.id.sendcar_item_more_three_kinds_value));
		assertEquals("35元", text(bid, R.id.sendcar_item_more_three_kinds_money));
	}

	@Test
	public void pagingPastTheLastPageKeepsTheLastPageAndARefreshStartsAgainAtPageOne() throws Exception {
		// Eleven trips make a full first page of 10 and a second page of 1, the counts the waits
		// below rely on.
		for (int i = 0; i < 11; i++) {
			sendTrip(server, uid, "");
		}
		ZWSendcarActivity activity = Robolectric.setupActivity(ZWSendcarActivity.class);
		ListView list = (ListView) activity.findViewById(R.id.zw_sendcar_view_body_list);
		View layout = activity.findViewById(R.id.pullt_refresh);
		Backend.waitFor(() -> list.getCount() == 10);

		pull(layout, false);
		Backend.waitFor(() -> list.getCount() == 1);
		// Loading past the last page gives a new adapter that still holds the same one trip, so
		// the adapter's identity, not the count, shows that the load happened.
		Object lastPage = list.getAdapter();
		pull(layout, false);
		Backend.waitFor(() -> list.getAdapter() != lastPage);
		assertEquals(1, list.getCount());
		assertEquals("北京站", text(list.getChildAt(0), R.id.sendcar_item_tow_star_value));
		// A refresh goes back to page one with 10 rows, and the next load gives the single-row
		// page again, so the page counter was reset.
		pull(layout, true);
		Backend.waitFor(() -> list.getCount() == 10);
		pull(layout, false);
		Backend.waitFor(() -> list.getCount() == 1);
	}
}
