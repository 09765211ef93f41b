/*
 * Checks the saved-conversations list without a backend. One message row is stored through
 * ZWDBManager. The message screen's adapter must then show that row's user, time and content, and
 * tapping the row starts the chat screen for that user.
 */
package com.privalix.passenger.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.chatdemo.ChatActivity;
import com.privalix.passenger.sqlite.ZWDBManager;
import com.privalix.passengerclient.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LWMyMessageActivityTest {

	@Test
	public void listsSavedConversationsAndOpensTheChatOfATappedRow() {
		ContentValues row = new ContentValues();
		row.put("userId", "d13900000012");
		row.put("time", "2026-12-15 09:30");
		row.put("content", "已到上车点");
		// The row is written before the screen is built, so the screen's first load reads it from
		// the database.
		new ZWDBManager(RuntimeEnvironment.getApplication()).saveMessage(row, "d13900000012");

		LWMyMessageActivity activity = Robolectric.buildActivity(LWMyMessageActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.lw_activity_myorder_listview);
		assertEquals(1, list.getAdapter().getCount());
		// The row view is taken straight from the adapter, so it exists without a layout pass. The
		// same view is then used for the item click.
		View view = list.getAdapter().getView(0, null, list);
		assertEquals("d13900000012", ((TextView) view.findViewById(R.id.item_userId)).getText().toString());
		assertEquals("2026-12-15 09:30", ((TextView) view.findViewById(R.id.item_time)).getText().toString());
		assertEquals("已到上车点", ((TextView) view.findViewById(R.id.item_content)).getText().toString());

		list.performItemClick(view, 0, 0);
		Intent chat = shadowOf(activity).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("d13900000012", chat.getStringExtra("userId"));
	}
}
