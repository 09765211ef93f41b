/*
 * Tests the refund list screen with the OrderScreens helpers. Eleven paid orders get refund
 * requests and the server refuses the last one. The list shows a first page of ten, and a pull-up
 * then brings the one remaining row. The step-in screen started from the refused row submits a
 * complaint and finishes with a success toast.
 */
package com.privalix.passenger.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.privalix.passenger.Backend;
import com.privalix.passengerclient.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LWTuiKuanActivityTest extends OrderScreens {

	@Test
	public void listsRefundsPageByPageAndAsksTheCompanyToStepInOnARefusal() {
		String refused = null;
		// Eleven is one more than the page of ten asserted below, so the pull-up has exactly one
		// row to fetch; refused ends as the last order made.
		for (int i = 0; i < 11; i++) {
			refused = paid();
			reply("/client/upuserdrawbackinfo", "uid", uid, "orderid", refused, "drawback_price", "1", "drawback_reason",
					"不去了");
		}
		server.answerRefund(refused, false);
		final LWTuiKuanActivity activity = open(LWTuiKuanActivity.class, new Intent());
		assertEquals(10, list(activity).getCount());
		View first = row(activity, 0);
		assertEquals("拒绝退款", text(first, R.id.orderstatus_status_tv));
		// Only the refused row shows the second row holding the step-in button; the next row is
		// still pending.
		assertEquals(View.VISIBLE, first.findViewById(R.id.orderstatus_second_re).getVisibility());
		assertEquals("申请退款中", text(row(activity, 1), R.id.orderstatus_status_tv));
		// The step-in intent is captured before the pull, while row 0 is still the refused order.
		Intent stepIn = tap(activity, 0, R.id.orderstatus_jieru_re);

		pullUp(activity);
		// After the pull the adapter holds only the one remaining row, not eleven.
		Backend.waitFor(() -> list(activity).getCount() == 1);

		final LWLvdiJieruActivity jieru = Robolectric.buildActivity(LWLvdiJieruActivity.class, stepIn).setup().get();
		assertEquals(refused, text(jieru, R.id.zw_complaintshops_view_body_one_value));
		type(jieru, R.id.zw_complaintshops_view_body_title, "退款被拒");
		type(jieru, R.id.zw_complaintshops_view_body_message, "司机没有来");
		jieru.findViewById(R.id.zw_complaintshops_view_body_commit).performClick();
		Backend.waitFor(jieru::isFinishing);
		assertEquals("申请旅的公司介入成功", toast());
	}
}
