/*
 * Edits the user's nickname on the lw_activity_age layout, retitled 昵称 and switched to plain-text
 * input, starting from the text passed in the "text" extra. The confirm button sends the new value
 * with postChangeUserInfo, passing "1" as the second argument and the user id found in init. On
 * success it returns the name to the caller under "nickName" with result code 1; back returns
 * RESULT_CANCELED with no data.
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
 * @类功能说明  昵称界面
 */
public class LWNickNameActivity extends Activity {
	private TextView titleTv;   // 标题
	private EditText edit;   // 输入编辑
	private ImageButton backBtn;   // 返回
	private ImageButton finishBtn;   // 完成按钮
	private ImageButton delBtn;   // 删除按钮
	private ZWDBManager manager;
	private Context context;
	private ZWDBUserEntry userEntry;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lw_activity_age);
		manager = new ZWDBManager(this);
		context = this;
		init();
	}
	/**
	 * @function 初始化操作
	 */
	private void init(){
		backBtn = (ImageButton)findViewById(R.id.lw_activity_age_back);
		finishBtn = (ImageButton)findViewById(R.id.lw_activity_age_btn);
		delBtn = (ImageButton)findViewById(R.id.lw_activity_age_del);
		edit = (EditText)findViewById(R.id.lw_activity_age_et);
		titleTv = (TextView)findViewById(R.id.lw_activity_age_tv);
		titleTv.setText("昵称");
		edit.setInputType(InputType.TYPE_CLASS_TEXT);
		// The clear button starts hidden; the watcher added below shows it on the first text
		// change and never hides it again.
		delBtn.setVisibility(View.INVISIBLE);
		Intent intent = getIntent();
		// getExtras() must be non-null, so the caller has to pass extras; a missing "text" key
		// gives null.
		String data = intent.getExtras().getString("text");
		// The text is set before the watcher is added, so this initial value does not reveal the
		// clear button.
		edit.setText(data);
		// The user is looked up by the phone number saved under "phoneNum"; its id is read only
		// when confirm sends the request.
		userEntry = manager.queryUser(new String[]{SPTools.get(context, "phoneNum", "").toString()});
		backBtn.setOnClickListener(new btnOnClick());
		finishBtn.setOnClickListener(new btnOnClick());
		delBtn.setOnClickListener(new btnOnClick());
		edit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				delBtn.setVisibility(View.VISIBLE);
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
	}
	
	/**
	 * @类功能说明  点击事件监听器
	 */
	private class btnOnClick implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.lw_activity_age_back:   // 返回按钮
				Intent i = new Intent();
				// The empty intent carries no data; the caller only sees RESULT_CANCELED.
				setResult(RESULT_CANCELED, i);
				finish();
				break;
			case R.id.lw_activity_age_del:   // 删除按钮
				edit.setText("");
				break;
			case R.id.lw_activity_age_btn:   // 确定按钮
				// Empty input is rejected with a toast and sends no request.
				if(!TextUtils.isEmpty(edit.getText().toString())){
					LWRequestManager.postChangeUserInfo(userEntry.getU_id(), "1", edit.getText().toString(), new RequestListener() {
						@Override
						public void onSuccessResponse(String response) {
							LWLoginEntry entry = LWParseUtil.parseLWCodeEntry(response);
							// Only code 1 closes the screen; any other code shows the failure
							// toast and keeps the screen open.
							if(entry.code == 1){
								ToastBox.s("修改昵称成功");
								Intent ii = new Intent();
								// The name sent back is read from the field again when the reply
								// arrives, not when the request was sent.
								ii.putExtra("nickName", edit.getText().toString());
								// Result code 1 marks success instead of RESULT_OK (-1), so the
								// caller has to check for 1.
								setResult(1, ii);
								finish();
							}else{
								ToastBox.s("修改昵称失败");
							}
							LogBox.e("nick", "修改："+entry.code);
						}
						// On a network failure the screen stays open.
						@Override
						public void onFailureResponse(String error) {
							ToastBox.s("修改昵称失败");
						}
					});
				}else{
					ToastBox.s("请输入昵称");
				}
				break;
			}
		}
	}
}
