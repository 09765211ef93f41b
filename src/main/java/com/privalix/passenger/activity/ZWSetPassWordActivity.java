/*
 * Lets the user set a password for the phone number passed in the "phone" extra and then registers
 * the account. The confirm button checks the two fields in turn for non-empty values, length,
 * character mix and match, showing a toast at the first failure. Only when all checks pass does
 * register post the phone and password to the server. On a success code it also creates a chat
 * account on a background thread and moves on to the finish screen.
 */
package com.privalix.passenger.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.easemob.exceptions.EaseMobException;
import com.privalix.passenger.app.OurApplication;
import com.privalix.passenger.core.LWParseUtil;
import com.privalix.passenger.core.LWRequestManager;
import com.privalix.passenger.entry.LWLoginEntry;
import com.privalix.passenger.listener.RequestListener;
import com.privalix.passenger.tool.LogBox;
import com.privalix.passenger.tool.ToastBox;
import com.privalix.passengerclient.R;

public class ZWSetPassWordActivity extends Activity {
	/**
	 * 获得的电话号码
	 */
	private String phoneStr;
	/**
	 * 新密码与确定密码
	 */
	private String passwordString;
	private String passwordAgainString;

	/**
	 * 布局上的控件
	 */
	private EditText passwordEdit;
	private EditText passwordAgainEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zw_setpassword_activity_view);

		// The intent must carry extras; phoneStr is later used both for the server registration
		// and for the chat user name.
		phoneStr = this.getIntent().getExtras().getString("phone");

		InitView();
	}

	/**
	 * Description：初始化界面
	 * 
	 */
	private void InitView() {
		passwordEdit = (EditText) findViewById(R.id.zw_setpassword_view_body_passwordone_num);
		passwordAgainEdit = (EditText) findViewById(R.id.zw_setpassword_view_body_passwordtow_num);
	}

	public void ZWSetPassWordActivityClick(View v) {
		switch (v.getId()) {
		case R.id.zw_setpassword_view_title_back:
			finish();
			break;
		case R.id.zw_setpassword_view_body_sure:
			passwordString = passwordEdit.getText().toString().trim();
			// Both values are trimmed, so leading or trailing spaces never count toward the length
			// or the comparison.
			passwordAgainString = passwordAgainEdit.getText().toString().trim();
			if (passwordString != null && passwordAgainString != null
					&& !passwordString.equals("")
					&& !passwordAgainString.equals("")) {
				// Both fields need at least eight characters; e.g. "abc1!" is rejected here before
				// the pattern check.
				if (passwordString.length() >= 8
						&& passwordAgainString.length() >= 8) {
					// The pattern needs at least one letter, one digit and one character that is
					// neither; "abcd1234" fails and "abcd123!" passes.
					if (passwordString.matches("(?=.*[a-zA-Z])(?=.*[0-9]).*[^a-zA-Z0-9]+.*")) {
						if (passwordString.equals(passwordAgainString)) {
							// 去注册
							register();
						} else {
							ToastBox.s("2次输入的密码不一致");
						}
					} else {
						ToastBox.s("请输入同时包含英文数字与符号的密码");
					}
				} else {
					ToastBox.s("请输入长度大于8的密码");
				}
			} else {
				ToastBox.s("请先输入密码");
			}
			break;
		}
	}

	/**
	 * Description：注册
	 * 
	 */
	private void register() {
		LWRequestManager.postRegister(phoneStr, passwordString,
				new RequestListener() {

					@Override
					public void onSuccessResponse(String response) {
						LogBox.e("返回结果", response);
						LWLoginEntry entry = LWParseUtil
								.parseLWCodeEntry(response);
						String message = entry.message;
						// Code 1 means success; any other code shows a message chosen by the
						// server's message text.
						if (entry.code == 1) {
							// registerEmc runs on its own thread, so the chat account may still be
							// pending when the finish screen starts.
							registerEmc();
							ToastBox.s("注册成功");
							Intent i = new Intent();
							i.setClass(getApplicationContext(),
									LWRegisterFinishActivity.class);
							startActivity(i);
							finish();
						} else {
							if (message.equals("手机号码已经注册")) {
								ToastBox.s("手机号码已经注册");
							} else {
								ToastBox.s("注册失败");
							}
						}
					}

					@Override
					public void onFailureResponse(String error) {
						// A request failure is only logged; the user sees no toast.
						LogBox.i("error:", error);
					}
				});
	}

	/**
	 * Description：注册环信
	 * 
	 */
	private void registerEmc() {
		// The chat SDK call blocks, so it runs off the UI thread and hands its results back
		// through runOnUiThread.
		new Thread(new Runnable() {
			public void run() {
				try {
					// 调用sdk注册方法
					EMChatManager.getInstance().createAccountOnServer(
							"u" + phoneStr, "1");
					runOnUiThread(new Runnable() {
						public void run() {
							// 保存用户名
							OurApplication.getInstance().setUserName(
									"u" + phoneStr);
							LogBox.e("register", "注册环信成功");
						}
					});
				} catch (final EaseMobException e) {
					runOnUiThread(new Runnable() {
						public void run() {
							// Only the no-network code shows a toast; any other error code is
							// dropped without notice.
							int errorCode = e.getErrorCode();
							// -1001: 无网络
							if (errorCode == -1001) {
								Toast.makeText(getApplicationContext(),
										"网络异常，请检查网络！", Toast.LENGTH_SHORT)
										.show();
							}
						}
					});
				}
			}
		}).start();
	}

}
