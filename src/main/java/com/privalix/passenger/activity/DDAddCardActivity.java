/*
 * Form for adding a payout account, either a bank card or an Alipay or WeChat account, chosen
 * through a spinner. The spinner sets currentType, and that value decides which input group is
 * visible and which fields myAddCard validates. When the card-number field loses focus,
 * getBankType starts a background HTTP lookup. A Handler created on the UI thread then writes the
 * bank name, or a prompt, into cardBank and sets haveBankType. myAddCard sends the validated
 * values to the server with the user id, which initView loads from the local database using the
 * stored phone number. On success it finishes with RESULT_OK.
 */
package com.privalix.passenger.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.privalix.passenger.app.OurApplication;
import com.privalix.passenger.core.LWParseUtil;
import com.privalix.passenger.core.ZWRequestManager;
import com.privalix.passenger.entry.LWLoginEntry;
import com.privalix.passenger.entry.ZWDBUserEntry;
import com.privalix.passenger.listener.RequestListener;
import com.privalix.passenger.sqlite.ZWDBManager;
import com.privalix.passenger.tool.LogBox;
import com.privalix.passenger.tool.SPTools;
import com.privalix.passenger.tool.StringUtils;
import com.privalix.passenger.tool.ToastBox;
import com.privalix.passengerclient.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONObject;

public class DDAddCardActivity extends Activity implements View.OnClickListener {

	private Button addCard;

	private EditText accountTV;

	private EditText accountPerson;

	private EditText cardNum;

	private EditText cardPerson;

	private EditText cardBank;

	private Button backBtn;

	private Context context;

	private LinearLayout accountLL;

	private LinearLayout cardLL;

	private Spinner spinner;

	private ArrayAdapter<String> adapter;

	/**
	 * Spinner labels in position order. Position 0 is bank card, 1 is Alipay and 2 is WeChat, and
	 * SpinnerSelectedListener maps them to currentType 1, 2 and 3.
	 */
	private static final String[] type = { "银行卡", "支付宝帐号", "微信帐号" };

	/**
	 * True only after a bank name has been filled in for the current card number. The cardBank
	 * focus listener reads it to tell the user that no edit is needed.
	 */
	private boolean haveBankType = false;

	/**
	 * 1 is bank card, 2 is Alipay and 3 is WeChat. The value is also sent to the server as the
	 * account type string.
	 */
	private int currentType = 1;

	private String phone;

	private ZWDBManager manager;

