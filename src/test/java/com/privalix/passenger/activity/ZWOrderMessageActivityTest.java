/*
 * Pays an order from 天安门 to 故宫 through paid and opens its detail screen from the first row of
 * myOrders(2). It checks the order number, status, stops, date and company against that order. The
 * driver phone shown on screen is then reused to check three actions: a call to "tel:" plus the
 * phone, a chat with user id "d" plus the phone, and a complaint screen given the order number as
 * a one-element array.
 */
package com.privalix.passenger.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.example.chatdemo.ChatActivity;
import com.privalix.passenger.Backend;
import com.privalix.passengerclient.R;

import org.junit.Test;

public class ZWOrderMessageActivityTest extends OrderScreens {

	@Test
	public void showsTheOrderAndCallsChatsWithOrComplainsAboutTheDriver() {
		String orderid = paid("天安门", "故宫");
		final ZWOrderMessageActivity activity = start(ZWOrderMessageActivity.class, myOrders(2), 0,
				R.id.orderstatus_orderdetails_four_re);
		// 北京站 is awaited first as the sign that the order has loaded; the other fields are read
		// only after it.
		Backend.waitFor(() -> text(activity, R.id.zw_ordermessage_view_body_top_tow_message).equals("北京站"));
		assertEquals(orderid, text(activity, R.id.zw_ordermessage_view_body_top_one_message));
		assertEquals("未出行", text(activity, R.id.zw_ordermessage_view_body_top_one_remarks));
		assertEquals("天安门", text(activity, R.id.zw_ordermessage_view_body_top_three_message));
		assertEquals("故宫", text(activity, R.id.zw_ordermessage_view_body_top_four_message));
		assertEquals("天津站", text(activity, R.id.zw_ordermessage_view_body_top_five_message));
		assertEquals("2099-01-01", text(activity, R.id.zw_ordermessage_view_body_top_five_remarks));
		assertEquals("北京顺达汽车租赁有限公司", text(activity, R.id.zw_ordermessage_view_body_top_seven_message));
		String phone = text(activity, R.id.zw_ordermessage_view_body_top_eight_message);

		activity.findViewById(R.id.zw_ordermessage_view_body_top_eight_remarks).performClick();
		Intent call = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:" + phone, call.getDataString());
		activity.findViewById(R.id.zw_ordermessage_liaotian_iv).performClick();
		Intent chat = shadowOf(activity).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("d" + phone, chat.getStringExtra("userId"));
		activity.findViewById(R.id.toushu_btn).performClick();
		Intent complain = shadowOf(activity).getNextStartedActivity();
		assertEquals(ZWComplaintShopActivity.class.getName(), complain.getComponent().getClassName());
		assertArrayEquals(new String[] { orderid }, complain.getStringArrayExtra("message"));
	}
}
