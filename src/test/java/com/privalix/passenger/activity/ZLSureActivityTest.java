/*
 * Tests the order payment screen against the backend server. Each test signs a fresh user in,
 * places an order for a trip of a given length, and opens the pay screen either straight from the
 * order or with the extras a My Orders pay button passes. The screen's balance, price, points
 * discount and total are read from its text views. Payment choices are made by tapping the method
 * rows, and results are checked on the server: the user's balance, and whether the order is still
 * among those of list type 2. In these tests, trips of 120, 40 and 300 km cost 330, 130 and 780.
 */
package com.privalix.passenger.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.privalix.passenger.Backend;
import com.privalix.passenger.app.OurApplication;
import com.privalix.passenger.core.ZWParseUtil;
import com.privalix.passenger.entry.ZLDoEntry;
import com.privalix.passenger.entry.ZLOrderEntry;
import com.privalix.passenger.sqlite.ZWDBManager;
import com.privalix.passengerclient.R;
import com.privalix.passengerclient.wxapi.WXPayEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ZLSureActivityTest {
	private BackendServer server;
	private String uid;
	private ZLSureActivity sure;
	private String orderid;

	@Before
	public void signIn() {
		server = Backend.start();
		// Keeps the signed-in user's id, which every balance and order-list query below needs.
		uid = Backend.signedIn(server, "13800000007", "secret7").user.u_id;
	}

	@After
	public void stop() {
		server.stop();
	}

	/**
	 * The pay screen of a new order of the first car of a trip of that length, opened from the bid
	 * detail or, later, from My Orders' pay button; the balance shown.
	 */
	private void openPayScreen(String distance, boolean fromMyOrders) {
		Intent intent = ZLDetailActivityTest.placeOrder(server, uid, distance);
		ZLOrderEntry order = ((ZLDoEntry) intent.getSerializableExtra("ZLDoEntry")).order;
		orderid = order.o_orderid;
		// Rebuilds the intent field by field from the placed order, as a My Orders pay button
		// would. The screen then shows these values rather than those of the ZLDoEntry.
		if (fromMyOrders) {
			intent = new Intent(OurApplication.getInstance(), ZLSureActivity.class);
			intent.putExtra("from", 1);
			intent.putExtra("driver_name", order.o_driver_company);
			intent.putExtra("driver_phone", order.o_driver_phone);
			intent.putExtra("money", order.webprice);
			intent.putExtra("order_num", order.o_orderid);
			intent.putExtra("point", order.o_jifen);
			intent.putExtra("point_k", order.o_jifen_exchangerate);
			intent.putExtra("car", order.o_driver_cat_desc);
		}
		sure = Robolectric.buildActivity(ZLSureActivity.class, intent).setup().get();
		// The balance comes in a separate server reply. Waiting until it matches the server's
		// figure plus "元" means the screen has finished loading.
		Backend.waitFor(() -> text(R.id.yue_tv).equals(balance() + "元"));
	}

	@Test
	public void theOrderRefreshedAndPaidFromTheBalanceOpensThePaySuccessScreen() {
		openPayScreen("120.0Km", false);
		assertEquals(orderid, text(R.id.tv_order_num));
		assertEquals("北京顺达汽车租赁有限公司", text(R.id.tv_name));
		assertEquals("大众帕萨特 5座轿车", text(R.id.tv_car_name));
		// Straight from the order, the price first shows as "330". After the refresh it is
		// reloaded from the server and shows as "330.0", which is how the wait tells the refresh
		// has landed.
		assertEquals("330", text(R.id.tv_price));
		assertEquals("0.00元", text(R.id.tv_jifen));
		assertEquals("￥：330.00元", text(R.id.tv_total));
		sure.findViewById(R.id.btn_refresh).performClick();
		Backend.waitFor(() -> text(R.id.tv_price).equals("330.0"));

		sure.findViewById(R.id.ll_yue).performClick();
		// Tapping the balance row switches its check icon on, selecting balance payment.
		assertEquals(R.drawable.icon10_on, shadowOf(((ImageView) sure.findViewById(R.id.iv_yue)).getBackground()).getCreatedFromResId());
		sure.findViewById(R.id.btn_pay).performClick();
		Backend.waitFor(() -> shadowOf(sure).peekNextStartedActivity() != null);
		Intent success = shadowOf(sure).getNextStartedActivity();
		assertEquals(LWPaySucceedActivity.class.getName(), success.getComponent().getClassName());
		assertEquals(orderid, success.getStringExtra("orderNumber"));
		assertEquals("330.0", success.getStringExtra("price"));
		assertTrue(sure.isFinishing());
		// The balance fell by the full 330, from the 500 that the third test shows untouched, to
		// 170.
		assertEquals(170.0, balance(), 0.001);
	}

	@Test
	public void thePointsComeOffTheTotalOnlyWhileTheirButtonIsOn() {
		openPayScreen("120.0Km", false);
		// This update settles the first order with paytype 9 and no points. The later balance
		// shows it also took the order's 330 off the balance.
		Backend.post(server, "/client/userupdateorder", "uid", uid, "orderid", orderid, "paytype", "9",
				"isuserjifen", "0", "jifen", "0");
		// Sets the locally stored login's points to 330 for this phone, so the next pay screen has
		// points to offer.
		ContentValues login = new ContentValues();
		login.put("userPoint", 330);
		new ZWDBManager(sure).update(login, "userPhone = ?", new String[] { "13800000007" });
		openPayScreen("40.0Km", true);
		// 330 points are shown as a 33.00 discount on the 130 total. With the button on, the total
		// becomes 130 − 33 = 97. Tapping again turns it off and restores 130, and a third tap
		// turns it back on before paying.
		assertEquals("33.00元", text(R.id.tv_jifen));
		assertEquals("￥：130.00元", text(R.id.tv_total));
		sure.findViewById(R.id.btn_jifen).performClick();
		assertEquals("￥：97.00元", text(R.id.tv_total));
		sure.findViewById(R.id.btn_jifen).performClick();
		assertEquals("￥：130.00元", text(R.id.tv_total));
		sure.findViewById(R.id.btn_jifen).performClick();
		sure.findViewById(R.id.ll_yue).performClick();
		sure.findViewById(R.id.btn_pay).performClick();
		Backend.waitFor(() -> shadowOf(sure).peekNextStartedActivity() != null);
		assertEquals("97.0", shadowOf(sure).getNextStartedActivity().getStringExtra("price"));
		// 97 is charged: 500 − 330 for the first order, then − 97, leaves 73.
		assertEquals(73.0, balance(), 0.001);
	}

	@Test
	public void aBalanceTooSmallIsRefusedWhenPayingFromMyOrdersAndTheOrderStaysUnpaid() {
		openPayScreen("300.0Km", true);
		assertEquals("北京顺达汽车租赁有限公司", text(R.id.tv_name));
		// From My Orders the price shows with two decimals, as the intent's webprice gives it.
		assertEquals("780.00", text(R.id.tv_price));
		assertEquals("￥：780.00元", text(R.id.tv_total));
		sure.findViewById(R.id.ll_yue).performClick();
		sure.findViewById(R.id.btn_pay).performClick();
		Backend.waitFor(() -> "支付出错".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(sure).getNextStartedActivity());
		assertFalse(sure.isFinishing());
		// With 780 due and only 500 held, the server refuses. The balance is unchanged and the
		// order stays in the unpaid list.
		assertEquals(500.0, balance(), 0.001);
		assertTrue(unpaid());
	}

	@Test
	public void alipayAndWeChatAnswerUnpaidAndTheScreenSaysSo() {
		openPayScreen("120.0Km", false);
		// The first press uses whichever method the screen starts with. The payment SDK answers
		// unpaid, and its failure toast is cleared so that the WeChat answer can be seen apart
		// from it.
		sure.findViewById(R.id.btn_pay).performClick();
		Backend.waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
		ShadowToast.reset();

		sure.findViewById(R.id.ll_wx).performClick();
		sure.findViewById(R.id.btn_pay).performClick();
		Backend.waitFor(() -> shadowOf(sure).peekNextStartedActivity() != null);
		Intent wechat = shadowOf(sure).getNextStartedActivity();
		assertEquals(WXPayEntryActivity.class.getName(), wechat.getComponent().getClassName());
		// The WeChat entry screen finishes at once. The pay screen then shows the failure and
		// stays open.
		assertTrue(Robolectric.buildActivity(WXPayEntryActivity.class, wechat).setup().get().isFinishing());
		Backend.waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(sure.isFinishing());
		assertTrue(unpaid());
	}

	@Test
	public void unionPayIsRefusedAndTheWaitEnds() {
		openPayScreen("120.0Km", false);
		sure.findViewById(R.id.ll_yl).performClick();
		sure.findViewById(R.id.btn_pay).performClick();
		// The wait dialog is shown on the pay press and must be dismissed once the method is
		// refused.
		Dialog wait = ShadowDialog.getLatestDialog();
		assertTrue(wait.isShowing());
		Backend.waitFor(() -> "暂不支持银联支付".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(wait.isShowing());
		assertTrue(unpaid());
	}

	private String text(int id) {
		return ((TextView) sure.findViewById(id)).getText().toString();
	}

	/**
	 * Parses the server's balance reply for this user; it is the figure the screen's yue_tv is
	 * checked against.
	 */
	private double balance() {
		return ZWParseUtil.getUserMoney(Backend.post(server, "/client/getusermoney", "uid", uid)).u_money;
	}

	private boolean unpaid() {
		// An order still in list type 2, first page, counts as unpaid. With one or two orders per
		// test, the first page holds them all.
		return Backend.post(server, "/client/getuserorderlist", "uid", uid, "type", "2", "pageNumber", "1").contains(orderid);
	}
}
