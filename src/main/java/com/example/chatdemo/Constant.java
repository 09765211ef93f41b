/*
 * Fixed string keys for the chat demo: list-item identifiers, an account-removed flag, and message
 * attribute names for voice calls, video calls and robot message types.
 */
package com.example.chatdemo;

public class Constant {
	
	//newfriends
	public static final String NEW_FRIENDS_USERNAME = "item_new_friends";
	//群聊
	public static final String GROUP_USERNAME = "item_groups";
	//聊天室
	public static final String CHAT_ROOM = "item_chatroom";
	//Robot
	public static final String CHAT_ROBOT = "item_robots";
	
	//account removed
	public static final String ACCOUNT_REMOVED = "account_removed";
    /**
     * Attribute keys that a message can carry to mark it as a voice call or a video call.
     */
    public  static final String MESSAGE_ATTR_IS_VOICE_CALL = "is_voice_call" ;
    public static final String MESSAGE_ATTR_IS_VIDEO_CALL = "is_video_call";
	
	
	public static final String MESSAGE_ATTR_ROBOT_MSGTYPE = "msgtype";
	
}
