/*
 * Withdrawal screen where the user picks one of their bank cards from a toggled list, enters an
 * amount and submits a withdrawal request to the server. Cards are fetched on start and again
 * whenever a child screen such as the card manager returns RESULT_OK. chooseCardPosition links the
 * picked list row to the card id sent with the request, and each successful reload resets it to
 * -1. A request the server answers with code 1 sets RESULT_OK and closes the screen.
 */
package com.privalix.passenger.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.privalix.passenger.adapter.CardListVIewAdapter;
import com.privalix.passenger.core.ZWParseUtil;
import com.privalix.passenger.core.ZWRequestManager;
import com.privalix.passenger.entry.ZWCardAllMessageEntry;
import com.privalix.passenger.entry.ZWCardEntry;
import com.privalix.passenger.entry.ZWDBUserEntry;
import com.privalix.passenger.entry.ZWUserMoneyEntry;
import com.privalix.passenger.listener.RequestListener;
import com.privalix.passenger.sqlite.ZWDBManager;
import com.privalix.passenger.tool.SPTools;
import com.privalix.passenger.tool.ToastBox;
import com.privalix.passengerclient.R;

import java.util.ArrayList;
import java.util.List;

public class DDTiXianActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private Button back;
	private TextView managerCard;
	private LinearLayout chooseCard;
	private EditText money;
	private Button getMoney;
	private Context context;
	private ListView listView;
	// 当前列表是否显示
	private boolean isCardListShow = false;
	// 数据源
	private CardListVIewAdapter adapter;
	// 当前选择的银行卡
	private int chooseCardPosition = -1;
	private ZWDBManager manager;
	private String phone;
	private ZWDBUserEntry userEntry;
	// 银行卡信息
	private List<ZWCardEntry> cardInfos = new ArrayList<ZWCardEntry>();
	/**
	 * Shows the name of the picked card and is cleared whenever the cards reload.
	 */
	private TextView card;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ti_xian);
		initView();
	}

	private void initView() {
		context = this;
		phone = (String) SPTools.get(context, "phoneNum", "");
		manager = new ZWDBManager(context);
		userEntry = manager.queryUser(new String[] { phone });
		card = (TextView) findViewById(R.id.card);
		back = (Button) findViewById(R.id.tixian_back);
		managerCard = (TextView) findViewById(R.id.manager);
		chooseCard = (LinearLayout) findViewById(R.id.choose_card);
		money = (EditText) findViewById(R.id.money);
		getMoney = (Button) findViewById(R.id.get_money);
		listView = (ListView) findViewById(R.id.listview);
		managerCard.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		adapter = new CardListVIewAdapter(context, cardInfos);
		listView.setAdapter(adapter);
		getMoney.setOnClickListener(this);
		chooseCard.setOnClickListener(this);
		managerCard.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		back.setOnClickListener(this);
		loadMessage();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tixian_back:
			finish();
			break;
		case R.id.choose_card:
			myChooseCard();
			break;
		case R.id.manager:
			myCardManager();
			break;
		case R.id.get_money:
			myGetMoney();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads the cards when the card manager (or any child) returns RESULT_OK, so that added or
		// removed cards appear.
		if (resultCode == RESULT_OK) {
			loadMessage();
		}
	}

	private void myCardManager() {
		Intent intent = new Intent(context, DDCardManagerActivity.class);
		startActivityForResult(intent, 100);
	}

	private void myChooseCard() {
		// With no cards loaded the list is never opened, so no row can be picked and
		// chooseCardPosition stays -1.
		if (cardInfos == null || cardInfos.isEmpty()) {
			ToastBox.s("您还没有添加银行卡");
		} else {
			if (isCardListShow) {
				listView.setVisibility(View.GONE);
				isCardListShow = false;
			} else {
				listView.setVisibility(View.VISIBLE);
				isCardListShow = true;
			}
		}
	}

	private void myGetMoney() {
		if (money.getText() == null || money.getText().toString().trim().isEmpty()) {
			ToastBox.s("请输入需要提现金额");
		} else if (!money.getText().toString().trim().matches("\\d{1,9}") || Integer.valueOf(money.getText().toString().trim()) % 100 != 0) {
			ToastBox.s("提现金额必须为100的倍数");
		} else if (chooseCardPosition < 0) {
			ToastBox.s("请选择要提现的银行卡");
		} else {
			Log.e("tixian", cardInfos.get(chooseCardPosition).id + "--" + money.getText().toString() + "--" + userEntry.getU_id());
			// Sends the picked card's id, the amount text and the user id. The outcome comes back
			// through the listener below.
			ZWRequestManager.postGetUserMoney(cardInfos.get(chooseCardPosition).id, money.getText().toString(), userEntry.getU_id(), new RequestListener() {

				@Override
				public void onSuccessResponse(String result) {
					ZWUserMoneyEntry entry = ZWParseUtil.getUserMoney(result);
					// A null parse shows nothing. A code other than 1 shows the server's message
					// and keeps the screen open for another try.
					if (entry != null) {
						if (entry.code == 1) {
							ToastBox.s("申请成功，请耐心等待");
							// RESULT_OK tells the caller that the withdrawal was accepted.
							setResult(RESULT_OK);
							finish();
						} else {
							ToastBox.s(entry.message);
						}
					}
				}

				@Override
				public void onFailureResponse(String result) {
					ToastBox.s("请求网络失败 ");
				}
			});
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (cardInfos == null) {
			ToastBox.s("加载数据失败");
		} else {
			// The position indexes cardInfos, the same list last handed to the adapter, so the
			// tapped row and the stored card match.
			chooseCardPosition = position;
			card.setText(cardInfos.get(position).ucard_cardname);
			// The list is visible when a row is tapped, so this call hides it again after the
			// pick.
			myChooseCard();
		}

	}

	private void loadMessage() {
		ZWRequestManager.postUserMoneyCard(userEntry.getU_id(), new RequestListener() {

			@Override
			public void onSuccessResponse(String result) {
				ZWCardAllMessageEntry entry = ZWParseUtil.getUserMoneyCardList(result);
				if (entry == null) {
					ToastBox.s("获取用户银行卡信息失败");
				} else {
					if (entry.code == 1) {
						// The field is replaced by the server's list and the card chosen from the
						// old one is dropped. Any code other than 1 keeps the previous cards.
						cardInfos = entry.cards;
						adapter.update(cardInfos);
						chooseCardPosition = -1;
						card.setText("");
					}
				}
			}

			@Override
			public void onFailureResponse(String result) {
				ToastBox.s("请检查网络");
			}
		});
	}
}
