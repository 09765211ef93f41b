/*
 * Lets the user ask for intervention on an order. It shows the order number and shop name passed
 * in by the caller, then submits a title and description together with the user id and order
 * number. onCreate resolves the user, binds the views and then fills them from the intent. Success
 * closes the screen; any failure shows a toast and keeps the input for another try.
 */
package com.privalix.passenger.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.privalix.passenger.core.LWParseUtil;
import com.privalix.passenger.core.LWRequestManager;
import com.privalix.passenger.entry.LWLoginEntry;
import com.privalix.passenger.entry.ZWDBUserEntry;
import com.privalix.passenger.listener.RequestListener;
import com.privalix.passenger.sqlite.ZWDBManager;
import com.privalix.passenger.tool.SPTools;
import com.privalix.passenger.tool.ToastBox;
import com.privalix.passengerclient.R;

public class LWLvdiJieruActivity extends Activity {

	private String orderNumberString;
	private TextView orderNumberText;// 订单编号

	private String shopNameString;
	private TextView shopNameText;// 店铺名称

	private EditText complaintTitleEdit, complaintMessageEdit;

	private String complaintTitleString;
	private String complaintMessageString;

	private ZWDBManager myDMenager;
	private ZWDBUserEntry userEntry;

	private String phoneNum;
	// message[0]订单号，message[3]店铺名称

	private String[] message;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lw_activity_lvdijieru);
		myDMenager = new ZWDBManager(this);
		userEntry = myDMenager.queryUser(new String[] { SPTools.get(this,
				"phoneNum", "").toString() });
		// InitView must come before SetData, which writes into the views that InitView binds.
		InitView();
		SetData();
	}

	private void InitView() {
		orderNumberText = (TextView) findViewById(R.id.zw_complaintshops_view_body_one_value);
		shopNameText = (TextView) findViewById(R.id.zw_complaintshops_view_body_tow_value);
		complaintTitleEdit = (EditText) findViewById(R.id.zw_complaintshops_view_body_title);
		complaintMessageEdit = (EditText) findViewById(R.id.zw_complaintshops_view_body_message);

	}

	private void SetData() {
		// Requires a String array extra "message" with at least four elements, so that indices 0
		// through 3 exist.
		orderNumberString = this.getIntent().getExtras().getStringArray(
				"message")[0];
		shopNameString = this.getIntent().getExtras().getStringArray("message")[3];

		orderNumberText.setText(orderNumberString);

		shopNameText.setText(shopNameString);

		myDMenager = new ZWDBManager(this);
		phoneNum = (String) SPTools.get(this, "phoneNum", "");
		userEntry = myDMenager.queryUser(new String[] { phoneNum });
	}

	/**
	 * 点击事件
	 * 
	 * @param view
	 */
	public void ZWComplaintShopActivityClick(View view) {
		// Dispatches on the view id: back closes the screen, commit validates and sends.
		switch (view.getId()) {
		case R.id.zw_complaintshops_view_title_back:
			finish();
			break;
		case R.id.zw_complaintshops_view_body_commit:
			complaintTitleString = complaintTitleEdit.getText().toString()
					.trim();
			complaintMessageString = complaintMessageEdit.getText().toString()
					.trim();
			// Both fields are trimmed before these checks, so blank-only input is refused with a
			// toast and nothing is sent.
			if (TextUtils.isEmpty(complaintTitleString)) {
					ToastBox.s("请输入标题");
					return;
			}
			if (TextUtils.isEmpty(complaintMessageString)) {
					ToastBox.s("请输入投诉内容");
					return;
			}
			// Sends the user id, the order number shown on screen and the two trimmed texts.
			LWRequestManager.postJieRu(userEntry.getU_id(),
					orderNumberString, complaintTitleString,
					complaintMessageString, new RequestListener() {

						@Override
						public void onSuccessResponse(String result) {
							LWLoginEntry entry = LWParseUtil
									.parseLWCodeEntry(result);
							// Only code 1 counts as success and closes the screen; a null parse,
							// any other code and a network failure all show the same failure
							// toast.
							if (entry != null && entry.code == 1) {
									ToastBox.s("申请旅的公司介入成功");
									finish();
							} else {
									ToastBox.s("申请旅的公司介入失败");
							}
						}

						@Override
						public void onFailureResponse(String result) {
								ToastBox.s("申请旅的公司介入失败");
						}
					});

			break;
		}
	}

}
