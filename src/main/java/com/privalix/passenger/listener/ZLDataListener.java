/*
 * Callback that hands a Message result back to its caller.
 */
package com.privalix.passenger.listener;

import android.os.Message;

public interface ZLDataListener {

	
	/**
	* 负责数据回传
	* @param msg
	* @return void
	*/
	public void resultBack(Message msg);

}
