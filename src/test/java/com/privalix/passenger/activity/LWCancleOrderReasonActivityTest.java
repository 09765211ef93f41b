/*
 * Cancels an unpaid order from the first row's cancel button. Submitting without a reason is
 * refused, and a reason picked from the dialog fills the reason field. The success dialog's
 * confirm button closes the screen, after which the server lists no orders of type 2.
 */
package com.privalix.passenger.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.ListView;

import com.privalix.passenger.Backend;
import com.privalix.passengerclient.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class LWCancleOrderReasonActivityTest extends OrderScreens {

	@Test
	public void cancelsAnUnpaidOrderWithAReason() {
		String orderid = unpaid();
		final LWCancleOrderReasonActivity activity = start(LWCancleOrderReasonActivity.class, myOrders(1), 0,
				R.id.orderstatus_cancleorder_re);
		assertEquals(orderid, text(activity, R.id.lw_activity_cancleorder_number));

		activity.findViewById(R.id.lw_activity_cancleorder_btn).performClick();
		assertEquals("请选择取消原因", toast());

		activity.findViewById(R.id.lw_activity_cancleorder_lin3).performClick();
		ListView reasons = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.reason_listview);
		// Clicking position 1 of the dialog's list with a null view selects the second reason.
		reasons.performItemClick(null, 1, 1);
		assertEquals("时间赶不上", text(activity, R.id.lw_activity_cancleorder_reason));
		activity.findViewById(R.id.lw_activity_cancleorder_btn).performClick();
		Backend.waitFor(() -> "取消订单成功".equals(toast()));
		// The screen finishes only after the confirm button of the success dialog, which is the
		// latest dialog shown.
		Dialog done = ShadowDialog.getLatestDialog();
		done.findViewById(R.id.dialog_sure_btn).performClick();
		assertTrue(activity.isFinishing());
		assertEquals(0, reply("/client/getuserorderlist", "uid", uid, "type", "2", "pageNumber", "1")
				.getAsJsonArray("all").size());
	}
}
