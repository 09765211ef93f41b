/*
 * Collects a feedback title and body from two text fields and posts them with the logged-in user's
 * id. InitView binds the fields and resolves the user from the phone number saved in shared
 * preferences; the click handler validates and submits, so InitView has to run first. The server's
 * reply message is shown as a toast and the screen stays open.
 */
package com.privalix.passenger.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.privalix.passenger.core.ZWParseUtil;
import com.privalix.passenger.core.ZWRequestManager;
import com.privalix.passenger.entry.ZWCommentEntry;
import com.privalix.passenger.entry.ZWDBUserEntry;
import com.privalix.passenger.listener.RequestListener;
import com.privalix.passenger.sqlite.ZWDBManager;
import com.privalix.passenger.tool.LogBox;
import com.privalix.passenger.tool.SPTools;
import com.privalix.passenger.tool.ToastBox;
import com.privalix.passengerclient.R;

/**
 * 意见反馈
 */
public class LWFeedBackActivity extends Activity {

	private EditText titleEdit;
	private EditText messageEdit;

	private String titleString;
	private String messageString;
	private ZWDBUserEntry userEntry;

	private ZWDBManager myDMenager;
	private String phoneNum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lw_activity_feedback);
		InitView();
	}

	private void InitView() {

		titleEdit = (EditText) findViewById(R.id.lw_activity_feedback_et1);
		messageEdit = (EditText) findViewById(R.id.lw_activity_feedback_et2);
		myDMenager = new ZWDBManager(this);
		phoneNum = (String) SPTools.get(this, "phoneNum", "");
		// userEntry is looked up once here and read again on every submit.
		userEntry = myDMenager.queryUser(new String[] { phoneNum });
	}

	/**
	 * Public and taking a View, so it can serve as the click handler for the back and submit
	 * views; it dispatches on the view id.
	 */
	public void LWFeedBackActivityClick(View v) {
		switch (v.getId()) {

		case R.id.lw_activity_feedback_back:
			// 返回
			finish();
			break;
		case R.id.lw_activity_feedback_btn:
			// 提交按钮
			titleString = titleEdit.getText().toString().trim();
			messageString = messageEdit.getText().toString().trim();

			if (TextUtils.isEmpty(titleString)) {
				ToastBox.s("请输入标题");
				return;
			}
			if (TextUtils.isEmpty(messageString)) {
				ToastBox.s("请输入评价内容");
				return;
			}
			ZWRequestManager.postFeedBackMessage(userEntry.getU_id(),
					titleString, messageString, new RequestListener() {

						@Override
						public void onSuccessResponse(String result) {

							ZWCommentEntry entry = ZWParseUtil
									.commentEntryUtil(result);
							// Whatever the outcome, the server's own message is shown; a null
							// parse shows nothing, and the form is neither cleared nor closed.
							if (entry != null) {
								ToastBox.s(entry.message);
							}
						}

						@Override
						public void onFailureResponse(String result) {
							LogBox.e("error:", result);
							ToastBox.s("网络链接失败");
						}
					});
			break;
		}

	}
}
