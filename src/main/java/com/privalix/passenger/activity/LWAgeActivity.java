/*
 * Edits the user's age in a numeric field prefilled from the caller. The delete button starts
 * hidden and appears once the text changes, and it clears the field. Confirming refuses an empty
 * value with a toast. Otherwise it finishes the screen before the server answers, so the success
 * or failure toast shows after the screen has closed.
 */
package com.privalix.passenger.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.privalix.passenger.core.LWParseUtil;
import com.privalix.passenger.core.LWRequestManager;
import com.privalix.passenger.entry.LWLoginEntry;
import com.privalix.passenger.entry.ZWDBUserEntry;
import com.privalix.passenger.listener.RequestListener;
import com.privalix.passenger.sqlite.ZWDBManager;
import com.privalix.passenger.tool.LogBox;
import com.privalix.passenger.tool.SPTools;
import com.privalix.passenger.tool.ToastBox;
import com.privalix.passengerclient.R;

/**
 * Age editor. It receives the current value in the "text" extra. Confirming returns the new value
 * under "age" with result code 4 and also saves it to the server. Back returns RESULT_CANCELED.
 */
public class LWAgeActivity extends Activity {
	private ImageButton backBtn, finishBtn, delBtn;
	private EditText edit;
	private TextView titleTv;
	private ZWDBManager manager;
	private Context context;
	private ZWDBUserEntry userEntry;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lw_activity_age);
		manager = new ZWDBManager(this);
		context = LWAgeActivity.this;
		init();
	}

	private void init() {
		backBtn = (ImageButton) findViewById(R.id.lw_activity_age_back);
		finishBtn = (ImageButton) findViewById(R.id.lw_activity_age_btn);
		delBtn = (ImageButton) findViewById(R.id.lw_activity_age_del);
		edit = (EditText) findViewById(R.id.lw_activity_age_et);
		titleTv = (TextView) findViewById(R.id.lw_activity_age_tv);
		titleTv.setText("年龄");
		// Number input only, so the keyboard offers digits. The value is still returned and sent
		// as a string.
		edit.setInputType(InputType.TYPE_CLASS_NUMBER);
		delBtn.setVisibility(View.INVISIBLE);
		// getExtras() is read without a check, so the starting intent must carry extras.
		String data = LWAgeActivity.this.getIntent().getExtras().getString("text");
		// The text is set before the TextWatcher is added, so this initial value does not reveal
		// the delete button.
		edit.setText(data);
		// The user row is found by the stored phone number. Its id is needed only when confirming.
		userEntry = manager.queryUser(new String[] { SPTools.get(context, "phoneNum", "").toString() });
		// 按钮的监听
		backBtn.setOnClickListener(new btnOnClick());
		finishBtn.setOnClickListener(new btnOnClick());
		delBtn.setOnClickListener(new btnOnClick());
		// 编辑框监听
		edit.addTextChangedListener(new TextWatcher() {
			// Any change makes the delete button visible, including a clear through the button
			// itself. Nothing hides it again.
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// 输入值变化的时候触发
				delBtn.setVisibility(View.VISIBLE);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	// 自定义监听器
	private class btnOnClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.lw_activity_age_back:
				// 返回
				Intent i = new Intent();
				LWAgeActivity.this.setResult(RESULT_CANCELED, i);
				LWAgeActivity.this.finish();
				break;
			case R.id.lw_activity_age_del:
				edit.setText("");
				break;
			case R.id.lw_activity_age_btn:
				// Only emptiness is checked here. The numeric input type is the only other limit
				// on what is returned and sent.
				if (!TextUtils.isEmpty(edit.getText().toString())) {
					Intent ii = new Intent();
					ii.putExtra("age", edit.getText().toString());
					LWAgeActivity.this.setResult(4, ii);
					LWAgeActivity.this.finish();
					// Change type "4" and the entered text go to the server with the user id. The
					// caller already has the new value whatever the server replies.
					LWRequestManager.postChangeUserInfo(userEntry.getU_id(), "4", edit.getText().toString(), new RequestListener() {

						@Override
						public void onSuccessResponse(String result) {
							LWLoginEntry entry = LWParseUtil.parseLWCodeEntry(result);
							// A response that parses to no entry is not handled here.
							if (entry.code == 1) {
								ToastBox.s("修改年龄成功");
							} else {
								ToastBox.s("修改年龄失败");
							}
							LogBox.e("age", "修改：" + entry.code);
						}

						@Override
						public void onFailureResponse(String result) {
							ToastBox.s("修改年龄失败");
						}
					});
				} else {
					ToastBox.s("请输入年龄");
				}
				break;
			default:
				break;
			}
		}
	}
}
