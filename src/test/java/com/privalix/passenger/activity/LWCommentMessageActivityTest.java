/*
 * Covers viewing, deleting and editing the user's own comment on a finished trip. myComment builds
 * the shared starting point: a done order with one via point, a comment with a picture sent
 * through the app's multipart upload, and the comment screen opened from the list, waited on until
 * the comment text has loaded. The orderid field carries that order into the server checks each
 * test makes afterwards.
 */
package com.privalix.passenger.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.privalix.passenger.Backend;
import com.privalix.passenger.app.OurApplication;
import com.privalix.passenger.tool.FilePostUpload;
import com.privalix.passengerclient.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class LWCommentMessageActivityTest extends OrderScreens {
	private String orderid;

	/** My comment with a picture on a done trip with one via point, as the list's 查看评价 opens it. */
	private LWCommentMessageActivity myComment() throws Exception {
		orderid = done("天安门");
		// The picture is written into the app cache so the upload has a real file to send.
		File picture = new File(OurApplication.getInstance().getCacheDir(), "comment.png");
		LWUserCenterMessageActivityTest.writeImage(picture);
		Map<String, String> comment = new HashMap<String, String>();
		comment.put("uid", uid);
		comment.put("orderid", orderid);
		comment.put("ap_level", "2");
		comment.put("ap_content", "还可以");
		// The upload URL uses the port of the server started for this test.
		FilePostUpload.formUpload("http://127.0.0.1:" + server.port() + "/client/upuserorder", comment,
				Collections.singletonMap("ap_img1", picture.getPath()));
		final LWCommentMessageActivity activity = start(LWCommentMessageActivity.class, myOrders(4), 0,
				R.id.orderstatus_lookappraise_re);
		Backend.waitFor(() -> text(activity, R.id.commentmsg_appraise_content_tv).equals("还可以"));
		return activity;
	}

	@Test
	public void showsMyCommentWithItsRouteAndDeletesIt() throws Exception {
		final LWCommentMessageActivity activity = myComment();
		// Level 2 was posted and is shown as 中评. The single via point fills the first via field
		// and leaves the second empty.
		assertEquals("中评", text(activity, R.id.commentmsg_appraise_status_tv));
		assertEquals("北京站", text(activity, R.id.commentmsg_startplace_tv));
		assertEquals("天安门", text(activity, R.id.commentmsg_tujing1_tv));
		assertEquals("", text(activity, R.id.commentmsg_tujing2_tv));
		assertEquals("天津站", text(activity, R.id.commentmsg_endplcae_tv));

		activity.findViewById(R.id.lw_activity_commentmsg_delte).performClick();
		Backend.waitFor(activity::isFinishing);
		assertEquals("删除评价成功", toast());
		// Deleting finishes the screen and moves the order's status on the server to 5.
		assertEquals(5, reply("/client/getuserorder", "uid", uid, "orderid", orderid).getAsJsonObject("order")
				.get("o_status").getAsInt());
	}

	@Test
	public void editsMyComment() throws Exception {
		LWCommentMessageActivity comment = myComment();
		// Choosing change closes the comment screen and starts the edit screen, titled for editing
		// and pre-filled with the old text.
		comment.findViewById(R.id.lw_activity_commentmsg_change).performClick();
		assertTrue(comment.isFinishing());
		Intent edit = shadowOf(comment).getNextStartedActivity();
		server.latency = 1000;
		final ZWCommentActivity activity = Robolectric.buildActivity(ZWCommentActivity.class, edit).setup().get();
		assertEquals("修改评论", text(activity, R.id.zw_comment_view_title_name));
		assertEquals("还可以", text(activity, R.id.zw_comment_view_body_input));

		// Committing a new level and text replaces the content. The ap_img1 check shows that the
		// earlier picture is kept even though no new one is sent.
		activity.findViewById(R.id.zw_comment_view_lever_one).performClick();
		type(activity, R.id.zw_comment_view_body_input, "其实很好");
		activity.findViewById(R.id.zw_comment_view_body_commit).performClick();
		server.latency = 0;
		Backend.waitFor(activity::isFinishing);
		assertEquals("修改评价成功", toast());
		JsonObject appraise = reply("/client/getuserorder", "uid", uid, "orderid", orderid).getAsJsonObject("appraise");
		assertEquals("其实很好", appraise.get("ap_content").getAsString());
		assertTrue("the picture stays", appraise.get("ap_img1").getAsString().endsWith(".png"));
	}
}
