/*
 * Tests the comment screen opened from a completed order in the My Orders list, with helpers from
 * OrderScreens. A send with no text is refused. A level, a picked picture and a cancelled camera
 * shot are then set, sharing is checked, and the comment is sent. The server's stored appraisal is
 * then read back to check its level, text and picture. A second test stops the server before
 * sending and expects a failure toast.
 */
package com.privalix.passenger.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.google.gson.JsonObject;
import com.privalix.passenger.Backend;
import com.privalix.passengerclient.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

public class ZWCommentActivityTest extends OrderScreens {

	@Test
	public void writesACommentWithALevelAndAPictureAndShares() throws Exception {
		String orderid = done();
		// Opens the screen from the appraise row of the first item in the My Orders list of kind
		// 4, the list that holds the completed order.
		final ZWCommentActivity activity = start(ZWCommentActivity.class, myOrders(4), 0, R.id.orderstatus_appraise_re);
		assertEquals("评论", text(activity, R.id.zw_comment_view_title_name));
		activity.findViewById(R.id.zw_comment_view_body_commit).performClick();
		assertEquals("请输入评论", toast());

		activity.findViewById(R.id.zw_comment_view_lever_tow).performClick();
		assertEquals(R.drawable.icon10_on,
				shadowOf(activity.findViewById(R.id.zw_comment_view_lever_tow_select).getBackground()).getCreatedFromResId());
		pickPicture(activity, activity.findViewById(R.id.zw_comment_view_body_add_image_one));
		// A cancelled camera shot must leave the second picture slot enabled, so only the first
		// slot carries a picture to the server.
		cancelCamera(activity, activity.findViewById(R.id.zw_comment_view_body_add_image_tow));
		assertTrue("a cancelled camera fills no slot", activity.findViewById(R.id.zw_comment_view_body_add_image_tow).isEnabled());
		activity.findViewById(R.id.zw_comment_view_body_share_weixin).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(toast().endsWith("分享成功啦"));

		type(activity, R.id.zw_comment_view_body_input, "司机很准时");
		activity.findViewById(R.id.zw_comment_view_body_commit).performClick();
		Backend.waitFor(activity::isFinishing);
		assertEquals("评价成功", toast());
		JsonObject appraise = reply("/client/getuserorder", "uid", uid, "orderid", orderid).getAsJsonObject("appraise");
		assertEquals(2, appraise.get("ap_level").getAsInt());
		assertEquals("司机很准时", appraise.get("ap_content").getAsString());
		assertTrue(appraise.get("ap_img1").getAsString().endsWith(".jpg"));
	}

	@Test
	public void tellsOfAFailedUpload() {
		done();
		final ZWCommentActivity activity = start(ZWCommentActivity.class, myOrders(4), 0, R.id.orderstatus_appraise_re);
		type(activity, R.id.zw_comment_view_body_input, "司机很准时");
		// With the server stopped, the upload cannot connect. The screen still finishes, but with
		// the failure toast instead of the success one.
		server.stop();
		activity.findViewById(R.id.zw_comment_view_body_commit).performClick();
		Backend.waitFor(activity::isFinishing);
		assertEquals("提交失败", toast());
	}
}
