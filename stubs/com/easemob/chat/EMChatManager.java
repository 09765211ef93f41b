// Stand-in for the Easemob chat SDK's chat manager together with its chat server, all in memory:
// accounts with their passwords, the logged-in account, its nickname, and each account's
// conversations. Calls answer at once. A sent text message is stored in the sender's conversation
// with its peer; deliverTextMessage is the server handing the logged-in account a peer's message,
// which is stored and reaches the message listeners on the main thread.
package com.easemob.chat;

import android.os.Handler;
import android.os.Looper;

import com.easemob.EMCallBack;
import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EMChatManager {
	/** No such account, or the wrong password. */
	private static final int ERROR_INVALID_USER = -1005;
	/** The account to create exists already. */
	private static final int ERROR_USER_EXISTS = -1015;
	/** Nobody is logged in. */
	private static final int ERROR_NOT_LOGGED_IN = -1020;

	private static final EMChatManager instance = new EMChatManager();

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final Map<String, String> passwords = new HashMap<String, String>();
	private final Map<String, String> nicks = new HashMap<String, String>();
	private final Map<String, Map<String, EMConversation>> conversations = new HashMap<String, Map<String, EMConversation>>();
	private final List<EMMessageListener> listeners = new ArrayList<EMMessageListener>();
	private String currentUser;

	public static EMChatManager getInstance() {
		return instance;
	}

	/** Makes an account on the chat server; throws if the name is taken or a part is empty. */
	public synchronized void createAccountOnServer(String userName, String password) throws EaseMobException {
		if (userName == null || userName.length() == 0 || password == null || password.length() == 0) {
			throw new EaseMobException(ERROR_INVALID_USER, "empty user name or password");
		}
		if (passwords.containsKey(userName)) {
			throw new EaseMobException(ERROR_USER_EXISTS, "user already exists: " + userName);
		}
		passwords.put(userName, password);
	}

	/** Logs the account in when its password matches; reports the outcome through callBack. */
	public void login(String userName, String password, EMCallBack callBack) {
		boolean valid;
		synchronized (this) {
			String known = passwords.get(userName);
			valid = known != null && known.equals(password);
			if (valid) {
				currentUser = userName;
			}
		}
		if (valid) {
			callBack.onSuccess();
		} else {
			callBack.onError(ERROR_INVALID_USER, "invalid user name or password");
		}
	}

	public synchronized void logout() {
		currentUser = null;
	}

	/** The logged-in account, or null. */
	public synchronized String getCurrentUser() {
		return currentUser;
	}

	/** The conversations live in memory already; loading them finds nothing more. */
	public void loadAllConversations() {
	}

	/** Sets the logged-in account's nickname; false when nobody is logged in. */
	public synchronized boolean updateCurrentUserNick(String nick) {
		if (currentUser == null) {
			return false;
		}
		nicks.put(currentUser, nick);
		return true;
	}

	/** The logged-in account's conversation with peer; an empty, unkept one when nobody is logged in. */
	public synchronized EMConversation getConversation(String peer) {
		if (currentUser == null) {
			return new EMConversation(peer);
		}
		return conversationOf(currentUser, peer);
	}

	/** Sends the message from the logged-in account and stores it in its conversation. */
	public void sendMessage(EMMessage message, EMCallBack callBack) {
		boolean sent = false;
		synchronized (this) {
			if (currentUser != null) {
				message.from = currentUser;
				message.msgTime = System.currentTimeMillis();
				conversationOf(currentUser, message.getTo()).getAllMessages().add(message);
				sent = true;
			}
		}
		if (sent) {
			callBack.onSuccess();
		} else {
			callBack.onError(ERROR_NOT_LOGGED_IN, "not logged in");
		}
	}

	public synchronized void addMessageListener(EMMessageListener listener) {
		listeners.add(listener);
	}

	public synchronized void removeMessageListener(EMMessageListener listener) {
		listeners.remove(listener);
	}

	/**
	 * The chat server delivers a text message from the account from to the logged-in account: on the
	 * main thread it is stored in their conversation and handed to the message listeners. Returns
	 * false, delivering nothing, when nobody is logged in.
	 */
	public static boolean deliverTextMessage(String from, String text) {
		final String to = instance.getCurrentUser();
		if (to == null) {
			return false;
		}
		final EMMessage message = new EMMessage(from, to, text, System.currentTimeMillis());
		instance.mainHandler.post(new Runnable() {
			@Override
			public void run() {
				List<EMMessageListener> current;
				synchronized (instance) {
					instance.conversationOf(to, message.getFrom()).getAllMessages().add(message);
					if (!to.equals(instance.currentUser)) {
						return;
					}
					current = new ArrayList<EMMessageListener>(instance.listeners);
				}
				for (EMMessageListener listener : current) {
					listener.onMessageReceived(message);
				}
			}
		});
		return true;
	}

	private EMConversation conversationOf(String user, String peer) {
		Map<String, EMConversation> ofUser = conversations.get(user);
		if (ofUser == null) {
			ofUser = new HashMap<String, EMConversation>();
			conversations.put(user, ofUser);
		}
		EMConversation conversation = ofUser.get(peer);
		if (conversation == null) {
			conversation = new EMConversation(peer);
			ofUser.put(peer, conversation);
		}
		return conversation;
	}
}
