/*
 * Shows an "about" page by requesting its text from the server and rendering the returned HTML in
 * a WebView. A loading dialog is shown first and is dismissed whether the request succeeds or
 * fails. The back title button finishes the activity.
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

/**
 * 关于我们
 */
public class ZWAboutActivity extends Activity {

    private WebView aboutWebView;

    private Dialog onlineDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zw_about_activity_view);
        // InitView must run before SetData, because the request callbacks use aboutWebView and
        // onlineDialog.
        InitView();

        SetData();

    }

    // 初始化控件
    private void InitView() {
        aboutWebView = (WebView) findViewById(R.id.zw_about_view_body);
        onlineDialog = ZWOnlineDialog.createDialog(ZWAboutActivity.this);
        onlineDialog.show();
    }

    // 设置数据
    private void SetData() {
        ZWRequestManager.getAboutMessage(new RequestListener() {

            @Override
            public void onSuccessResponse(String response) {
                ZWKnowEntry knowEntry = ZWParseUtil.knowMessage(response);
                // When the code is not 1, or the content is null or empty, the WebView stays blank
                // but the dialog is still dismissed.
                if (knowEntry.code == 1) {
                    if (knowEntry.content != null && !knowEntry.content.equals("")) {
                        // Loads the content as HTML with UTF-8 encoding and a null base URL.
                        aboutWebView.loadDataWithBaseURL(null, knowEntry.content, "text/html", "utf-8", null);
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

    public void ZWAboutActivityClick(View v) {
        switch (v.getId()) {
        case R.id.zw_about_view_title_back:
            finish();
            break;

        default:
            break;
        }

    }

}
