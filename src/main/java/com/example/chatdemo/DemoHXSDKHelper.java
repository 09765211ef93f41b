/*
 * Reports whether the chat SDK has a logged-in account, through one shared instance.
 */
package com.example.chatdemo;

import com.easemob.chat.EMChatManager;

/**
 * The app's hold on the chat SDK: whether the chat account is logged in.
 */
public class DemoHXSDKHelper {
	private static DemoHXSDKHelper instance = new DemoHXSDKHelper();

	public static DemoHXSDKHelper getInstance() {
		return instance;
	}

	/**
	 * @return whether a chat account is logged in now
	 */
	public boolean isLogined() {
		// Asks the SDK on every call; no login state is cached here.
		return EMChatManager.getInstance().getCurrentUser() != null;
	}
}
