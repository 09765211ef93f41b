/*
 * Applies for a refund of a paid order from the first row's refund button. An empty amount is
 * refused with a toast, and after a successful submit the server reports the order's status as 7.
 */
package com.privalix.passenger.activity;

import static org.junit.Assert.assertEquals;

import com.privalix.passenger.Backend;
import com.privalix.passengerclient.R;

import org.junit.Test;

public class LWApplyForMoneyActivityTest extends OrderScreens {

	@Test
	public void appliesForARefundOfAPaidOrder() {
		String orderid = paid();
		final LWApplyForMoneyActivity activity = start(LWApplyForMoneyActivity.class, myOrders(2), 0,
				R.id.orderstatus_tuikuan_re);
		assertEquals(orderid, text(activity, R.id.lw_activity_cancleorder_number));
		type(activity, R.id.lw_activity_cancleorder_et, "行程取消了");

		// Only the reason is filled here, so this click is refused before any request is sent.
		activity.findViewById(R.id.lw_activity_cancleorder_btn).performClick();
		assertEquals("请输入退款金额", toast());

		type(activity, R.id.lw_activity_cancleorder_reason_et, "3");
		activity.findViewById(R.id.lw_activity_cancleorder_btn).performClick();
		Backend.waitFor(activity::isFinishing);
		assertEquals("申请退款成功", toast());
		assertEquals(7, reply("/client/getuserorderlist", "uid", uid, "type", "6", "pageNumber", "1")
				.getAsJsonArray("all").get(0).getAsJsonObject().get("o_status").getAsInt());
	}
}
