/*
 * Signs a passenger in with phone number and password, then saves the returned profile locally and
 * returns the display nickname to the caller. The click handler checks the input, shows a progress
 * dialog and posts the login. On success code 1 it stores the credentials in preferences, starts
 * the chat login and push service when needed, and fills contentValues with the profile. If the
 * logo value is digits only, the row is saved and the activity finishes at once. Otherwise a
 * worker thread fetches the image and mHandler does the same save on the main thread, reading the
 * contentValues, phoneString and nickName the callback set before starting it.
 */
package com.privalix.passenger.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.example.chatdemo.DemoHXSDKHelper;
import com.privalix.passenger.app.OurApplication;
import com.privalix.passenger.core.LWParseUtil;
import com.privalix.passenger.core.ZWRequestManager;
import com.privalix.passenger.dialog.ZWOnlineDialog;
import com.privalix.passenger.entry.LWLoginEntry;
import com.privalix.passenger.listener.RequestListener;
import com.privalix.passenger.sqlite.ZWDBManager;
import com.privalix.passenger.tool.GetImage;
import com.privalix.passenger.tool.JpushTool;
import com.privalix.passenger.tool.LogBox;
import com.privalix.passenger.tool.SPTools;
import com.privalix.passenger.tool.ToastBox;
import com.privalix.passengerclient.R;

public class ZWLoginActivity extends Activity {
	
	private EditText phoneEdit;
	
	private EditText passwordEdit;
	
	private ImageView remeberImage;
	
	//判断是否保存密码
	private boolean isRemeber;
	
	//电话
	private String phoneString;
	
	//密码
	private String passwordString;
	
	private ContentValues contentValues;
	
	//操作正在登录中
	private Dialog onlineDialog;
	
	private ZWDBManager myDBManager;
	
	private String onlineLogoUrl;
	
	private String nickName;
	
	private Activity activity;
	
