/*
 * Shows one saved payout card and lets the user delete it. The card arrives as a JSON string in
 * the "item" intent extra and is turned into a ZWCardEntry by GsonTools. setViewValue displays it,
 * and myDeleteCard uses its id. The user id for the delete request comes from the local database
 * row found by the stored phone number. After a successful delete the screen finishes with
 * RESULT_OK so the caller can refresh.
 */
package com.privalix.passenger.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.privalix.passenger.core.LWParseUtil;
import com.privalix.passenger.core.ZWRequestManager;
import com.privalix.passenger.entry.LWLoginEntry;
import com.privalix.passenger.entry.ZWCardEntry;
import com.privalix.passenger.entry.ZWDBUserEntry;
import com.privalix.passenger.listener.RequestListener;
import com.privalix.passenger.sqlite.ZWDBManager;
import com.privalix.passenger.tool.GsonTools;
import com.privalix.passenger.tool.SPTools;
import com.privalix.passenger.tool.ToastBox;
import com.privalix.passengerclient.R;

/**
 * 卡的详情
 * 
 */
public class DDCardInfoActivity extends Activity implements View.OnClickListener {

	private ZWCardEntry cardInfo;

	private TextView cardName;

	private TextView cardNum;

	private TextView cardPerson;

	private Button delete;
	
	private Button back;

	private Context context;

	private String phone;

	private ZWDBManager manager;

	private ZWDBUserEntry userEntry;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_card_info);
		initView();
	}

	private void initView() {
		context = this;
		phone = (String) SPTools.get(this, "phoneNum", "");
		manager = new ZWDBManager(this);
		userEntry = manager.queryUser(new String[] { phone });

		cardName = (TextView) findViewById(R.id.card_name);
		cardNum = (TextView) findViewById(R.id.card_num);
		cardPerson = (TextView) findViewById(R.id.card_person);
		delete = (Button) findViewById(R.id.delete);
		back = (Button) findViewById(R.id.cardinfo_back);

		// If the extra is missing or does not parse, cardInfo may be null. Both setViewValue and
		// myDeleteCard check for that and show a toast instead.
		cardInfo = GsonTools.jsonToBean(getIntent().getStringExtra("item"),
				ZWCardEntry.class);

		setViewValue(cardInfo);

		delete.setOnClickListener(this);
		back.setOnClickListener(this);
	}

	private void setViewValue(ZWCardEntry info) {
		if (info == null) {
			ToastBox.s("加载数据失败");
		} else {
			cardName.setText(info.ucard_cardname);
			// The labels say "account" and "holder name" because the same layout serves bank cards
			// and Alipay or WeChat accounts.
			cardNum.setText("账号: " + info.ucard_number);
			cardPerson.setText("持卡人姓名: " + info.ucard_name);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cardinfo_back:
			finish();
			break;
		case R.id.delete:
			myDeleteCard();
			break;
		default:
			break;
		}
	}

	private void myDeleteCard() {
		if (cardInfo == null) {
			ToastBox.s("加载数据失败");
		} else {
			// The request sends the card's server id together with the user id.
			ZWRequestManager.postDeleteUserMoneyCard(cardInfo.id,
					userEntry.getU_id(), new RequestListener() {

						@Override
						public void onSuccessResponse(String response) {
							LWLoginEntry entry = LWParseUtil
									.parseLWCodeEntry(response);
							if (entry == null) {
								ToastBox.s("删除卡失败");
							} else {
								// Only code 1 counts as success. Otherwise the server's own
								// message is shown and the screen stays open.
								if (entry.code == 1) {
									ToastBox.s("操作成功");
									DDCardInfoActivity.this
											.setResult(Activity.RESULT_OK);
									DDCardInfoActivity.this.finish();
								} else {
									ToastBox.s(entry.message);
								}
							}
						}

						@Override
						public void onFailureResponse(String error) {
							ToastBox.s("请求网络失败");
						}
					});
		}
	}

}
