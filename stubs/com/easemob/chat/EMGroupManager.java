// Stand-in for the Easemob chat SDK's group manager. The app has no group chats and the stand-in
// chat server keeps no groups, so loading them finds none.
package com.easemob.chat;

public class EMGroupManager {
	private static final EMGroupManager instance = new EMGroupManager();

	public static EMGroupManager getInstance() {
		return instance;
	}

	/** Loads the user's groups; the stand-in server has none. */
	public void loadAllGroups() {
	}
}
