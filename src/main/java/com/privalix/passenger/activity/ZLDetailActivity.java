/*
 * Shows one driver's offer for a single car and lets the passenger call, chat with, or book that
 * driver. onCreate reads a car position, a request id and a serialized ZLjjInfoEntry from the
 * starting intent, fills a header view from them and puts that header above the comment list. It
 * then requests fuller details with ZLRequestManager.getDriverCar, and on a good reply refresh
 * overwrites the header and loads the appraisals into the adapter. onClick handles the back, chat,
 * order and call buttons; a successful order opens ZLSureActivity with the same extras plus the
 * parsed ZLDoEntry.
 */
package com.privalix.passenger.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.chatdemo.ChatActivity;
import com.privalix.passenger.adapter.ZLCommentAdapter;
import com.privalix.passenger.core.ZLParseUtil;
import com.privalix.passenger.core.ZLRequestManager;
import com.privalix.passenger.dialog.ZWOnlineDialog;
import com.privalix.passenger.entry.ZLDoEntry;
import com.privalix.passenger.entry.ZLEntry;
import com.privalix.passenger.entry.ZLjjInfoEntry;
import com.privalix.passenger.listener.RequestListener;
import com.privalix.passenger.tool.LogBox;
import com.privalix.passenger.tool.ToastBox;
import com.privalix.passengerclient.R;
import com.squareup.picasso.Picasso;

public class ZLDetailActivity extends Activity {

	/**
	 * iv_car3 is filled only by refresh, from the server detail; onCreate loads just the first two
	 * images.
	 */
	private ImageView iv_car1, iv_car2, iv_car3;
	private TextView tv_name, tv_name_tag, tv_phone, tv_price, tv_car_name,
			tv_card;
	private Button btn_contact;

