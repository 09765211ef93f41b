/*
 * Shows regulations text fetched through getLawRule as HTML in a WebView. A loading dialog is
 * shown in InitView before SetData sends the request, and it is closed on success and on failure
 * alike, with failures also logged.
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

public class ZWLawActivity extends Activity {
	private WebView lawWebView;// 法规
	private Dialog onlineDialog;

	/**
	 * 生命周期
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zw_law_activity_view);
		InitView();
		SetData();
	}

	private void InitView() {
		lawWebView = (WebView) findViewById(R.id.zw_law_view_body);
		onlineDialog = ZWOnlineDialog.createDialog(this);
		onlineDialog.show();
	}

	private void SetData() {
		ZWRequestManager.getLawRule(new RequestListener() {

			@Override
			public void onSuccessResponse(String response) {
				ZWKnowEntry knowEntry = ZWParseUtil.knowMessage(response);
				// Only a code of 1 with non-empty content is rendered; any other reply just closes
				// the dialog.
				if (knowEntry.code == 1) {
					if (knowEntry.content != null && !knowEntry.content.equals("")) {

						// A null base URL makes about:blank the page's base, so relative links in
						// the content have no server to resolve against.
						lawWebView.loadDataWithBaseURL(null, knowEntry.content, "text/html", "utf-8", null);
					}
				} 
				
				if (onlineDialog.isShowing()) {
					onlineDialog.dismiss();
				}
				
			}

			@Override
			public void onFailureResponse(String error) {
				LogBox.e("error:", error);
				if (onlineDialog.isShowing()) {
					onlineDialog.dismiss();
				}
			}
		});
	}

	/**
	 * Only the back control is handled; it closes the screen.
	 */
	public void ZWLawActivityClick(View view) {
		switch (view.getId()) {
		// 返回
		case R.id.zw_law_view_title_back:
			finish();
			break;
		default:
			break;
		}
	}
}
