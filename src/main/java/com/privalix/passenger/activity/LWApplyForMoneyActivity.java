/*
 * Lets the user ask for a refund on an order: the launching intent supplies the order number and
 * price, the user types an amount and a reason, and the sure button posts both with the stored
 * user's id. onCreate must load the user before any click, because sendMsg reads its id. A
 * response code of 1 closes the screen; any other parsed code only shows a toast.
 */
package com.privalix.passenger.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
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

/**
 * 申请退款
 * 
 */
public class LWApplyForMoneyActivity extends Activity {

	private ImageButton backBtn;
	private ImageButton sureBtn;
	private TextView orderNumberTv;
	private TextView priceTv;

	private EditText priceEt;
	private EditText otherReasonEt;

	private ZWDBManager manager;
	private ZWDBUserEntry entry;

	private String orderNumber;
	private String priceStr;
	private String otherReasonStr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lw_activity_applyformoney);
		manager = new ZWDBManager(this);
		// Looks up the local user row by the phone number saved in shared preferences, using an
		// empty string when none is stored; sendMsg takes the user id from this row.
		entry = manager.queryUser(new String[] { SPTools.get(this, "phoneNum",
				"").toString() });

		init();
	}

	private void init() {
		backBtn = (ImageButton) findViewById(R.id.lw_activity_cancleorder_back);
		sureBtn = (ImageButton) findViewById(R.id.lw_activity_cancleorder_btn);
		orderNumberTv = (TextView) findViewById(R.id.lw_activity_cancleorder_number);
		priceTv = (TextView) findViewById(R.id.lw_activity_cancleorder_price);
		priceEt = (EditText) findViewById(R.id.lw_activity_cancleorder_reason_et);
		otherReasonEt = (EditText) findViewById(R.id.lw_activity_cancleorder_et);
		Bundle bundle = this.getIntent().getExtras();
		// The launcher must put a string array under "message" with at least three entries: index
		// 0 is the order number and index 2 the price, while index 1 is not read here.
		String[] message = bundle.getStringArray("message");
		orderNumber = message[0];

		orderNumberTv.setText(orderNumber);
		// The price is only displayed, with 元 appended, so "25" shows as "25元"; it is never
		// parsed.
		priceTv.setText(message[2] + "元");

		backBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LWApplyForMoneyActivity.this.finish();
			}
		});

		sureBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both inputs are trimmed first, so input of only spaces counts as empty and " 30
				// " is sent as "30".
				priceStr = priceEt.getText().toString().trim();
				otherReasonStr = otherReasonEt.getText().toString().trim();

				// The amount is checked before the reason, so when both are empty only the amount
				// prompt appears.
				if (TextUtils.isEmpty(priceStr)) {
					ToastBox.s("请输入退款金额");
					return;
				} else if (TextUtils.isEmpty(otherReasonStr)) {
					ToastBox.s("请输入退款原因");
					return;
				} else {
					sendMsg();
				}
			}
		});
	}

	private void showCancleSuccess() {
		final LinearLayout layout = (LinearLayout) LayoutInflater.from(this)
				.inflate(R.layout.lw_dialog_sureorder, null);
		final Dialog dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		dialog.getWindow().setContentView(layout);

		ImageButton sure = (ImageButton) layout
				.findViewById(R.id.dialog_sure_btn);

		sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

	}

	private void sendMsg() {
		LWRequestManager.postTuiKuan(entry.getU_id(), orderNumber, priceStr,
				otherReasonStr, new RequestListener() {

					@Override
					public void onSuccessResponse(String response) {

						// This local hides the user field of the same name; the user id was
						// already passed when the request was built.
						LWLoginEntry entry = LWParseUtil
								.parseLWCodeEntry(response);
						// If the response cannot be parsed, nothing is shown and the screen stays
						// open.
						if (entry != null) {
							if (entry.code == 1) {
								ToastBox.s("申请退款成功");
								finish();
							} else {
								ToastBox.s("申请退款失败");
							}
						}
					}

					@Override
					public void onFailureResponse(String error) {
					}
				});

	}
}
