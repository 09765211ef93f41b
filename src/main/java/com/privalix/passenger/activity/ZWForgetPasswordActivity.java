/*
 * Lets a user reset a forgotten password by phone. One button requests an SMS code for the entered
 * number and starts a 30-second countdown; another validates phone, code and new password, then
 * submits them. The click listener copies the trimmed field values into phoneStr, verifyStr and
 * newPwdStr, which sendSms and findPwd then read, so those fields must be set before either
 * request runs. The countdown is driven by runnable and RegisterHan sharing the time field.
 */
package com.privalix.passenger.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.privalix.passenger.core.LWParseUtil;
import com.privalix.passenger.core.LWRequestManager;
import com.privalix.passenger.entry.LWLoginEntry;
import com.privalix.passenger.listener.RequestListener;
import com.privalix.passenger.tool.LogBox;
import com.privalix.passenger.tool.ToastBox;
import com.privalix.passengerclient.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ZWForgetPasswordActivity extends Activity{
	
	private ImageButton backBtn;
	private ImageButton verifyBtn;
	private ImageButton sureBtn;
	private EditText phoneEt;
	private EditText verifyEt;
	private EditText pwdEt;
	private TextView verifyTv;
	private String phoneStr;
	private String verifyStr;
	private String newPwdStr;

	private int time;//倒计时秒数
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zw_forgetpassword_activity_view);
		init();
	}
	
	private void init(){
		backBtn = (ImageButton) findViewById(R.id.zw_activity_forgetpwd_back);
		verifyBtn = (ImageButton) findViewById(R.id.zw_activity_forgetpwd_verify_btn);
		sureBtn = (ImageButton) findViewById(R.id.zw_activity_forgetpwd_btn);
		
		phoneEt = (EditText) findViewById(R.id.zw_activity_forgetpwd_phone);
		verifyEt = (EditText) findViewById(R.id.zw_activity_forgetpwd_verify_et);
		pwdEt = (EditText) findViewById(R.id.zw_activity_forgetpwd_pwd);
		verifyTv = (TextView) findViewById(R.id.zw_activity_forgetpwd_verify_tv);
		
		backBtn.setOnClickListener(new btnOnClick());
		verifyBtn.setOnClickListener(new btnOnClick());
		sureBtn.setOnClickListener(new btnOnClick());
	}
	
	/**
	 * One instance is created per button, and each dispatches on the clicked view's id; any other
	 * id does nothing.
	 */
	private class btnOnClick implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.zw_activity_forgetpwd_back:
				finish();
				break;
			case R.id.zw_activity_forgetpwd_verify_btn:
				time = 30;
				if(!TextUtils.isEmpty(phoneEt.getText().toString())){
					if(checkMobileNumber(phoneEt.getText().toString())){
						phoneStr = phoneEt.getText().toString().trim();
						sendSms();
						verifyBtn.setEnabled(false);
						// Only the first tick runs on this new thread; runnable then reposts
						// itself through RegisterHan, so later ticks run on the looper that
						// handler was created with. The button stays disabled until the countdown
						// ends, whether or not the SMS request succeeds.
						new Thread(runnable).start();
					}else{
						ToastBox.s("请输入正确的电话号码");
					}
				}else{
					ToastBox.s("手机号码不能为空");
				}
				break;
			case R.id.zw_activity_forgetpwd_btn:
				phoneStr = phoneEt.getText().toString().trim();
				verifyStr = verifyEt.getText().toString().trim();
				newPwdStr = pwdEt.getText().toString().trim();
				if(TextUtils.isEmpty(phoneStr)){
					ToastBox.s("手机号码不能为空");
				} else if(!checkMobileNumber(phoneStr)){
					ToastBox.s("请输入正确的手机号码");
				}else if(TextUtils.isEmpty(verifyStr)){
					ToastBox.s("请输入验证码");
				}else if(TextUtils.isEmpty(newPwdStr)){
					ToastBox.s("请输入新的密码");
				}else if(newPwdStr.length()<8){
					ToastBox.s("请输入8位或以上的新密码");
				}else if (!newPwdStr.matches("(?=.*[a-zA-Z])(?=.*[0-9]).*[^a-zA-Z0-9]+.*")){
					ToastBox.s("请输入同时包含英文数字与符号的密码");
				}else{
					findPwd();
				}
				
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * A reply code of 1 means the code was sent, any other code shows a failure toast, and a
	 * network failure is only logged.
	 */
	private void sendSms(){
		LWRequestManager.postSendSms(phoneStr, new RequestListener() {
			
			@Override
			public void onSuccessResponse(String response) {
				LogBox.i("返回结果", response);
				LWLoginEntry entry = LWParseUtil.parseLWCodeEntry(response);
				if(entry.code == 1){
					ToastBox.s("发送短信成功");
				}else{
					ToastBox.s("发送短信失败");
				}
			}
			
			@Override
			public void onFailureResponse(String error) {
				LogBox.i("error:", error);
			}
		});
		
	}
	
	/**
	 * Only code 1 logs out of the EMChatManager session and closes the screen; other codes just
	 * toast, and a network failure is only logged.
	 */
	private void findPwd(){
		LWRequestManager.postFindPwd(phoneStr, newPwdStr, verifyStr, new RequestListener() {
			
			@Override
			public void onSuccessResponse(String response) {
				LogBox.i("返回结果", response);
				LWLoginEntry entry = LWParseUtil.parseLWCodeEntry(response);
				if(entry.code == 1){
					ToastBox.s("找回密码成功");
					EMChatManager.getInstance().logout();
					finish();
				}else{
					ToastBox.s("找回密码失败");
				}
			}
			
			@Override
			public void onFailureResponse(String error) {
				LogBox.i("error:", error);
			}
		});
	}
	
	/**
	 * Each run decrements time and asks RegisterHan to show it; at 0 it also sends message 1, and
	 * it reposts itself every 1000 ms only while time stays above 0. From 30, the first run shows
	 * 29 and the thirtieth, 29 seconds later, shows 0 and restores the button.
	 */
	Runnable runnable = new Runnable() {
		public void run() {
			time--;
			Message msg1 = new Message();
			msg1.what = 0;
			RegisterHan.sendMessage(msg1);
			if(time == 0){
				Message msg2 = new Message();
				msg2.what = 1;
				RegisterHan.sendMessage(msg2);
			}
			if(time>0){
				RegisterHan.postDelayed(runnable, 1000);
			}
		}
	};
	
	/**
	 * Message 0 refreshes the label from time as it is when handled; message 1 re-enables the code
	 * button and restores its label.
	 */
	Handler RegisterHan = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				verifyTv.setText(time+"秒");
				break;
			case 1:
				verifyBtn.setEnabled(true);
				verifyTv.setText("获取验证码");
				break;
			default:
				break;
			}
		};
	};
	
	/**
	 * Accepts 11-digit numbers starting 13x, 15x or 18x, excluding 154 and 184, or landlines such
	 * as 0XX-XXXXXXXX and 0XXX-XXXXXXX; 13812345678 passes and 15412345678 fails. A null input
	 * throws inside the try and yields false.
	 */
	public static boolean checkMobileNumber(String mobileNumber) {
		boolean flag = false;
		try {
			Pattern regex = Pattern
					.compile("^(((13[0-9])|(15([0-3]|[5-9]))|(18([0-3]|[5-9])))\\d{8})|(0\\d{2}-\\d{8})|(0\\d{3}-\\d{7})$");
			Matcher matcher = regex.matcher(mobileNumber);
			flag = matcher.matches();
		} catch (Exception e) {
			flag = false;
		}
		return flag;
	}
}
