// Stand-in for the Easemob chat SDK's conversation: the messages, oldest first, that the logged-in
// account sent to and received from one peer.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {
	private final String userName;
	private final List<EMMessage> messages = new ArrayList<EMMessage>();

	EMConversation(String userName) {
		this.userName = userName;
	}

	/** The peer's account. */
	public String getUserName() {
		return userName;
	}

	/** The live list of the conversation's messages, oldest first. */
	public List<EMMessage> getAllMessages() {
		return messages;
	}
}
