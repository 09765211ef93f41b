/*
 * Each test starts its own server and a fresh user who begins with a 500 credit. It then drives
 * the balance or withdrawal screen and waits for their views to show what the server returns.
 * Orders are paid, and layouts pulled, through ZWSendcarActivityTest's helpers. Results between
 * activities are handed over with receiveResult, because Robolectric only records a started Intent
 * and does not run that activity.
 */
package com.privalix.passenger.activity;

import static com.privalix.passenger.activity.ZWSendcarActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.privalix.passenger.Backend;
import com.privalix.passenger.app.OurApplication;
import com.privalix.passengerclient.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.BackendServer;

/** The wallet: balance, money flow and withdrawal. */
@RunWith(RobolectricTestRunner.class)
public class DDAccountBalanceActivityTest {
	private BackendServer server;
	private String uid;

	@Before
	public void setUp() {
		server = Backend.start();
		// Only the user id is kept; every server call in the tests is made for it.
		uid = Backend.signedIn(server, "13800000001", "123456").user.u_id;
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private void addCard() {
		// A bank card of type 1; the last test also adds an account of type 2.
		Backend.post(server, "/client/useraddcard", "uid", uid, "ucard_number", "6222020200112233446",
				"ucard_name", "张三", "ucard_cardname", "中国工商银行", "type", "1");
	}

	@Test
	public void balanceShowsWhatIsLeftAfterPaying() throws Exception {
		// One payment of 35 (each row shows -35.00) against the 500 credit leaves 465.0.
		ZWSendcarActivityTest.paidOrder(server, uid);
		DDAccountBalanceActivity activity = Robolectric.setupActivity(DDAccountBalanceActivity.class);
		TextView balance = (TextView) activity.findViewById(R.id.balance_money);
		Backend.waitFor(() -> balance.getText().toString().equals("￥ 465.0"));
	}

	@Test
	public void moneyFlowTabShowsThePaymentsByPage() throws Exception {
		// ten payments and the new user's credit: two pages
		String newest = null;
		for (int i = 0; i < 10; i++) {
			newest = ZWSendcarActivityTest.paidOrder(server, uid);
		}
		DDAccountBalanceActivity activity = Robolectric.setupActivity(DDAccountBalanceActivity.class);
		// Tapping the flow tab moves the pager to page 1.
		activity.findViewById(R.id.stream_tv).performClick();
		assertEquals(1, ((ViewPager) activity.findViewById(R.id.viewpager)).getCurrentItem());
		ListView list = (ListView) activity.findViewById(R.id.lw_activity_myorder_listview);
		View layout = activity.findViewById(R.id.pullt_refresh);
		// Eleven records at ten per page: the first page holds the ten payments, newest first, so
		// the top row names the last order paid.
		Backend.waitFor(() -> list.getCount() == 10 && list.getChildCount() > 0);
		View row = list.getChildAt(0);
		assertEquals("支付订单" + newest, text(row, R.id.order_id));
		assertEquals("-35.00 元", text(row, R.id.money));
		assertTrue(text(row, R.id.time).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));

		// Loading more replaces the list with page two, which holds the one remaining record, the
		// new-user credit. The refresh that follows goes back to the first page of ten.
		ZWSendcarActivityTest.pull(layout, false);
		Backend.waitFor(() -> list.getCount() == 1 && list.getChildCount() == 1);
		assertEquals("新用户赠送余额", text(list.getChildAt(0), R.id.order_id));
		assertEquals("500.00 元", text(list.getChildAt(0), R.id.money));
		ZWSendcarActivityTest.pull(layout, true);
		Backend.waitFor(() -> list.getCount() == 10);

		// out of reach, the refresh and the load-more end as failed
		System.setProperty(OurApplication.SERVER_PROPERTY, "http://127.0.0.1:1");
		ZWSendcarActivityTest.pull(layout, true);
		// The state texts change only through refreshFinish and loadmoreFinish with a failure
		// result, so each wait shows that its pull ended as FAIL.
		Backend.waitFor(() -> text(layout, R.id.state_tv).equals("刷新失败"));
		ZWSendcarActivityTest.pull(layout, false);
		Backend.waitFor(() -> text(layout, R.id.loadstate_tv).equals("加载失败"));
	}

