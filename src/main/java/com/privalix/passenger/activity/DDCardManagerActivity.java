/*
 * Lists the signed-in user's bank cards from the server and opens screens to add a card or view
 * one. The user id comes from the local user row found by the stored phone number, and loadMessage
 * fetches the cards with it and hands them to the adapter. Both child screens are started with
 * request code 100. When either returns RESULT_OK, the list is fetched again and this screen also
 * sets RESULT_OK, so its own caller can refresh in turn.
 */
package com.privalix.passenger.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.privalix.passenger.adapter.CardListVIewAdapter;
import com.privalix.passenger.core.ZWParseUtil;
import com.privalix.passenger.core.ZWRequestManager;
import com.privalix.passenger.entry.ZWCardAllMessageEntry;
import com.privalix.passenger.entry.ZWCardEntry;
import com.privalix.passenger.entry.ZWDBUserEntry;
import com.privalix.passenger.listener.RequestListener;
import com.privalix.passenger.sqlite.ZWDBManager;
import com.privalix.passenger.tool.GsonTools;
import com.privalix.passenger.tool.SPTools;
import com.privalix.passenger.tool.ToastBox;
import com.privalix.passengerclient.R;

import java.util.ArrayList;
import java.util.List;

public class DDCardManagerActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private LinearLayout add;
	private ListView listView;
	private Context context;
	private CardListVIewAdapter adapter;
	private Button back;
	private ZWDBManager manager;
	private String phone;
	private ZWDBUserEntry userEntry;
	// 银行卡信息
	private List<ZWCardEntry> cardInfoList = new ArrayList<ZWCardEntry>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_card_manager);
		initView();
	}

	private void initView() {
		context = this;
		add = (LinearLayout) findViewById(R.id.add);
		listView = (ListView) findViewById(R.id.listview);
		back = (Button) findViewById(R.id.card_manager_back);
		// 查询用户信息
		phone = (String) SPTools.get(this, "phoneNum", "");
		manager = new ZWDBManager(this);
		// userEntry must be set before loadMessage runs below, because the request reads its user
		// id.
		userEntry = manager.queryUser(new String[] { phone });
		// The adapter is built on the still-empty field list. loadMessage later replaces the field
		// and passes the new list through adapter.update.
		adapter = new CardListVIewAdapter(this, cardInfoList);
		listView.setAdapter(adapter);
		add.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		back.setOnClickListener(this);
		loadMessage();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.card_manager_back:
			finish();
			break;
		case R.id.add:
			myAddCard();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The request code is not checked, so any child screen that
		// returns OK triggers a reload, and the manager then returns OK to its own caller.
		if (resultCode == RESULT_OK) {
			// 数据更新
			loadMessage();
			setResult(RESULT_OK);
		}
	}

	private void myAddCard() {
		Intent intent = new Intent(context, DDAddCardActivity.class);
		startActivityForResult(intent, 100);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (cardInfoList == null) {
			ToastBox.s("加载数据失败");
		} else {
			Intent intent = new Intent(context, DDCardInfoActivity.class);
			Log.e("manager", "名称" + cardInfoList.get(position).ucard_number);
			// The tapped card goes to the detail screen as a JSON string under the "item" extra,
			// picked by position from the list last handed to the adapter.
			intent.putExtra("item", GsonTools.objectToJson(cardInfoList.get(position)));
			startActivityForResult(intent, 100);
		}
	}
	private void loadMessage() {
		// A null parse shows an error toast. Only code 1 replaces the list, so any other code
		// leaves the cards already shown.
		ZWRequestManager.postUserMoneyCard(userEntry.getU_id(), new RequestListener() {

			@Override
			public void onSuccessResponse(String result) {
				ZWCardAllMessageEntry entry = ZWParseUtil.getUserMoneyCardList(result);
				if (entry == null) {
					ToastBox.s("获取用户银行卡信息失败");
				} else {
					if (entry.code == 1) {
						cardInfoList = entry.cards;
						adapter.update(cardInfoList);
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
