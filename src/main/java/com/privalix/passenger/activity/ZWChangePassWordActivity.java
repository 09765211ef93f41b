/*
 * Lets the user change their password. The three fields are checked in a fixed order: old password
 * present, both new entries present, at least 8 characters, the required character mix, and then
 * that the two entries match. The first failed check shows its own toast and stops. Only when
 * every check passes is the change posted, using the "userId" extra from the starting intent.
 */
package com.privalix.passenger.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.privalix.passenger.core.ZWParseUtil;
import com.privalix.passenger.core.ZWRequestManager;
import com.privalix.passenger.listener.RequestListener;
import com.privalix.passenger.tool.SPTools;
import com.privalix.passenger.tool.ToastBox;
import com.privalix.passengerclient.R;

/**
 * 修改密码
 */
public class ZWChangePassWordActivity extends Activity {

    private EditText oldPasswordEdit;
    private EditText newPasswordEditText;
    private EditText newAgainPasswordEditText;
    private String oldPasswordString;
    private String newPasswordString;
    private String newAgainPasswordString;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zw_changepassword_activity_view);
        InitView();
    }

    // 初始化控件
    private void InitView() {
        oldPasswordEdit = (EditText) findViewById(R.id.zw_changepassword_view_body_passwordold_num);
        newPasswordEditText = (EditText) findViewById(R.id.zw_changepassword_view_body_passwordone_num);
        newAgainPasswordEditText = (EditText) findViewById(R.id.zw_changepassword_view_body_passwordtow_num);
    }

    public void ZWChangePassWordActivityClick(View v) {
        switch (v.getId()) {
        case R.id.zw_changepassword_view_title_back:
            finish();
            break;

        case R.id.zw_changepassword_view_body_sure:
            oldPasswordString = oldPasswordEdit.getText().toString().trim();
            newPasswordString = newPasswordEditText.getText().toString().trim();
            newAgainPasswordString = newAgainPasswordEditText.getText().toString().trim();
            // The trimmed strings are never null, so only the empty checks matter in practice.
            if (oldPasswordString != null && !oldPasswordString.equals("")) {
                if (newPasswordString != null && !newPasswordString.equals("") && newAgainPasswordString != null && !newAgainPasswordString.equals("")) {
                    // Lengths are measured after trimming, so surrounding spaces do not count
                    // toward the 8 characters.
                    if (newPasswordString.length()>=8&&newAgainPasswordString.length()>=8) {
                        // The lookaheads require at least one letter and one digit, and the main
                        // part requires at least one character that is neither. For example,
                        // "abc12345!" passes while "abc12345" fails.
                        if (newPasswordString.matches("(?=.*[a-zA-Z])(?=.*[0-9]).*[^a-zA-Z0-9]+.*")) {
                            if (newPasswordString.equals(newAgainPasswordString)) {
                                // The starting intent must carry extras with a "userId" string.
                                ZWRequestManager.postCPWD(getIntent().getExtras().getString("userId"), oldPasswordString, newPasswordString, new RequestListener() {

                                    @Override
                                    public void onSuccessResponse(String response) {
                                        if (ZWParseUtil.parseCode(response) == 1) {
                                            ToastBox.s("修改密码成功");
                                            // After a successful change the stored isLogin flag is
                                            // false. A reply code other than 1 and a network
                                            // failure both show the same failure toast.
                                            SPTools.put(ZWChangePassWordActivity.this, "isLogin", false);
                                            finish();
                                        } else {
                                            ToastBox.s("修改密码失败");
                                        }

                                    }

                                    @Override
                                    public void onFailureResponse(String error) {
                                        ToastBox.s("修改密码失败");
                                    }
                                });
                            } else {
                                ToastBox.s("2次输入密码不一致");
                            }

                        } else {
                            ToastBox.s("请输入同时包含英文数字与符号的密码");
                        }

                    } else {
                        ToastBox.s("请输入8位或以上的新密码");
                    }

                } else {
                    ToastBox.s("请输入新密码");
                }
            } else {
                ToastBox.s("请输入旧密码");
            }
            break;

        default:
            break;
        }
    }

}
