/*
 * Lets the user cancel an order: the launching intent supplies the order number and price, tapping
 * the reason row opens a picker of four fixed reasons, and the sure button sends the cancel
 * request once a picked reason or typed text is present. The request is built from the stored
 * user's id and the order number alone. A response code of 1 shows a success dialog whose button
 * closes the screen.
 */
package com.privalix.passenger.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.privalix.passenger.core.LWParseUtil;
import com.privalix.passenger.core.LWRequestManager;
import com.privalix.passenger.entry.LWLoginEntry;
import com.privalix.passenger.entry.ZWDBUserEntry;
import com.privalix.passenger.listener.RequestListener;
import com.privalix.passenger.sqlite.ZWDBManager;
import com.privalix.passenger.tool.LogBox;
import com.privalix.passenger.tool.SPTools;
import com.privalix.passenger.tool.ToastBox;
import com.privalix.passengerclient.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 取消订单原因
 * 
 */
public class LWCancleOrderReasonActivity extends Activity {

	private ImageButton backBtn;
	private ImageButton sureBtn;
	private TextView orderNumberTv;
	private TextView priceTv;
	private TextView reasonTv;
	private LinearLayout reasonLin;
	private EditText otherReasonEt;
	
	private ZWDBManager manager;
	private ZWDBUserEntry entry;
	
	private String orderNumber;
	private String reasonStr;
	private String otherReasonStr;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lw_activity_cancleordereason);
		manager = new ZWDBManager(this);
		// Loads the user by the phone number kept in shared preferences, or by an empty string if
		// none is kept; sendMsg reads its id, so this must run before any click.
		entry = manager.queryUser(new String[] {SPTools.get(this, "phoneNum", "").toString()});
		
		init();
	}
	
	private void init() {
		backBtn =(ImageButton) findViewById(R.id.lw_activity_cancleorder_back);
		sureBtn = (ImageButton) findViewById(R.id.lw_activity_cancleorder_btn);
		orderNumberTv = (TextView) findViewById(R.id.lw_activity_cancleorder_number);
		priceTv = (TextView) findViewById(R.id.lw_activity_cancleorder_price);
		reasonTv = (TextView) findViewById(R.id.lw_activity_cancleorder_reason);
		reasonLin = (LinearLayout) findViewById(R.id.lw_activity_cancleorder_lin3);
		otherReasonEt = (EditText) findViewById(R.id.lw_activity_cancleorder_et);
		Bundle bundle = this.getIntent().getExtras();
		// Expects a string array under "message" with at least three entries: index 0 is the order
		// number and index 2 the price, which is shown with 元 appended.
		String[] message = bundle.getStringArray("message");
		orderNumber = message[0];
		
		orderNumberTv.setText(orderNumber);
		priceTv.setText(message[2]+"元");
		
		backBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				LWCancleOrderReasonActivity.this.finish();
			}
		});
		
		reasonLin.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showDialog();
			}
		});
		
		sureBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				reasonStr = reasonTv.getText().toString().trim();
				otherReasonStr = otherReasonEt.getText().toString().trim();
				
				// Cancelling goes ahead when either field has text; the prompt appears only when
				// the picked reason and the typed text are both blank after trimming.
				if (TextUtils.isEmpty(reasonStr)
						&& TextUtils.isEmpty(otherReasonStr)) {
					ToastBox.s("请选择取消原因");
					return;
				} else {
					sendMsg();
				}
			}
		});
	}
	
	/**
	 * Fixed reason labels for the picker; showDialog reads exactly four of them by index, so the
	 * loop bound must match this length.
	 */
	private String[] data = { "拍错了/拍多了", "时间赶不上", "价格不如意", "其它原因" };
	/**
	 * Rows backing the picker's adapter, each a map with the single key "ItemText"; it is kept as
	 * a field so the item click handler can read the chosen label by position.
	 */
	private ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();

	private void showDialog() {

		final LinearLayout layout = (LinearLayout) LayoutInflater.from(this)
				.inflate(R.layout.dialog_orderreason, null);
		final Dialog dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		dialog.getWindow().setContentView(layout);

		ListView listView = (ListView) layout
				.findViewById(R.id.reason_listview);

		// Cleared before refilling so that reopening the picker does not stack rows; without this,
		// a second open would list eight entries.
		listItem.clear();
		for (int i = 0; i < 4; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("ItemText", data[i]);
			listItem.add(map);
		}
		SimpleAdapter listItemAdapter = new SimpleAdapter(this, listItem,
				R.layout.lw_cancleorder_item,
				new String[] { "ItemText" }, new int[] { R.id.cancleorder_item_tv});
		listView.setAdapter(listItemAdapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				dialog.dismiss();
				// The picked label becomes the reason text that the sure button checks, replacing
				// any earlier choice.
				reasonTv.setText(listItem.get(position).get("ItemText")
						.toString());				
			}
		});

	}
	
	private void showCancleSuccess() {
		final LinearLayout layout = (LinearLayout) LayoutInflater.from(this)
				.inflate(R.layout.dialog_canclesuccess, null);
		final Dialog dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		dialog.getWindow().setContentView(layout);

		ImageButton sure = (ImageButton) layout
				.findViewById(R.id.dialog_sure_btn);

		sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Closing the dialog also ends the activity, so the user returns to the previous
				// screen only after acknowledging success.
				dialog.dismiss();
				finish();
			}
		});

	}
	
	private void sendMsg() {
		LWRequestManager.postCancleOrder(entry.getU_id(), orderNumber, new RequestListener() {

			@Override
			public void onSuccessResponse(String response) {

				LWLoginEntry result = LWParseUtil.parseLWCodeEntry(response);
				// An unparseable response is handled like a failed cancel: a toast, and the screen
				// stays open.
				if (result == null) {
					ToastBox.s("取消订单失败");
					return;
				}
				LogBox.e("cancle",result.code+"--"+result.message);
				// Only code 1 counts as success; finish is then left to the success dialog's
				// button rather than called here.
				if (result.code == 1) {
					ToastBox.s("取消订单成功");
					showCancleSuccess();
				} else {
					ToastBox.s("取消订单失败");
				}
			}

			@Override
			public void onFailureResponse(String error) {
			}
		});
	}
}
