/*
 * Settings screen that restores two ringer checkboxes from saved preferences, applies each toggle
 * to the system ringer through AudioManager and saves it back, and sends taps on its rows to the
 * feedback, contact, about, legal and login screens. onCreate reads the login flag first. init
 * then restores the boxes before checkListner attaches the listeners, so restoring neither changes
 * the ringer nor rewrites the saved values.
 */
package com.privalix.passenger.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.easemob.chat.EMChatManager;
import com.privalix.passenger.app.OurApplication;
import com.privalix.passenger.tool.SPTools;
import com.privalix.passenger.tool.ToastBox;
import com.privalix.passengerclient.R;

public class LWSetActivity extends Activity{
	/**
	 * Read once in onCreate, so the feedback check below uses the login state from when the screen
	 * was created.
	 */
	private boolean isLogin;
	private CheckBox ringCb,vibrateCb;
	private Context context;
	private AudioManager audio;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lw_activity_set);
		context = this;
		isLogin = (Boolean) SPTools.get(this, "isLogin", false);
		init();
		checkListner();
	}
	private void init() {
		ringCb = (CheckBox) findViewById(R.id.lw_activity_sex_cb1);
		vibrateCb = (CheckBox) findViewById(R.id.lw_activity_set_cb2);
		audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		// Both boxes stay unchecked when no value has been saved yet.
		if((Boolean) SPTools.get(context, "ring", false)){
			ringCb.setChecked(true);
		}else{
			ringCb.setChecked(false);
		}
		if((Boolean) SPTools.get(context, "vibrate", false)){
			vibrateCb.setChecked(true);
		}else {
			vibrateCb.setChecked(false);
		}
	}
	private void checkListner() {
		// A checked ring box puts the device in silent mode. Both boxes set the same ringer mode,
		// so the box toggled last decides it, and unchecking either one returns to normal mode
		// whatever the other box shows.
		ringCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
					SPTools.put(context, "ring", true);
				}else{
					//正常模式
					audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
					SPTools.put(context, "ring", false);
				}
			
			}
		});
		vibrateCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					SPTools.put(context, "vibrate", true);
					audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE); 
					audio.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER, AudioManager.VIBRATE_SETTING_ON); 
				}else{
					SPTools.put(context, "vibrate", false);
					audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL); 
					audio.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER, AudioManager.VIBRATE_SETTING_OFF); 
				}
			}
		});
	}
	/**
	 * Picks the action from the id of the clicked view; ids not listed do nothing.
	 */
	public void LWSetActivityClick(View v){
		switch (v.getId()) {
		case R.id.lw_activity_set_back:
			finish();
			break;
		case R.id.lv_activity_set_re3://意见反馈
			// Only the feedback row needs a login; the other rows open without checking.
			if(isLogin){
				Intent feedIntent = new Intent();
				feedIntent.setClass(this, LWFeedBackActivity.class);
				startActivity(feedIntent);
			}else{
				ToastBox.s("请先登录");
			}
			break;
		case R.id.lv_activity_set_re4://联系我们
			Intent contactIntent = new Intent();
			contactIntent.setClass(this, ZWContactActivity.class);
			startActivity(contactIntent);
			
			break;
		case R.id.lv_activity_set_re5://关于我们
			Intent aboutIntent = new Intent();
			aboutIntent.setClass(this, ZWAboutActivity.class);
			startActivity(aboutIntent);
			break;
		case R.id.lv_activity_set_re6://法律条款
			Intent lawIntent = new Intent();
			lawIntent.setClass(this, ZWLawActivity.class);
			startActivity(lawIntent);
			
			break;
		case R.id.lv_activity_set_re7://退出登陆
			// The saved flag is cleared first, then the chat and push sign-outs run. finish closes
			// this screen only after the login screen has been started.
			SPTools.put(this, "isLogin", false);
			//退出环信登录
			EMChatManager.getInstance().logout();
			//退出极光登陆
			OurApplication.stopJPush();
			Intent loginInten = new Intent();
			loginInten.setClass(this, ZWLoginActivity.class);
			startActivity(loginInten);
			finish();
			break;

		default:
			break;
		}
	}

}