	/**
	 * Built while the activity is constructed, so it delivers messages on that thread's looper,
	 * where touching the database and finishing is allowed. Only what 1 is acted on.
	 */
	private Handler mHandler=new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what){
			case 1:
				Intent phoneIntent = new Intent();
				// msg.obj is the fetched image result, or "" when the fetch threw. It is added
				// next to the profile columns the login callback already put.
				contentValues.put("userHeadImage",msg.obj.toString());
				
				// The caller gets the nickname, or the phone number when the nickname is null or
				// empty.
				if(nickName!=null && !nickName.equals("")){
					phoneIntent.putExtra("nickname", nickName);
				}else{
					phoneIntent.putExtra("nickname", phoneString);
				}
				// Insert-or-update keyed on userPhone keeps one row per phone across repeated
				// logins.
				if(!myDBManager.queryIsUser(new String[]{phoneString})){
					myDBManager.insert(contentValues);
				}else{
					myDBManager.update(contentValues, "userPhone=?", new String[]{phoneString});
				}
				JpushTool jpush = new JpushTool();
				jpush.setAlias(OurApplication.getInstance().getCurrentUid());
				// Result code 1 tells the launching screen that login completed.
				setResult(1, phoneIntent);
				ZWLoginActivity.this.finish();
				break;
			}
			super.handleMessage(msg);
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zw_login_activity_view);
		InitView();
	}

	private void InitView() {
		
		myDBManager = new ZWDBManager(this);
		
		phoneEdit = (EditText) findViewById(R.id.zw_login_acivity_view_body_phone_num);
		
		passwordEdit = (EditText) findViewById(R.id.zw_login_acivity_view_body_password_num);
		
		remeberImage = (ImageView) findViewById(R.id.zw_login_acivity_view_body_remember_password_image);
		
		// Restores the remember-password choice, defaulting to off when never saved.
		isRemeber = (Boolean) SPTools.get(ZWLoginActivity.this, "isRemeber", false);
		
		// The last phone that logged in successfully is prefilled.
		phoneString = (String) SPTools.get(this, "phoneNum", "");
		
		phoneEdit.setText(phoneString);
		
		onlineDialog = ZWOnlineDialog.createDialog(this);
		
		contentValues = new ContentValues();
		
		activity = this;
		
		// The saved password is written back into the field only while remember is on; the icon
		// mirrors the flag.
		if(isRemeber){
			
			remeberImage.setBackgroundResource(R.drawable.fxk_on);
			
			passwordString = (String) SPTools.get(this, "passWord", "");
			
			if(passwordString!=null && !passwordString.equals("")){
				passwordEdit.setText(passwordString);
			}
			
		}else{
			
			remeberImage.setBackgroundResource(R.drawable.fxk);
			
		}
	}
	
	/**
	 * Dispatches on the clicked view's id.
	 */
	public void ZWLoginActivityClick(View v){
		switch (v.getId()) {
		
		case R.id.zw_login_acivity_view_title_back:
			//返回
			ZWLoginActivity.this.finish();
			break;
		case R.id.zw_login_acivity_view_body_remember_password_image:
			//是否记住密码
			if(!isRemeber){
				
				remeberImage.setBackgroundResource(R.drawable.fxk_on);
				isRemeber = true;
				// The choice is saved right away, so it persists even if no login follows.
				SPTools.put(ZWLoginActivity.this, "isRemeber", isRemeber);
				
			}else{
				remeberImage.setBackgroundResource(R.drawable.fxk);
				isRemeber = false;
				SPTools.put(ZWLoginActivity.this, "isRemeber", isRemeber);
				
			}
			break;
		case R.id.zw_login_acivity_view_body_forget_password_name:
			//忘记密码
			Intent forgetIntent = new Intent();
			forgetIntent.setClass(ZWLoginActivity.this, ZWForgetPasswordActivity.class);
			startActivity(forgetIntent);
			break;
		case R.id.zw_login_acivity_view_body_login:
			//登录
			onlineDialog.show();
			phoneString = phoneEdit.getText().toString().trim();
			passwordString = passwordEdit.getText().toString().trim();
			if (phoneString==null || phoneString.equals("")) {
				onlineDialog.dismiss();
				ToastBox.s("请输入手机号码");
				return;
			}
			if (passwordString==null||passwordString.equals("")) {
				onlineDialog.dismiss();
				ToastBox.s("请输入密码");
				return;
			}
			
			ZWRequestManager.postLogin(phoneString, passwordString,
					new RequestListener() {

						@Override
						public void onSuccessResponse(String msg) {
							
							if(onlineDialog.isShowing()){
								onlineDialog.dismiss();
							}
							
							// A null entry means the response could not be parsed and gets a
							// generic failure toast. Any code other than 1 shows the server's
							// message instead.
							LWLoginEntry entry = LWParseUtil.parseLWCodeEntry(msg);
								if (entry == null) {
									ToastBox.s("登录失败");
								} else {
									if (entry.code == 1) {
										
										// The chat login is skipped when a session is already
										// active.
										if(!DemoHXSDKHelper.getInstance().isLogined()){
											loginEmc();
										}
										if(!(Boolean)SPTools.get(ZWLoginActivity.this, "JPush", false)){
											OurApplication.resumeJPush();
										}
										// The password is stored whatever the remember flag says;
										// InitView only reads it back when the flag is on.
										SPTools.put(ZWLoginActivity.this, "passWord", passwordString);
										SPTools.put(ZWLoginActivity.this, "phoneNum", phoneString);
										SPTools.put(ZWLoginActivity.this, "isLogin", true);
										// Clearing first drops values from an earlier attempt,
										// such as a previous userHeadImage.
										contentValues.clear();
										contentValues.put("userId", entry.user.u_id);
										contentValues.put("userPhone", entry.user.u_phone);
										contentValues.put("userNick", entry.user.u_nickname);
										contentValues.put("userReal", entry.user.u_realname);
										contentValues.put("userSex", entry.user.u_sex);
										contentValues.put("userAge", entry.user.u_age);
										contentValues.put("userPoint", entry.user.u_point);
										contentValues.put("userPwd",entry.user.u_pwd);
										contentValues.put("userRegisterTime", entry.user.u_addtime);
										contentValues.put("userStatus", entry.user.u_status);
										nickName = entry.user.u_nickname;
										onlineLogoUrl = entry.user.u_logo;
										// Digits-only logos, including an empty string, skip the
										// download. This branch repeats mHandler's steps without a
										// userHeadImage column.
										if(TextUtils.isDigitsOnly(onlineLogoUrl)){
											Intent phoneIntent = new Intent();
											if(nickName!=null && !nickName.equals("")){
												phoneIntent.putExtra("nickname", nickName);
											}else{
												phoneIntent.putExtra("nickname", phoneString);
											}
											if(!myDBManager.queryIsUser(new String[]{phoneString})){
												myDBManager.insert(contentValues);
											}else{
												myDBManager.update(contentValues, "userPhone=?", new String[]{phoneString});
											}
											JpushTool jpush = new JpushTool();
											jpush.setAlias(OurApplication.getInstance().getCurrentUid());
											setResult(1, phoneIntent);
											ZWLoginActivity.this.finish();
										}else{
											// 头像不是数字时先下载头像，再交给mHandler保存
											new Thread(new Runnable() {
												@Override
												public void run() {
													try {
														Message xiaoxi = new Message();
														xiaoxi.what = 1;
														// The activity field is passed because this inside
														// the Runnable is not a Context.
														xiaoxi.obj = GetImage.getImageURI(onlineLogoUrl, activity);
														mHandler.sendMessage(xiaoxi);
													} catch (Exception e) {
														e.printStackTrace();
														// Even when the fetch fails, message 1 is still sent
														// with "", so login finishes without a head image.
														mHandler.sendMessage(mHandler.obtainMessage(1, ""));
													}
												}

											}).start();
										}
									}else{
										ToastBox.s(entry.message);
									}
								}

						}

						@Override
						public void onFailureResponse(String error) {
							if(onlineDialog.isShowing()){
								onlineDialog.dismiss();
							}
							// A network failure is only logged; the user sees the dialog close and
							// no message.
							LogBox.e("error:", error);
							
						}
					});
			break;

		case R.id.zw_login_acivity_view_body_register:
			//马上注册
			Intent registerIntent = new Intent();
			registerIntent.setClass(ZWLoginActivity.this, LWRegisterActivity.class);
			startActivity(registerIntent);
			break;
		default:
			break;
		}
	}
	/**
	 * 登录环信IM
	 */
	private void loginEmc() {
		// The chat account is "u" plus the phone, for example 13800000000 becomes u13800000000,
		// with the fixed password "1". Both are stored on the application after success.
		EMChatManager.getInstance().login("u" + phoneString, "1", new EMCallBack() {
			@Override
			public void onSuccess() {
				OurApplication.getInstance().setUserName("u" + phoneString);
				OurApplication.getInstance().setPassword("1");
				LogBox.e("Login", "环信登录成功");
				try {
					// ** 第一次登录或者之前logout后再登录，加载所有本地群和回话
					EMGroupManager.getInstance().loadAllGroups();
					EMChatManager.getInstance().loadAllConversations();
				} catch (Exception e) {
					e.printStackTrace();
					// 取好友或者群聊失败
					LogBox.e("Login", "登录失败，获取好友失败");
					return;
				}
				// 更新当前用户的nickname
				boolean updatenick = EMChatManager.getInstance().updateCurrentUserNick(OurApplication.currentUserNick.trim());
				if (!updatenick) {
					LogBox.e("ZWLoginActivity", "update current user nick fail");
				}
			}

			@Override
			public void onProgress(int progress, String status) {

			}

			@Override
			public void onError(int code, final String message) {
				// The error callback may arrive off the main thread, so the log call is posted to
				// the UI thread.
				runOnUiThread(new Runnable() {
					public void run() {
						LogBox.e("login", "登录环信失败:" + message);
					}
				});
			}
		});
	}

}
