/*
 * Splash screen that plays a spoken greeting, waits 1500 ms, then opens the main screen or the
 * guide. The guide is shown when the stored "versionName" preference differs from the current
 * version name. The pending runnable is removed in onDestroy, and the back key is ignored.
 */
package com.privalix.passenger.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import cn.jpush.android.api.InstrumentedActivity;

import com.privalix.passenger.tool.TTSUtil;
import com.privalix.passenger.tool.ZLToolBox;
import com.privalix.passengerclient.R;

public class ZLLauncherActivity extends InstrumentedActivity {

	private String versionName;
	private String versionNameStored;
	private ImageView iv_bkg;
	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initialize();
	}

	protected void initView() {
		setContentView(R.layout.zl_activity_launcher);
		iv_bkg = (ImageView) findViewById(R.id.iv_bkg);
	}

	protected void initialize() {
		new TTSUtil().play("星途出行,新的出行方式,我们的师傅很注重评价,完成之后,记得给个好评");
		// The runnable is posted to the main-thread handler, so dispatchDirection runs on the UI
		// thread after the delay.
		handler.postDelayed(runnable, 1500);
	}

	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			dispatchDirection();
		}
	};

	private void dispatchDirection() {
		Intent intent = new Intent();
		versionName = ZLToolBox.getVersionName();
		versionNameStored = (String) ZLToolBox.getPreferences("versionName", "");
		// After an install or an update, the stored name differs from the current one, so the
		// guide appears once per version.
		if (versionName.equalsIgnoreCase(versionNameStored)) {
			intent.setClass(this, ZLMainActivity.class);
		} else {
			// The new version name is saved before navigating, so the next launch goes straight to
			// the main screen.
			ZLToolBox.setPreferences("versionName", versionName);
			intent.setClass(this, ZLGuidePageActivity.class);
		}
		startActivity(intent);
		// finish removes the splash so that back from the next screen does not return to it.
		finish();
	}

	@Override
	protected void onDestroy() {
		// Removing the runnable keeps dispatchDirection from starting an activity after this one
		// is destroyed.
		handler.removeCallbacks(runnable);
		super.onDestroy();
	}

	// 点击返回键,不让返回
	@Override
	public void onBackPressed() {

	}

}
