/*
 * Shows a contact page that the server returns as HTML. InitView shows a waiting dialog before
 * SetData starts the request; on success the HTML is loaded into the WebView only when code is 1
 * and the content is non-empty. The dialog is dismissed after both success and failure, and the
 * back button closes the screen.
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

public class ZWContactActivity extends Activity{
	private Dialog onlineDialog;
	private WebView contactWebView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zw_contact_activity_view);
		InitView();
		SetData();
	}
	private void InitView(){
		contactWebView = (WebView)findViewById(R.id.zw_contact_view_body);
		// Shown before the request starts, so both callbacks can rely on it existing when they
		// dismiss it.
		onlineDialog = ZWOnlineDialog.createDialog(ZWContactActivity.this);
		onlineDialog.show();
	}
	private void SetData(){
		ZWRequestManager.getContaceOur(new RequestListener() {
			
			@Override
			public void onSuccessResponse(String response) {
				ZWKnowEntry knowEntry = ZWParseUtil.knowMessage(response);
				// Any code other than 1, or empty content, leaves the WebView blank but still
				// closes the dialog below.
				if(knowEntry.code == 1){
					if(knowEntry.content != null && !knowEntry.content.equals("")){
						contactWebView.loadDataWithBaseURL(null, knowEntry.content, "text/html", "utf-8",null);
					}
				}
				if(onlineDialog.isShowing()){
					onlineDialog.dismiss();
				}
			}
			
			@Override
			public void onFailureResponse(String error) {
				// Failure only logs the error; the page stays empty and no message is shown.
				LogBox.e("error:", error);
				if(onlineDialog.isShowing()){
					onlineDialog.dismiss();
				}
			}
		});
	}
	public void ZWContactActivityClick(View v){
		switch (v.getId()) {
		case R.id.zw_contact_view_title_back:
			finish();
			break;
		default:
			break;
		}
	}
}
