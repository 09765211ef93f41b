/*
 * Runs the first step of sign-up. The user enters a phone number, requests an SMS code, types the
 * code in and must tick the terms checkbox before the code is checked on the server. Requesting a
 * code starts a 30-second countdown that disables the request button. A Runnable drives it by
 * reposting itself on the Handler, which updates the label on each tick and re-enables the button
 * at zero. A successful check opens the password screen with the phone number and closes this one.
 */
package com.privalix.passenger.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.privalix.passenger.core.LWParseUtil;
import com.privalix.passenger.core.LWRequestManager;
import com.privalix.passenger.entry.LWLoginEntry;
import com.privalix.passenger.listener.RequestListener;
import com.privalix.passenger.tool.LogBox;
import com.privalix.passenger.tool.ToastBox;
import com.privalix.passengerclient.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LWRegisterActivity extends Activity {

	private ImageButton backBtn, verifyBtn, nextBtn;
	private EditText phoneEt, verifyEt;
	private TextView verifyTv, lookTv;
	private CheckBox lookCb;
	private String phoneStr, verifyStr;
	/**
	 * isLook mirrors the terms checkbox and must be true before the code is sent for checking.
	 */
	private boolean isVerify = false, isLook = false;
	/**
	 * Seconds left in the code countdown, reset to 30 on each request and decremented once per
	 * tick by the runnable.
	 */
	private int time;

	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate (savedInstanceState);
		setContentView (R.layout.lw_activity_register);
		init ();
		addListen ();
	}

	private void init () {
		backBtn = (ImageButton) findViewById (R.id.lw_activity_register_back);
		verifyBtn = (ImageButton) findViewById (R.id.lw_activity_register_verify_btn);
		nextBtn = (ImageButton) findViewById (R.id.lw_activity_register_btn);
		phoneEt = (EditText) findViewById (R.id.lw_activity_register_phone);
		verifyEt = (EditText) findViewById (R.id.lw_activity_register_verify_et);
		verifyTv = (TextView) findViewById (R.id.lw_activity_register_verify_tv);
		lookTv = (TextView) findViewById (R.id.lw_activity_register_look);
		lookCb = (CheckBox) findViewById (R.id.lw_activity_register_cb);
	}

	private void addListen () {
		backBtn.setOnClickListener (new btnOnClick ());
		verifyBtn.setOnClickListener (new btnOnClick ());
		nextBtn.setOnClickListener (new btnOnClick ());
		lookTv.setOnClickListener (new btnOnClick ());
		lookCb.setOnCheckedChangeListener (new CompoundButton.OnCheckedChangeListener () {
			@Override
			public void onCheckedChanged (CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					isLook = true;
				} else {
					isLook = false;
				}
			}
		});
	}

	private class btnOnClick implements View.OnClickListener {
		@Override
		public void onClick (View v) {
			switch (v.getId ()) {
				case R.id.lw_activity_register_back:
					finish ();
					break;
				case R.id.lw_activity_register_verify_btn:
					// The countdown is reset before validation, even when the number is then
					// rejected and no timer starts.
					time = 30;
					if (!TextUtils.isEmpty (phoneEt.getText ().toString ())) {
						if (checkMobileNumber (phoneEt.getText ().toString ())) {
							phoneStr = phoneEt.getText ().toString ().trim ();
							sendSms ();
							// Disabling the button stops a second countdown from starting while
							// one runs. The first tick runs on the new thread; later ticks run on
							// the handler's thread through postDelayed.
							verifyBtn.setEnabled (false);
							new Thread (runnable).start ();
						} else {
							ToastBox.s ("请输入正确的电话号码");
						}
					} else {
						ToastBox.s ("手机号码不能为空");
					}
					break;
				case R.id.lw_activity_register_look:
					Intent enterIntent = new Intent ();
					enterIntent.setClass (LWRegisterActivity.this, ZWEnterKnowActivity.class);
					startActivity (enterIntent);
					break;
				case R.id.lw_activity_register_btn:
					phoneStr = phoneEt.getText ().toString ().trim ();
					verifyStr = verifyEt.getText ().toString ().trim ();
					// Checks run in order and stop at the first failure: empty phone, invalid
					// phone, empty code, unticked terms. Only when all four pass is the code sent
					// for checking.
					if (TextUtils.isEmpty (phoneStr)) {
						ToastBox.s ("手机号码不能为空");
					} else if (!checkMobileNumber (phoneStr)) {
						ToastBox.s ("请输入正确的手机号码");
					} else if (TextUtils.isEmpty (verifyStr)) {
						ToastBox.s ("请输入验证码");
					} else if (!isLook) {
						ToastBox.s ("请阅读并同意条款说明");
					} else {
						checkSms ();

					}
					break;
				default:
					break;
			}
		}
	}

	Runnable runnable = new Runnable () {
		@Override
		public void run () {
			// Worked example: from 30, the first run sets 29 and the label shows "29秒". On the
			// 30th run, about 29 seconds later, time reaches 0, the label briefly shows "0秒", and
			// the follow-up message restores "获取验证码".
			time = time - 1;
			Message msg = new Message ();
			msg.what = 0;
			RegisterHan.sendMessage (msg);
			if (time == 0) {
				Message msg1 = new Message ();
				msg1.what = 1;
				RegisterHan.sendMessage (msg1);
			}

			// Rescheduling stops once time reaches zero, which ends the countdown.
			if (time > 0) {
				RegisterHan.postDelayed (runnable, 1000);
			}
		}
	};

	/**
	 * Created with no looper argument during field initialization, so it is bound to the thread
	 * that builds the activity; label and button changes happen there, not on the background
	 * thread.
	 */
	Handler RegisterHan = new Handler () {
		@Override
		public void handleMessage (Message msg) {
			super.handleMessage (msg);
			switch (msg.what) {
				case 0:
					verifyTv.setText (time + "秒");
					break;
				case 1:
					verifyBtn.setEnabled (true);
					verifyTv.setText ("获取验证码");
					break;
				default:
					break;
			}
		}
	};

	/**
	 * 发送短信
	 */
	private void sendSms () {
		LogBox.i ("register", phoneStr);
		LWRequestManager.postSendSms (phoneStr, new RequestListener () {
			@Override
			public void onSuccessResponse (String response) {
				LogBox.i ("返回结果", response);
				LWLoginEntry entry = LWParseUtil.parseLWCodeEntry (response);
				// Only code 1 counts as sent. A network failure is only logged, and the countdown
				// keeps running in every case.
				if (entry.code == 1) {
					ToastBox.s ("发送短信成功");
				} else {
					ToastBox.s ("发送短信失败");
				}
			}

			@Override
			public void onFailureResponse (String error) {
				LogBox.i ("error:", error);
			}
		});
	}

	/**
	 * 校验短信
	 */
	private void checkSms () {
		LWRequestManager.postCheckSms (phoneStr, verifyStr, new RequestListener () {
			@Override
			public void onSuccessResponse (String response) {
				LogBox.i ("返回结果", response);
				LWLoginEntry entry = LWParseUtil.parseLWCodeEntry (response);
				if (entry.code == 1) {
					Intent i = new Intent ();
					i.setClass (getApplicationContext (), ZWSetPassWordActivity.class);
					i.putExtra ("phone", phoneStr);
					startActivity (i);
					finish ();
				} else {
					ToastBox.s ("校验短信失败");
				}
			}

			@Override
			public void onFailureResponse (String error) {
				LogBox.i ("error:", error);
			}
		});
	}

	/**
	 * Accepts 11-digit mobile numbers made of a prefix (17x, 13x, 150-153, 155-159, 180-183 or
	 * 185-189) followed by 8 digits. It also accepts landlines written as 0 plus two digits, a
	 * dash and eight digits, or 0 plus three digits, a dash and seven. For example, "13812345678"
	 * and "010-12345678" pass and "14812345678" fails. Any exception, such as one from null input,
	 * yields false.
	 */
	public static boolean checkMobileNumber (String mobileNumber) {
		boolean flag = false;
		try {
			Pattern regex = Pattern
					.compile ("^(((17[0-9])|(13[0-9])|(15([0-3]|[5-9]))|(18([0-3]|[5-9])))\\d{8})|(0\\d{2}-\\d{8})|(0\\d{3}-\\d{7})$");
			Matcher matcher = regex.matcher (mobileNumber);
			flag = matcher.matches ();
		} catch (Exception e) {
			flag = false;
		}
		return flag;
	}
}
