/*
 * Screen for choosing one of three sex values and sending it to the server. init pre-selects the
 * row that matches the "text" extra by simulating a click, which runs the same handler as a real
 * tap and sets sexStr and the one visible check mark. The confirm button posts sexStr for the user
 * found in the local database by the saved phone number. On server code 1 it returns the value
 * with result code 3; otherwise it shows a failure toast and stays open.
 */
package com.privalix.passenger.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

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

public class LWSexActivity extends Activity{
	private static String tag = LWSexActivity.class.getSimpleName();
	private ImageButton backBtn,sureBtn;
	private RelativeLayout manRe,woManRe,secretRe;
	private ImageView manIv,woManIv,secretIv;
	private String sexStr;
	private Context context;
	private ZWDBUserEntry userEntry;
	private ZWDBManager manager;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lw_activity_sex);
		manager = new ZWDBManager(this);
		context = this;
		// Looks the user up by the phone number saved in preferences, or by an empty string when
		// none is saved; userEntry is used only when confirming.
		userEntry = manager.queryUser(new String[]{SPTools.get(context,
				"phoneNum", "").toString()});
		init();
	}
	private void init() {
		backBtn = (ImageButton) findViewById(R.id.lw_activity_sex_back);
		sureBtn = (ImageButton) findViewById(R.id.lw_activity_age_btn);
		manRe = (RelativeLayout) findViewById(R.id.lv_activity_sex_re1);
		woManRe = (RelativeLayout) findViewById(R.id.lv_activity_sex_re2);
		secretRe = (RelativeLayout) findViewById(R.id.lv_activity_sex_re3);
		manIv = (ImageView) findViewById(R.id.lw_activity_sex_iv1);
		woManIv = (ImageView) findViewById(R.id.lw_activity_sex_iv2);
		secretIv = (ImageView) findViewById(R.id.lw_activity_sex_iv3);
		backBtn.setOnClickListener(new btnOnClick());
		sureBtn.setOnClickListener(new btnOnClick());
		manRe.setOnClickListener(new btnOnClick());
		woManRe.setOnClickListener(new btnOnClick());
		secretRe.setOnClickListener(new btnOnClick());
		// The caller must pass a "text" extra; any value other than "男" or "女" selects "保密".
		String data = getIntent().getExtras().getString("text"); 
		LogBox.e(tag, data);
		if(data.equals("男")){
			manRe.performClick();
		}else if(data.equals("女")){
			woManRe.performClick();
		}else{
			secretRe.performClick();
		}
	}
	/**
	 * Keeps no state of its own, so the separate instances given to each view all behave the same;
	 * the current choice lives in the activity's sexStr.
	 */
	private class btnOnClick implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.lw_activity_sex_back:
				Intent i = new Intent();
				// RESULT_CANCELED with no data means nothing was changed.
				setResult(RESULT_CANCELED, i);
				finish();
				break;
			case R.id.lv_activity_sex_re1:
				sexStr = "男";
				// Each row shows its own check mark and hides the other two, so exactly one mark
				// is visible after any row click.
				manIv.setVisibility(View.VISIBLE);
				woManIv.setVisibility(View.INVISIBLE);
				secretIv.setVisibility(View.INVISIBLE);
				break;
			case R.id.lv_activity_sex_re2:
				sexStr = "女";
				manIv.setVisibility(View.INVISIBLE);
				woManIv.setVisibility(View.VISIBLE);
				secretIv.setVisibility(View.INVISIBLE);
				break;
			case R.id.lv_activity_sex_re3:
				sexStr = "保密";
				manIv.setVisibility(View.INVISIBLE);
				woManIv.setVisibility(View.INVISIBLE);
				secretIv.setVisibility(View.VISIBLE);
				break;
			case R.id.lw_activity_age_btn:
				// Sends the user id, the literal "3" and the current sexStr. init always
				// pre-selects a row, so sexStr is already set before this can run.
				LWRequestManager.postChangeUserInfo(userEntry.getU_id(), "3", sexStr, new RequestListener() {
					
					@Override
					public void onSuccessResponse(String response) {
						LWLoginEntry entry = LWParseUtil.parseLWCodeEntry(response);
						if(entry.code==1){
							ToastBox.s("修改性别成功");
							Intent ii = new Intent();
							ii.putExtra("sex",sexStr);
							// The caller gets result code 3 with the chosen value under "sex".
							setResult(3, ii);
							finish();
						}else{
							ToastBox.s("修改性别失败");
						}
						
					}
					
					@Override
					public void onFailureResponse(String error) {
						// A network failure shows the same toast as a non-1 code and leaves the
						// screen open so the user can try again.
						ToastBox.s("修改性别失败");
					}
				});
				break;

			default:
				break;
			}
		}
		
	}

}
