/*
 * A one-to-one text chat screen. onCreate opens the SDK conversation for the peer named in the
 * "userId" extra, binds its message list to MessageAdapter and registers messageListener. sendText
 * and messageListener both feed saveMessage, which writes the peer's latest message to the local
 * table, then redraw the list and scroll to the end. onDestroy must unregister the listener that
 * onCreate added.
 */
package com.example.chatdemo;

import android.app.Activity;
import android.content.ContentValues;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.EMMessageListener;
import com.privalix.passenger.sqlite.ZWDBManager;
import com.privalix.passenger.tool.LogBox;
import com.privalix.passenger.tool.ToastBox;
import com.privalix.passengerclient.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 单聊界面（仅文字消息）：对方的环信账号由 String extra "userId" 传入。
 * 收发的每条消息都存入本地消息表，供"我的消息"列出。
 */
public class ChatActivity extends Activity {
	private static final String TAG = "ChatActivity";

	/**
	 * The peer's chat account, read once from the intent; the title, the conversation and the
	 * sent/received split in MessageAdapter all use it.
	 */
	private String toChatUsername;
	private EMConversation conversation;
	private ListView listView;
	private EditText mEditTextContent;
	/**
	 * Wraps the list the conversation returned in onCreate; later redraws re-read that same list
	 * and never fetch a new one.
	 */
	private MessageAdapter adapter;
	private ZWDBManager dbManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lw_activity_chatdemo);
		toChatUsername = getIntent().getStringExtra("userId");
		dbManager = new ZWDBManager(this);

		((TextView) findViewById(R.id.name)).setText(toChatUsername);
		mEditTextContent = (EditText) findViewById(R.id.et_sendmessage);
		listView = (ListView) findViewById(R.id.chat_listview);

		// Must run before the adapter is built, since the adapter holds this conversation's
		// message list.
		conversation = EMChatManager.getInstance().getConversation(toChatUsername);
		adapter = new MessageAdapter(conversation.getAllMessages());
		listView.setAdapter(adapter);
		// Opens on the newest message, not the oldest.
		showLast();
		// Registered last so callbacks never find adapter or listView still null; removed again in
		// onDestroy.
		EMChatManager.getInstance().addMessageListener(messageListener);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.chat_back:
			finish();
			break;
		case R.id.btn_send:
			String content = mEditTextContent.getText().toString();
			// Blank or whitespace-only input sends nothing, but a message that passes is sent
			// untrimmed, with its spaces kept.
			if (!TextUtils.isEmpty(content.trim())) {
				sendText(content);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 发送文字消息
	 */
	private void sendText(String content) {
		// Only when the SDK reports success do the input clearing, local save and redraw happen;
		// on failure the text stays in the box so the user can resend it.
		final EMMessage message = EMMessage.createTextSendMessage(content, toChatUsername);
		EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
			@Override
			public void onSuccess() {
				// The SDK callback is moved onto the UI thread with runOnUiThread before views or
				// the adapter are touched.
				runOnUiThread(new Runnable() {
					public void run() {
						mEditTextContent.setText("");
						saveMessage(toChatUsername, message);
						adapter.notifyDataSetChanged();
						showLast();
					}
				});
			}

			@Override
			public void onProgress(int progress, String status) {
			}

			@Override
			public void onError(int code, final String error) {
				// The error text goes only to the log; the user sees the fixed send_fail string.
				runOnUiThread(new Runnable() {
					public void run() {
						LogBox.e(TAG, "发送失败:" + error);
						ToastBox.s(getString(R.string.send_fail));
					}
				});
			}
		});
	}

	// 收到消息（主线程）
	private EMMessageListener messageListener = new EMMessageListener() {
		@Override
		public void onMessageReceived(EMMessage message) {
			// Every incoming message is saved, from whichever peer, so the local message table
			// also covers chats that are not open.
			saveMessage(message.getFrom(), message);
			// Only messages from the open peer change this screen; others are saved but cause no
			// redraw.
			if (message.getFrom().equals(toChatUsername)) {
				adapter.notifyDataSetChanged();
				showLast();
			}
		}
	};

	/**
	 * 存入本地消息表：每个聊天对象一行，保存最后一条消息
	 */
	private void saveMessage(String peer, EMMessage message) {
		// The three columns the local message table takes: peer, formatted time and text.
		ContentValues cv = new ContentValues();
		cv.put("userId", peer);
		cv.put("time", formatTime(message.getMsgTime()));
		cv.put("content", message.getText());
		dbManager.saveMessage(cv, peer);
	}

	private String formatTime(long time) {
		// Minute precision in the device's default locale and time zone; seconds are dropped, so
		// two messages in the same minute show the same time.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(time));
	}

	private void showLast() {
		// With an empty list, setSelection(-1) is skipped.
		if (adapter.getCount() > 0) {
			listView.setSelection(adapter.getCount() - 1);
		}
	}

	@Override
	protected void onDestroy() {
		// Without this the SDK keeps this finished activity and goes on calling into its adapter
		// and list.
		EMChatManager.getInstance().removeMessageListener(messageListener);
		super.onDestroy();
	}

	/**
	 * 消息列表：发出的消息在右，收到的在左
	 */
	private class MessageAdapter extends BaseAdapter {
		/**
		 * View type ids; getViewTypeCount returns 2 so that ListView only hands back a recycled
		 * row of the same type.
		 */
		private static final int TYPE_SENT = 0;
		private static final int TYPE_RECEIVED = 1;
		private List<EMMessage> messages;

		MessageAdapter(List<EMMessage> messages) {
			this.messages = messages;
		}

		@Override
		public int getCount() {
			return messages.size();
		}

		@Override
		public Object getItem(int position) {
			return messages.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			// A message counts as received only if its sender is the open peer; any other sender,
			// including the user, gives a sent row.
			return toChatUsername.equals(messages.get(position).getFrom()) ? TYPE_RECEIVED : TYPE_SENT;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			EMMessage message = messages.get(position);
			boolean received = getItemViewType(position) == TYPE_RECEIVED;
			// A recycled convertView already has the right layout, because ListView recycles rows
			// per view type.
			if (convertView == null) {
				convertView = LayoutInflater.from(ChatActivity.this).inflate(
						received ? R.layout.row_received_message : R.layout.row_sent_message, parent, false);
			}
			((TextView) convertView.findViewById(R.id.timestamp)).setText(formatTime(message.getMsgTime()));
			((TextView) convertView.findViewById(R.id.tv_chatcontent)).setText(message.getText());
			// Only received rows have the sender's name set.
			if (received) {
				((TextView) convertView.findViewById(R.id.tv_userid)).setText(message.getFrom());
			}
			return convertView;
		}
	}
}