	@Test
	public void withdrawalToAChosenAccountReloadsTheBalance() {
		addCard();
		DDAccountBalanceActivity activity = Robolectric.setupActivity(DDAccountBalanceActivity.class);
		TextView balance = (TextView) activity.findViewById(R.id.balance_money);
		Backend.waitFor(() -> balance.getText().toString().equals("￥ 500.0"));
		activity.findViewById(R.id.tixian_btn).performClick();
		// The click only records an Intent; the withdrawal activity is built from it by hand.
		Intent started = shadowOf(activity).getNextStartedActivity();
		DDTiXianActivity withdraw = Robolectric.buildActivity(DDTiXianActivity.class, started).setup().get();
		ListView accounts = (ListView) withdraw.findViewById(R.id.listview);
		Backend.waitFor(() -> accounts.getCount() == 1);

		withdraw.findViewById(R.id.choose_card).performClick();
		assertEquals(View.VISIBLE, accounts.getVisibility());
		// A null view is passed, so the item-click handler must not need it. The click hides the
		// list and shows the chosen bank's name.
		accounts.performItemClick(null, 0, 0);
		assertEquals(View.GONE, accounts.getVisibility());
		assertEquals("中国工商银行", text(withdraw.getWindow().getDecorView(), R.id.card));
		((EditText) withdraw.findViewById(R.id.money)).setText("100");
		withdraw.findViewById(R.id.get_money).performClick();
		// Submitting finishes the screen once the server has answered, so the wait polls
		// isFinishing.
		Backend.waitFor(() -> withdraw.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(withdraw).getResultCode());

		// The result is handed back by hand, and the balance screen reloads from the server: 500 -
		// 100 gives 400.0.
		shadowOf(activity).receiveResult(started, Activity.RESULT_OK, null);
		Backend.waitFor(() -> balance.getText().toString().equals("￥ 400.0"));
	}

	@Test
	public void withdrawalRefusesAnAmountNotAMultipleOf100AndNoAccountChosen() {
		addCard();
		DDTiXianActivity withdraw = Robolectric.setupActivity(DDTiXianActivity.class);
		Backend.waitFor(() -> ((ListView) withdraw.findViewById(R.id.listview)).getCount() == 1);
		EditText money = (EditText) withdraw.findViewById(R.id.money);
		// 150 and 100.5 both fail the multiple-of-100 rule. 100 passes it, and then the missing
		// account choice is the error reported.
		money.setText("150");
		withdraw.findViewById(R.id.get_money).performClick();
		assertEquals("提现金额必须为100的倍数", ShadowToast.getTextOfLatestToast());
		money.setText("100.5");
		withdraw.findViewById(R.id.get_money).performClick();
		assertEquals("提现金额必须为100的倍数", ShadowToast.getTextOfLatestToast());
		money.setText("100");
		withdraw.findViewById(R.id.get_money).performClick();
		assertEquals("请选择要提现的银行卡", ShadowToast.getTextOfLatestToast());
		// Neither refusal finishes the screen.
		assertFalse(withdraw.isFinishing());
	}

	@Test
	public void cardsRemovedInTheManagerDropTheCardChosenBefore() throws Exception {
		addCard();
		Backend.post(server, "/client/useraddcard", "uid", uid, "ucard_number", "zhangsan@example.com",
				"ucard_name", "张三", "ucard_cardname", "支付宝", "type", "2");
		DDTiXianActivity withdraw = Robolectric.setupActivity(DDTiXianActivity.class);
		ListView accounts = (ListView) withdraw.findViewById(R.id.listview);
		Backend.waitFor(() -> accounts.getCount() == 2);
		withdraw.findViewById(R.id.choose_card).performClick();
		// Position 1 chooses the second account in the list.
		accounts.performItemClick(null, 1, 1);

		withdraw.findViewById(R.id.manager).performClick();
		// The manager click only records an Intent. The deletion is made directly on the server,
		// for the first card it lists, as if done on that screen.
		String cardid = new JSONObject(Backend.post(server, "/client/getusercards", "uid", uid))
				.getJSONArray("cards").getJSONObject(0).getString("id");
		Backend.post(server, "/client/userdeletecard", "uid", uid, "cardid", cardid);
		// Handing the manager's RESULT_OK back makes the screen reload its accounts, which drops
		// the list to one.
		shadowOf(withdraw).receiveResult(shadowOf(withdraw).getNextStartedActivity(), Activity.RESULT_OK, null);
		Backend.waitFor(() -> accounts.getCount() == 1);
		((EditText) withdraw.findViewById(R.id.money)).setText("100");
		withdraw.findViewById(R.id.get_money).performClick();
		// After the reload the earlier choice no longer counts, so submitting asks for an account
		// again.
		assertEquals("请选择要提现的银行卡", ShadowToast.getTextOfLatestToast());
	}
}