	ZLCommentAdapter adapter;
	/**
	 * Each relative image path from an entry is appended to this prefix before Picasso loads it.
	 */
	String baseUrl = "http://www.ride-app.example/";
	private View headView;
	/**
	 * Position in entry.cars of the car being shown; it is 0 when the intent has no "index" extra.
	 */
	private int index;
	private ZLjjInfoEntry entry;
	private String infoid;
	private Dialog waitDialog;
	private Dialog waitDialog2;
	private ListView lv_comment;
	private LinearLayout ll_card;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zl_activity_detail);

		index = getIntent().getIntExtra("index", 0);
		infoid = getIntent().getStringExtra("infoid");
		entry = (ZLjjInfoEntry) getIntent().getSerializableExtra(
				"ZLjjInfoEntry");
		waitDialog = ZWOnlineDialog.createDialog2(ZLDetailActivity.this);
		waitDialog2 = ZWOnlineDialog.createDialog2(ZLDetailActivity.this);

		// The header is inflated with no parent because the ListView adopts it as a header row, so
		// its widgets scroll together with the comments.
		headView = LayoutInflater.from(ZLDetailActivity.this).inflate(
				R.layout.zl_head_detail0, null);
		ll_card = (LinearLayout) headView.findViewById(R.id.ll_card);
		tv_name_tag = (TextView) headView.findViewById(R.id.tv_name_tag);
		tv_name = (TextView) headView.findViewById(R.id.tv_name);
		tv_phone = (TextView) headView.findViewById(R.id.tv_phone);
		tv_price = (TextView) headView.findViewById(R.id.tv_price);
		tv_car_name = (TextView) headView.findViewById(R.id.tv_car_name);
		tv_card = (TextView) headView.findViewById(R.id.tv_card);
		iv_car1 = (ImageView) headView.findViewById(R.id.iv_car1);
		iv_car2 = (ImageView) headView.findViewById(R.id.iv_car2);
		iv_car3 = (ImageView) headView.findViewById(R.id.iv_car3);
		btn_contact = (Button) headView.findViewById(R.id.btn_contact);
		// The contact button lives in the header, so it gets its own listener here; ACTION_CALL
		// dials at once rather than opening the dialer.
		btn_contact.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
						+ entry.driver.d_phone));
				startActivity(intent);
			}
		});
		lv_comment = (ListView) findViewById(R.id.lv_comment);
		// The header is added before setAdapter, which older Android versions require for list
		// headers.
		lv_comment.addHeaderView(headView);
		// The adapter starts with no items; refresh supplies the appraisal list later.
		adapter = new ZLCommentAdapter(this, null);
		lv_comment.setAdapter(adapter);

		// With no entry extra, the header stays blank and no detail request is sent.
		if (entry != null) {
			// A d_type of "1" hides the card row and uses the company label; any other value shows
			// the card row with the name label.
			if (entry.driver.d_type.equals("1")) {
				ll_card.setVisibility(View.GONE);
				tv_name_tag.setText("公司：");
			} else {
				ll_card.setVisibility(View.VISIBLE);
				tv_name_tag.setText("姓名：");
			}
			tv_name.setText(entry.driver.d_name);
			tv_phone.setText(entry.driver.d_phone);
			// The price and the other car fields all come from the selected car; for example,
			// index 2 reads entry.cars.get(2).
			tv_price.setText(entry.cars.get(index).money + "元");
			tv_car_name.setText(entry.cars.get(index).cardesc);
			tv_card.setText(entry.cars.get(index).number);
			LogBox.i("", baseUrl + entry.cars.get(index).c_img1);
			Picasso.with(this).load(baseUrl + entry.cars.get(index).c_img1)
					.into(iv_car1);
			Picasso.with(this).load(baseUrl + entry.cars.get(index).c_img2)
					.into(iv_car2);
			// The detail request is keyed by the request id and the selected car's carid.
			ZLRequestManager.getDriverCar(infoid, entry.cars.get(index).carid,
					new RequestListener() {

						@Override
						public void onSuccessResponse(String response) {
							ZLEntry.ZLDetailEntry mZLDetailEntry = ZLParseUtil
									.parseZLDetailEntry(response);
							waitDialog2.dismiss();
							// A null parse or any code other than 1 shows an error toast, and the
							// header keeps the intent values.
							if (mZLDetailEntry != null
									&& mZLDetailEntry.code == 1) {
								Log.e("zldetail", "获取订单数据成功");
								refresh(mZLDetailEntry);
							} else {
								ToastBox.s("刷新出错");
							}
						}

						@Override
						public void onFailureResponse(String error) {
							waitDialog2.dismiss();
							ToastBox.s("请检查网络");
						}
					});
		}
	}

	/**
	 * The parameter shadows the entry field; price and car come from the detail object rather than
	 * from the cars list.
	 */
	private void refresh(ZLEntry.ZLDetailEntry entry) {
		if (entry.driver.d_type.equals("1")) {
			ll_card.setVisibility(View.GONE);
			tv_name_tag.setText("公司：");
		} else {
			ll_card.setVisibility(View.VISIBLE);
			tv_name_tag.setText("姓名：");
		}
		tv_name.setText(entry.driver.d_name);
		tv_phone.setText(entry.driver.d_phone);
		tv_price.setText(entry.price + "元");
		tv_car_name.setText(entry.car.c_type);
		tv_card.setText(entry.car.number);
		LogBox.e("", baseUrl + entry.car.c_img1);
		Picasso.with(this).load(baseUrl + entry.car.c_img1).into(iv_car1);
		Picasso.with(this).load(baseUrl + entry.car.c_img2).into(iv_car2);
		Picasso.with(this).load(baseUrl + entry.car.c_img3).into(iv_car3);
		// The appraisals become the rows under the header.
		adapter.setItems(entry.appraise);
		adapter.notifyDataSetChanged();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_chat:
			// Chat opens only for a non-empty phone, and the chat user id is "d" plus the phone,
			// so phone 12345 becomes "d12345".
			if (!TextUtils.isEmpty(entry.driver.d_phone)) {
				Intent chatIntent = new Intent();
				chatIntent.setClass(ZLDetailActivity.this, ChatActivity.class);
				chatIntent.putExtra("userId", "d" + entry.driver.d_phone);
				startActivity(chatIntent);
			}
			break;

		// 确定下单
		case R.id.btn_order:
			// The wait dialog is dismissed in both callbacks, so it stays up only while the order
			// request is pending.
			waitDialog.show();
			// The order is placed with the selected car's carid and the offer's id.
			ZLRequestManager.doOrder(entry.cars.get(index).carid, entry.id,
					new RequestListener() {
						@Override
						public void onSuccessResponse(String response) {
							ZLDoEntry mZLDoEntry = ZLParseUtil
									.parseZLDoEntry(response);
							waitDialog.dismiss();
							if (mZLDoEntry != null && mZLDoEntry.code == 1) {
								Intent intent = new Intent();
								Log.e("zldetail", "确认下单数据成功"
										+ entry.driver.d_name);
								Log.e("zldetail", "确认下单数据成功"
										+ entry.driver.d_phone);
								// The confirmation screen receives "from" as 0 plus the same
								// index, request id and entry this screen was given.
								intent.putExtra("from", 0);
								intent.putExtra("index", index);
								intent.putExtra("ZLDoEntry", mZLDoEntry);
								intent.putExtra("infoid", infoid);
								intent.putExtra("ZLjjInfoEntry", entry);
								intent.setClass(ZLDetailActivity.this,
										ZLSureActivity.class);
								startActivity(intent);
							} else {
								ToastBox.s("下单失败");
							}
						}

						@Override
						public void onFailureResponse(String error) {
							waitDialog.dismiss();
							ToastBox.s("请检查网络");
						}
					});
			break;

		// 联系司机
		case R.id.btn_contact:
			// 直接拨号
			Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
					+ entry.driver.d_phone));
			// This dials the same tel: URI as the header button listener.
			startActivity(callIntent);
			break;

		default:
			break;
		}
	}
}
