// Stand-in for the Easemob chat SDK's listener of incoming messages; called on the main thread.
package com.easemob.chat;

public interface EMMessageListener {

	void onMessageReceived(EMMessage message);
}
