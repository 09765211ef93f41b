/*
 * Logs a chat account in, opens ChatActivity for one peer, and checks that a typed message and a
 * delivered reply each appear as a list row and are stored through ZWDBManager. Every wait goes
 * through Backend.waitFor, which idles the main looper between checks and fails after its time
 * limit.
 */
package com.example.chatdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.privalix.passenger.Backend;
import com.privalix.passenger.entry.LWMessage;
import com.privalix.passenger.sqlite.ZWDBManager;
import com.privalix.passengerclient.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

	@Test
	public void sendsTypedTextShowsThePeersReplyAndSavesBoth() throws Exception {
		EMChatManager chat = EMChatManager.getInstance();
		chat.createAccountOnServer("u13800000011", "1");
		// The callback is left empty; the wait below polls the helper's login flag instead.
		chat.login("u13800000011", "1", new EMCallBack() {
			public void onSuccess() {
			}

			public void onProgress(int progress, String status) {
			}

			public void onError(int code, String message) {
			}
		});
		Backend.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return DemoHXSDKHelper.getInstance().isLogined();
			}
		});
		Intent intent = new Intent().putExtra("userId", "d13900000011");
		// setup() takes the activity through create, start and resume, with the peer passed as the
		// userId extra.
		ChatActivity activity = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
		final ListView list = (ListView) activity.findViewById(R.id.chat_listview);

		((EditText) activity.findViewById(R.id.et_sendmessage)).setText("我在北京站东门");
		activity.findViewById(R.id.btn_send).performClick();
		// The wait is on the adapter count rather than on visible children, so it does not depend
		// on a layout pass.
		waitForRows(list, 1);
		assertEquals("我在北京站东门", rowText(list, 0));
		assertEquals("我在北京站东门", savedContent("d13900000011"));

		// An incoming message from the same peer must land as row 1, after the sent one.
		EMChatManager.deliverTextMessage("d13900000011", "五分钟后到");
		waitForRows(list, 2);
		assertEquals("五分钟后到", rowText(list, 1));
		assertEquals("五分钟后到", savedContent("d13900000011"));
	}

	private void waitForRows(final ListView list, final int count) {
		Backend.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getCount() == count;
			}
		});
	}

	private String rowText(ListView list, int position) {
		// A fresh row view is built from the adapter, so the text can be read even for a position
		// that is not on screen.
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(R.id.tv_chatcontent)).getText().toString();
	}

	private String savedContent(String peer) {
		// Returns the first row that queryMessage lists for the peer. The test's two checks expect
		// that row to hold the latest message each time.
		List<LWMessage> saved = new ZWDBManager(org.robolectric.RuntimeEnvironment.getApplication()).queryMessage();
		for (LWMessage message : saved) {
			if (peer.equals(message.getUserId())) {
				return message.getContent();
			}
		}
		// Fails with the peer named in the message; the return after it is never reached.
		assertTrue("no saved message of " + peer, false);
		return null;
	}
}
