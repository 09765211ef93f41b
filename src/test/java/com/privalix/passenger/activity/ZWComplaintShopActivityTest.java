/*
 * Opens the complaint screen through the complain row of the first entry in myOrders(4) and waits
 * for the order status and shop name to load. It then fills one picture slot, cancels the camera
 * on the next, types a message and submits. The submit is checked twice: no toast directly after
 * the tap, and the success toast only later.
 */
package com.privalix.passenger.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.privalix.passenger.Backend;
import com.privalix.passengerclient.R;

import org.junit.Test;

public class ZWComplaintShopActivityTest extends OrderScreens {

	@Test
	public void complainsWithTextAndAPicture() throws Exception {
		done();
		final ZWComplaintShopActivity activity = start(ZWComplaintShopActivity.class, myOrders(4), 0,
				R.id.orderstatus_complain_re);
		Backend.waitFor(() -> text(activity, R.id.zw_complaintshops_status_tv).equals("已完成"));
		assertEquals("北京顺达汽车租赁有限公司", text(activity, R.id.zw_complaintshops_shop_tv));

		pickPicture(activity, activity.findViewById(R.id.zw_comment_view_body_add_image_one));
		// A filled slot turns disabled and the next slot appears, so the second slot has to be
		// visible before the camera is tried on it.
		assertFalse(activity.findViewById(R.id.zw_comment_view_body_add_image_one).isEnabled());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.zw_comment_view_body_add_image_tow).getVisibility());
		cancelCamera(activity, activity.findViewById(R.id.zw_comment_view_body_add_image_tow));
		assertTrue("a cancelled camera fills no slot", activity.findViewById(R.id.zw_comment_view_body_add_image_tow).isEnabled());
		type(activity, R.id.zw_complaintshops_view_body_message, "司机迟到了");
		activity.findViewById(R.id.zw_complaintshops_view_body_commit).performClick();
		assertNull("the tap does not wait for the upload", toast());
		Backend.waitFor(() -> "提交成功".equals(toast()));
	}
}
