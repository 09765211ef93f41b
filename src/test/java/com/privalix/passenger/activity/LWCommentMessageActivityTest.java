package com.privalix.passenger.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.privalix.passenger.Backend;
import com.privalix.passengerclient.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LWCommentMessageActivityTest extends OrderScreens {
	private String orderid;

	/** My comment on a done trip with one via point, as the list's 查看评价 opens it. */
	private LWCommentMessageActivity myComment() {
		orderid = done("天安门");
		reply("/client/upuserorder", "uid", uid, "orderid", orderid, "ap_level", "2", "ap_content", "还可以");
		final LWCommentMessageActivity activity = start(LWCommentMessageActivity.class, myOrders(4), 0,
				R.id.orderstatus_lookappraise_re);
		Backend.waitFor(() -> text(activity, R.id.commentmsg_appraise_content_tv).equals("还可以"));
		return activity;
	}

	@Test
	public void showsMyCommentWithItsRouteAndDeletesIt() {
		final LWCommentMessageActivity activity = myComment();
		assertEquals("中评", text(activity, R.id.commentmsg_appraise_status_tv));
		assertEquals("北京站", text(activity, R.id.commentmsg_startplace_tv));
		assertEquals("天安门", text(activity, R.id.commentmsg_tujing1_tv));
		assertEquals("", text(activity, R.id.commentmsg_tujing2_tv));
		assertEquals("天津站", text(activity, R.id.commentmsg_endplcae_tv));

		activity.findViewById(R.id.lw_activity_commentmsg_delte).performClick();
		Backend.waitFor(activity::isFinishing);
		assertEquals("删除评价成功", toast());
		assertEquals(5, reply("/client/getuserorder", "uid", uid, "orderid", orderid).getAsJsonObject("order")
				.get("o_status").getAsInt());
	}

	@Test
	public void editsMyComment() {
		LWCommentMessageActivity comment = myComment();
		comment.findViewById(R.id.lw_activity_commentmsg_change).performClick();
		assertTrue(comment.isFinishing());
		Intent edit = shadowOf(comment).getNextStartedActivity();
		final ZWCommentActivity activity = Robolectric.buildActivity(ZWCommentActivity.class, edit).setup().get();
		assertEquals("修改评论", text(activity, R.id.zw_comment_view_title_name));
		assertEquals("还可以", text(activity, R.id.zw_comment_view_body_input));

		activity.findViewById(R.id.zw_comment_view_lever_one).performClick();
		type(activity, R.id.zw_comment_view_body_input, "其实很好");
		activity.findViewById(R.id.zw_comment_view_body_commit).performClick();
		Backend.waitFor(activity::isFinishing);
		assertEquals("修改评价成功", toast());
		assertEquals("其实很好", reply("/client/getuserorder", "uid", uid, "orderid", orderid).getAsJsonObject("appraise")
				.get("ap_content").getAsString());
	}
}
