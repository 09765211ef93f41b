/*
 * Shows the entry notice page, fetched from the server as HTML, in a WebView. InitView shows a
 * waiting dialog, enables DOM storage and then calls SetData itself, so the request starts only
 * after the WebView is set up. The reply's HTML is loaded only when code is 1 and the content is
 * non-empty, and the dialog is closed on success and on failure alike.
 */
package com.privalix.passenger.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.privalix.passenger.core.ZWParseUtil;
import com.privalix.passenger.core.ZWRequestManager;
import com.privalix.passenger.dialog.ZWOnlineDialog;
import com.privalix.passenger.entry.ZWKnowEntry;
import com.privalix.passenger.listener.RequestListener;
import com.privalix.passenger.tool.LogBox;
import com.privalix.passengerclient.R;

// 入驻须知
public class ZWEnterKnowActivity extends Activity{
	private WebView userKnowWebView;
	private Dialog onlineDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zw_enter_activity_view);
		InitView();
	}
	private void InitView(){
		onlineDialog = ZWOnlineDialog.createDialog(this);
		onlineDialog.show();
		userKnowWebView = (WebView)findViewById(R.id.zw_enter_view_body_message);
		// Set before SetData runs, so the setting is already in place when the HTML is loaded.
		userKnowWebView.getSettings().setDomStorageEnabled(true);
		SetData();
	}
	private void SetData(){
		ZWRequestManager.getUserKnow(new RequestListener() {
			
			@Override
			public void onSuccessResponse(String response) {
				ZWKnowEntry knowEntry = ZWParseUtil.knowMessage(response);
				// Any code other than 1, or empty content, leaves the page blank; the dialog still
				// closes below.
				if(knowEntry.code == 1){
					if(knowEntry.content != null && !knowEntry.content.equals("")){
						userKnowWebView.loadDataWithBaseURL(null, knowEntry.content, "text/html", "utf-8",null);
					}
				}
				if(onlineDialog.isShowing()){
					onlineDialog.dismiss();
				}
			}
			
			@Override
			public void onFailureResponse(String error) {
				// Failure only logs the error; the WebView stays empty and no message is shown.
				LogBox.e("error:", error);
				if(onlineDialog.isShowing()){
					onlineDialog.dismiss();
				}
			}
		});
	}
	public void ZWEnterKnowActivityClick(View v){
		switch (v.getId()) {
		case R.id.zw_enter_view_title_back:
			finish();
			break;
		default:
			break;
		}
	}
}
