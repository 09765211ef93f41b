/*
 * Creates orders on the server through the OrderScreens helpers and checks the orders screen and
 * its row adapter. The tests cover pages of ten with pull-up and pull-down, switching tabs, which
 * action group each status shows, and the extras the actions pass on. They also cover a row reused
 * after binding an order of an unhandled status, and confirming a trip done.
 */
package com.privalix.passenger.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.privalix.passenger.Backend;
import com.privalix.passenger.adapter.LWOrderStatusAdapter;
import com.privalix.passenger.core.LWParseUtil;
import com.privalix.passenger.entry.LWOrderListEntry;
import com.privalix.passengerclient.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class LWMyOrderActivityTest extends OrderScreens {

	/**
	 * The first adapter entry's order id shows which tab's data is loaded.
	 */
	private static String firstOrder(LWMyOrderActivity activity) {
		return ((LWOrderListEntry) list(activity).getAdapter().getItem(0)).o_orderid;
	}

	@Test
	public void tabsShowTheirOrdersAndPullUpShowsTheNextPage() {
		// This creates eleven unpaid orders and one paid one. The unpaid tab shows a first page of
		// 10, and pull-up loads the eleventh alone. The all tab shows 10 of the 12 with the paid
		// one, created last, first, and pull-up loads the remaining 2.
		for (int i = 0; i < 11; i++) {
			unpaid();
		}
		String paid = paid();
		final LWMyOrderActivity activity = myOrders(1);
		assertEquals(10, list(activity).getCount());
		assertEquals("未付款", text(row(activity, 0), R.id.orderstatus_status_tv));

		pullUp(activity);
		Backend.waitFor(() -> list(activity).getCount() == 1);

		rest();
		activity.findViewById(R.id.lw_activity_myorder_all).performClick();
		Backend.waitFor(() -> list(activity).getCount() == 10 && firstOrder(activity).equals(paid));
		assertEquals("未出行", text(row(activity, 0), R.id.orderstatus_status_tv));
		pullUp(activity);
		Backend.waitFor(() -> list(activity).getCount() == 2);

		rest();
		// A pull-down of 400 on the refresh view reloads from the first page.
		Backend.pull(activity.findViewById(R.id.pullt_refresh), 400);
		Backend.waitFor(() -> list(activity).getCount() == 10);
	}

	@Test
	public void eachRowOffersTheActionsOfItsStatus() {
		// Five orders are created in five statuses, and the newest is listed first. Rows 0 to 4
		// are therefore the unpaid, paid, uncommented done, commented done and cancelled orders.
		// Each row must show only its own group from groups and hide the other four.
		String cancelled = unpaid();
		reply("/client/getusercancelorder", "uid", uid, "orderid", cancelled);
		String commented = done();
		reply("/client/upuserorder", "uid", uid, "orderid", commented, "ap_level", "1", "ap_content", "好");
		done();
		paid();
		String unpaid = unpaid();
		LWMyOrderActivity activity = myOrders(0);

		int[] groups = { R.id.orderstatus_first_re, R.id.orderstatus_four_re, R.id.orderstatus_second_re,
				R.id.orderstatus_three_re, R.id.orderstatus_five_re };
		String[] statuses = { "未付款", "未出行", "已完成", "已完成", "已取消" };
		for (int place = 0; place < 5; place++) {
			View row = row(activity, place);
			assertEquals(statuses[place], text(row, R.id.orderstatus_status_tv));
			for (int group : groups) {
				assertEquals(group == groups[place] ? View.VISIBLE : View.GONE, row.findViewById(group).getVisibility());
			}
		}

		// Paying from row 0 opens the confirm screen with from set to 1 and the unpaid order's
		// number. Row 3's details carry the commented order.
		Intent pay = tap(activity, 0, R.id.orderstatus_pay_re);
		assertEquals(ZLSureActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals(1, pay.getIntExtra("from", 0));
		assertEquals(unpaid, pay.getStringExtra("order_num"));
		Intent details = tap(activity, 3, R.id.orderstatus_orderdetails_three_re);
		assertEquals(commented, details.getStringExtra("orderNumber"));
		assertEquals("已完成", details.getStringExtra("payStatus"));
	}

	@Test
	public void aRowBoundToAnUnknownStatusShowsTheNextOrderWhole() {
		// The refund application leaves the first order in a status the adapter has no case for,
		// and binding it hides the outer group. Binding the unpaid order into the same recycled
		// view must then make all its groups visible again.
		String refunding = paid();
		reply("/client/upuserdrawbackinfo", "uid", uid, "orderid", refunding, "drawback_price", "1", "drawback_reason", "不去了");
		unpaid();
		List<LWOrderListEntry> orders = LWParseUtil.parseOrderMessage(
				Backend.post(server, "/client/getuserorderlist", "uid", uid, "type", "6", "pageNumber", "1")).all;
		orders.addAll(LWParseUtil.parseOrderMessage(
				Backend.post(server, "/client/getuserorderlist", "uid", uid, "type", "2", "pageNumber", "1")).all);
		LWOrderStatusAdapter adapter = new LWOrderStatusAdapter(RuntimeEnvironment.getApplication(), orders);
		View row = adapter.getView(0, null, null);
		assertEquals(View.GONE, row.findViewById(R.id.orderstatus_all).getVisibility());
		adapter.getView(1, row, null);
		for (int group : new int[] { R.id.orderstatus_all, R.id.orderstatus_one, R.id.orderstatus_two, R.id.orderstatus_three,
				R.id.orderstatus_price_re, R.id.orderstatus_first_re }) {
			assertEquals(View.VISIBLE, row.findViewById(group).getVisibility());
		}
	}

	@Test
	public void confirmingATripDoneOpensTheCommentScreen() {
		String paid = paid();
		LWMyOrderActivity activity = myOrders(2);
		// Confirming from the paid row and its dialog starts the comment screen with change 0, and
		// the success toast follows the server's reply.
		row(activity, 0).findViewById(R.id.orderstatus_queren_re).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sure_btn).performClick();

		Intent comment = shadowOf(activity).getNextStartedActivity();
		assertEquals(ZWCommentActivity.class.getName(), comment.getComponent().getClassName());
		assertEquals(0, comment.getIntExtra("change", -1));
		assertEquals(paid, comment.getStringExtra("orderNumber"));
		Backend.waitFor(() -> "确认完成成功".equals(ShadowToast.getTextOfLatestToast()));
	}
}
