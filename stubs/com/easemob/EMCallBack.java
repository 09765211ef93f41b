// Stand-in for the Easemob chat SDK's callback of an operation (login, sending a message): the
// stand-in reports the outcome of each call through it.
package com.easemob;

public interface EMCallBack {

	void onSuccess();

	void onProgress(int progress, String status);

	void onError(int code, String message);
}