	private ZWDBUserEntry userEntry;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_card);
		initView();
	}

	private void initView() {
		context = this;
		addCard = (Button) findViewById(R.id.add_card);
		accountTV = (EditText) findViewById(R.id.account_tv);
		accountPerson = (EditText) findViewById(R.id.account_person);
		cardNum = (EditText) findViewById(R.id.card_num);
		cardPerson = (EditText) findViewById(R.id.card_person);
		cardBank = (EditText) findViewById(R.id.card_bank);
		backBtn = (Button) findViewById(R.id.add_card_back);

		accountLL = (LinearLayout) findViewById(R.id.account_ll);
		cardLL = (LinearLayout) findViewById(R.id.card_ll);

		spinner = (Spinner) findViewById(R.id.spinner);

		phone = (String) SPTools.get(this, "phoneNum", "");
		manager = new ZWDBManager(this);
		// The user row is looked up once here. myAddCard later reads its id without checking for
		// null.
		userEntry = manager.queryUser(new String[] { phone });

		// currentType is always 1 at this point, so the card fields show first, before the spinner
		// reports its initial selection.
		if (currentType == 1) {
			cardLL.setVisibility(View.VISIBLE);
			accountLL.setVisibility(View.GONE);
		} else {
			accountLL.setVisibility(View.VISIBLE);
			cardLL.setVisibility(View.GONE);

		}

		// 将可选内容与ArrayAdapter连接起来
		adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, type);

		// 设置下拉列表的风格
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		// 将adapter 添加到spinner中
		spinner.setAdapter(adapter);

		// 设置添加事件监听
		spinner.setOnItemSelectedListener(new SpinnerSelectedListener());

		// 判断银行类型
		cardNum.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Acts only when focus leaves the field. An empty number resets the bank field to
				// its placeholder.
				if (!hasFocus) {
					if (cardNum.getText() == null
							|| cardNum.getText().toString().trim().isEmpty()) {
						cardBank.setText("所属银行");
						haveBankType = false;
					} else {
						getBankType(cardNum.getText().toString().trim());
						// This reads cardBank right after the lookup thread starts, so it sees the
						// text from before this lookup. The Handler later overwrites both the text
						// and haveBankType.
						if (cardBank.getText().toString() == null
								|| cardBank.getText().toString()
										.equals("所属银行")) {
							cardBank.setText("所属银行");
							haveBankType = false;
						} else {
							haveBankType = true;
						}
					}

				}

			}
		});

		cardBank.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					// The card number is trimmed, so a number of only spaces counts as empty and
					// triggers the prompt.
					if (cardNum.getText().toString().trim().isEmpty()) {
						ToastBox.s("请先输入卡号");
					} else {
						if (haveBankType) {
							ToastBox.s("已经判断好银行卡类型，无需修改");
						}
					}
				}
			}
		});

		addCard.setOnClickListener(this);
		backBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_card_back:
			finish();
			break;
		case R.id.add_card:
			myAddCard();
			break;
		default:
			break;
		}
	}

	private void myAddCard() {
		String cardNumStr, cardPersonStr, cardTypeStr;
		// Bank cards need a number that passes StringUtils.checkBankCard, a holder name and a real
		// bank name. The other types need only an account and a name.
		if (currentType == 1) {
			if (cardNum.getText() == null
					|| cardNum.getText().toString().trim().isEmpty()) {
				ToastBox.s("请输入卡号");
				return;
			}

			if (!StringUtils.checkBankCard(cardNum.getText().toString().trim())) {
				ToastBox.s("您输入的卡号不合法");
				return;
			}

			if (cardPerson.getText() == null
					|| cardPerson.getText().toString().trim().isEmpty()) {
				ToastBox.s("请输入持卡人姓名");
				return;
			}

			// The placeholder "所属银行" and the failed-lookup prompt count as no bank entered.
			if (cardBank.getText() == null
					|| cardBank.getText().toString().trim().isEmpty()
					|| cardBank.getText().toString().trim().equals("所属银行")
					|| cardBank.getText().toString().trim().equals("请选择支付账号名称(如支付宝)")) {
				ToastBox.s("请输入所属银行卡");
				return;
			}

			cardNumStr = cardNum.getText().toString().trim();
			cardPersonStr = cardPerson.getText().toString().trim();
			cardTypeStr = cardBank.getText().toString().trim();
		} else {
			if (accountTV.getText() == null
					|| accountTV.getText().toString().trim().isEmpty()) {
				ToastBox.s("请输入账号");
				return;
			}
			if (accountPerson.getText() == null
					|| accountPerson.getText().toString().trim().isEmpty()) {
				ToastBox.s("请输入姓名");
				return;
			}
			cardNumStr = accountTV.getText().toString().trim();
			cardPersonStr = accountPerson.getText().toString().trim();

			// currentType 2 sends the Alipay label and any other non-card type sends the WeChat
			// label.
			if (currentType == 2) {
				cardTypeStr = "支付宝";
			} else {
				cardTypeStr = "微信";
			}

		}

		// The card number field carries the account for the Alipay and WeChat types too, and
		// currentType goes as a string, for example "2" for Alipay.
		ZWRequestManager.postUserMoneyAddCard(cardNumStr, cardPersonStr,
				cardTypeStr, String.valueOf(currentType), userEntry.getU_id(),
				new RequestListener() {

					@Override
					public void onSuccessResponse(String response) {
						LWLoginEntry entry = LWParseUtil
								.parseLWCodeEntry(response);
						if (entry == null) {
							LogBox.e("", "返回空");
						} else {
							// Only code 1 counts as success. RESULT_OK lets the calling screen
							// know a card was added.
							if (entry.code == 1) {
								ToastBox.s("添加成功");
								setResult(RESULT_OK);
								DDAddCardActivity.this.finish();
							} else {
								ToastBox.s("添加失败");
							}
						}
					}

					@Override
					public void onFailureResponse(String error) {
						LogBox.e("", "error" + error);
						ToastBox.s("添加失败");
					}
				});
	}

	private void getBankType(final String cardNum) {
		// Numbers shorter than 6 characters skip the network lookup and get the selection prompt
		// instead.
		if (cardNum == null || cardNum.length() < 6) {
			cardBank.setText("请选择支付账号名称(如支付宝)");
			haveBankType = false;
		} else {
			// A new Handler is made for each lookup, on the UI thread where the focus callback
			// runs, so the worker thread can hand the result back for the view updates.
			mHandler = new Handler() {

				@Override
				public void handleMessage(Message msg) {
					switch (msg.what) {
					// what 0 carries the bank name in obj. what 1 means the lookup failed in any
					// way.
					case 0:
						cardBank.setText(msg.obj.toString());
						haveBankType = true;
						break;

					case 1:
						cardBank.setText("请选择支付账号名称(如支付宝)");
						haveBankType = false;
						break;
					default:
						break;
					}
				}
			};

			new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						URL url = new URL(OurApplication.serverUrl(
								"https://detectionBankCard.api.juhe.cn/bankCard?"
										+ "key="
										+ "YOUR_JUHE_API_KEY" + "&"
										+ "cardid=" + cardNum));

						HttpURLConnection httpConn = (HttpURLConnection) url
								.openConnection();
						// Only the connect time is bounded, at 5000 ms.
						httpConn.setConnectTimeout(5000);
						httpConn.setRequestMethod("GET");

						StringBuilder builder = new StringBuilder();
						BufferedReader reader = new BufferedReader(
								new InputStreamReader(
										httpConn.getInputStream(), "utf-8"));
						for (String s = reader.readLine(); s != null; s = reader
								.readLine()) {
							builder.append(s);
						}
						reader.close();
						httpConn.disconnect();

						String jsonStr = builder.toString();

						JSONObject bankJson = new JSONObject(jsonStr);
						Log.e("所有内容====", bankJson.getString("result"));
						// The "result" value is read as a string and parsed again as its own JSON
						// object, from which "bank" is taken. A missing key throws and ends in the
						// failure message.
						bankJson = new JSONObject(bankJson.getString("result"));
						Message msg = new Message();
						msg.what = 0;
						msg.obj = bankJson.getString("bank");
						mHandler.sendMessage(msg);

					} catch (MalformedURLException e) {
						mHandler.sendEmptyMessage(1);
						e.printStackTrace();
					} catch (IOException e) {
						mHandler.sendEmptyMessage(1);
						e.printStackTrace();
					} catch (Exception e) {
						mHandler.sendEmptyMessage(1);
						e.printStackTrace();
					}
				}
			}).start();
		}
	}

	/**
	 * Replaced on each getBankType call. A thread that is still running sends its message to
	 * whichever Handler is current when it finishes.
	 */
	private Handler mHandler;

	/**
	 * Maps the spinner position to currentType (position + 1) and shows only the input group for
	 * that type.
	 */
	class SpinnerSelectedListener implements AdapterView.OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position,
				long id) {
			currentType = position + 1;
			if (currentType == 1) {
				accountLL.setVisibility(View.GONE);
				cardLL.setVisibility(View.VISIBLE);
			} else {
				cardLL.setVisibility(View.GONE);
				accountLL.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}

	}

}
