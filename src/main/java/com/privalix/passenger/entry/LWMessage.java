/*
 * Plain holder with getters and setters for one message-table row; all three fields are strings,
 * including the time, and start as null.
 */
package com.privalix.passenger.entry;

/**
 * One row of the local messages table: the chat peer, the time and the text of the last message
 * with that peer.
 */
public class LWMessage {
	private String userId;
	private String time;
	private String content;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
