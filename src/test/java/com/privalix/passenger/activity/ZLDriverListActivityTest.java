/*
 * Tests the bid list screen. @Before signs in, sends a trip with tripWithBids, opens the screen
 * with its infoid and waits for two bids. The tests check the rows and their nested car lists, a
 * pull down to refresh and a pull up to load, and the detail intent a car tap starts. They also
 * cover the stop and restart button against the server's state, a push message that reloads the
 * list, a recycled person row bound to a company, and a fifteen-bid reply fed straight to the
 * screen's listener.
 */
package com.privalix.passenger.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.privalix.passenger.Backend;
import com.privalix.passenger.app.OurApplication;
import com.privalix.passenger.core.ZLParseUtil;
import com.privalix.passenger.entry.ZLjjInfoEntry;
import com.privalix.passenger.listener.RequestListener;
import com.privalix.passenger.view.PullToRefreshLayout;
import com.privalix.passengerclient.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import cn.jpush.android.api.JPushInterface;
import standin.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ZLDriverListActivityTest {
	private BackendServer server;
	private String uid;
	private ZLDriverListActivity screen;
	private ListView list;

	/** A trip from 北京站, sent as the main screen sends it; the drivers near there bid on it. Its infoid. */
	static String tripWithBids(BackendServer server, String uid, String distance) {
		// Stops carry the full region prefix, unlike the order helpers' plain place names; the
		// reply is parsed down to its infoid. ZLDetailActivityTest also builds its trips with this
		// method.
		return ZLParseUtil.parseInfoid(Backend.post(server, "/client/busersendcarinfo", "uid", uid,
				"wayaddranddate", "中国北京市北京市北京站,2030-01-01 08:00;中国天津市天津市天津站,2030-01-01 10:00;",
				"addrkey", "北京市,北京市,天津市,天津市", "distance", distance, "seat", "4", "content", "",
				"startjd", "116.4271", "startwd", "39.9042", "seattype", "2"));
	}

	@Before
	public void openTheBids() {
		server = Backend.start();
		uid = Backend.signedIn(server, "13800000006", "secret6").user.u_id;
		Intent intent = new Intent(OurApplication.getInstance(), ZLDriverListActivity.class);
		intent.putExtra("infoid", tripWithBids(server, uid, "120.0Km"));
		screen = Robolectric.buildActivity(ZLDriverListActivity.class, intent).setup().get();
		list = (ListView) screen.findViewById(R.id.lv_driver_list);
		// The screen is ready only once both bids are in the adapter.
		Backend.waitFor(() -> list.getAdapter().getCount() == 2);
	}

	@After
	public void stop() {
		server.stop();
	}

	@Test
	public void bidsShowWithTheirCarsRefreshOnAPullAndACarOpensItsDetail() {
		assertEquals(View.GONE, screen.findViewById(R.id.animation_lin).getVisibility());
		// Lets the ListView lay out its rows so getChildAt returns views.
		ShadowLooper.idleMainLooper();
		View company = list.getChildAt(0);
		assertEquals("北京顺达汽车租赁有限公司", text(company, R.id.tv_name));
		assertEquals("电话：13901010001", text(company, R.id.tv_phone));
		ListView cars = (ListView) company.findViewById(R.id.lv_car_list);
		assertEquals(2, cars.getAdapter().getCount());
		assertEquals("大众帕萨特 5座轿车", text(cars.getChildAt(0), R.id.tv_car_name));
		assertEquals("330元", text(cars.getChildAt(0), R.id.tv_price));
		assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.tv_person).getVisibility());

		PullToRefreshLayout pull = (PullToRefreshLayout) screen.findViewById(R.id.pullt_refresh);
		ZLjjInfoEntry shown = (ZLjjInfoEntry) list.getAdapter().getItem(0);
		Backend.pull(pull, 300);
		Backend.waitFor(() -> "刷新成功".equals(((TextView) pull.findViewById(R.id.state_tv)).getText().toString()));
		// Refresh replaces the entries with newly parsed objects, so the identity check shows a
		// real reload.
		assertNotSame(shown, list.getAdapter().getItem(0));
		list.setSelection(list.getCount() - 1);
		// Lets the finished refresh spring back so the next pull is taken.
		ShadowLooper.idleMainLooper(1000, java.util.concurrent.TimeUnit.MILLISECONDS);
		Backend.pull(pull, -400);
		assertEquals("加载成功", ((TextView) pull.findViewById(R.id.loadstate_tv)).getText().toString());

		// Tapping car position 1 gives index 1 in the detail intent and carid 202 for that car.
		cars.performItemClick(cars.getChildAt(1), 1, 1);
		Intent detail = shadowOf(screen).getNextStartedActivity();
		assertEquals(ZLDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(1, detail.getIntExtra("index", 0));
		assertEquals(screen.getIntent().getStringExtra("infoid"), detail.getStringExtra("infoid"));
		assertEquals("202", ((ZLjjInfoEntry) detail.getSerializableExtra("ZLjjInfoEntry")).cars.get(1).carid);
	}

	@Test
	public void stopAndRestartToggleTheBidding() {
		Button jj = (Button) screen.findViewById(R.id.btn_jj);
		jj.performClick();
		// The label changes only after the server replies; the server then reports the bidding
		// stopped.
		Backend.waitFor(() -> "继续竞标".equals(jj.getText().toString()));
		assertTrue(Backend.post(server, "/client/busersendstop", "uid", uid, "infoid", infoid()).contains("竞价已停止"));
		jj.performClick();
		Backend.waitFor(() -> "停止竞标".equals(jj.getText().toString()));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.animation_lin).getVisibility());
		assertTrue(Backend.post(server, "/client/busersendrestart", "uid", uid, "infoid", infoid()).contains("竞价进行中"));
	}

	@Test
	public void aNewBidPushRefreshesTheList() {
		// The push is addressed to uid, so the screen must be registered under that alias to
		// receive it.
		JPushInterface.setAlias(screen, uid);
		Object shown = list.getAdapter().getItem(0);
		assertTrue(JPushInterface.deliverCustomMessage(uid, "新的司机竞价", "{}"));
		// Identity comparison: a reload puts new entry objects in the adapter.
		Backend.waitFor(() -> list.getAdapter().getItem(0) != shown);
	}

	@Test
	public void aPersonShowsHisCarsPlateAndHisRowReboundToACompanyKeepsNoneOfIt() {
		ShadowLooper.idleMainLooper();
		View person = list.getChildAt(1);
		assertEquals("车牌：京C·K2468", text(person, R.id.tv_card));
		// Rebinds the person's row view to the company bid at 0; the plate text must be cleared,
		// or a recycled row would keep the earlier plate.
		list.getAdapter().getView(0, person, list);
		assertEquals("", text(person, R.id.tv_card));
	}

	@Test
	public void fifteenBidsAreShownToo() {
		JsonObject reply = JsonParser.parseString(Backend.post(server, "/client/busergetdriverjingjiainfo", "uid", uid, "infoid", infoid())).getAsJsonObject();
		JsonArray info = reply.getAsJsonArray("info");
		// Appends copies alternating the two real bids for i = 2 to 14, which is 13 more, so the
		// list has 15.
		for (int i = 2; i < 15; i++) {
			info.add(info.get(i % 2));
		}
		// Calls the screen's jjListener field directly with the enlarged reply, so the server is
		// not asked again.
		ReflectionHelpers.<RequestListener>getField(screen, "jjListener").onSuccessResponse(reply.toString());
		assertEquals(15, list.getAdapter().getCount());
	}

	private String infoid() {
		return screen.getIntent().getStringExtra("infoid");
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
