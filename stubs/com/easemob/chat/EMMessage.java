// Stand-in for the Easemob chat SDK's message: a text message between two chat accounts, with the
// time it was sent (ms). The sender is filled in by EMChatManager when it is sent.
package com.easemob.chat;

public class EMMessage {
	String from;
	private final String to;
	private final String text;
	long msgTime;

	EMMessage(String from, String to, String text, long msgTime) {
		this.from = from;
		this.to = to;
		this.text = text;
		this.msgTime = msgTime;
	}

	/** A text message to send to the account to. */
	public static EMMessage createTextSendMessage(String text, String to) {
		return new EMMessage(null, to, text, System.currentTimeMillis());
	}

	public String getFrom() {
		return from;
	}

	public String getTo() {
		return to;
	}

	public String getText() {
		return text;
	}

	public long getMsgTime() {
		return msgTime;
	}
}
