/*
 * Shows the details of one sent car request and the driver bids on it. onCreate inflates the
 * layout, InitView finds the text views, hides the second waypoint row and shows a loading dialog,
 * then SetData reads the "infoid" extra and posts it to the server. The response is parsed into a
 * driver entry: its sendinfo fills the trip fields and its driverjingjia list backs the bid list
 * adapter. Each field is written only when its value is non-empty, so the layout's own text stays
 * in place otherwise.
 */
package com.privalix.passenger.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privalix.passenger.adapter.ZWSendcarMoreAdapter;
import com.privalix.passenger.core.ZWParseUtil;
import com.privalix.passenger.core.ZWRequestManager;
import com.privalix.passenger.dialog.ZWOnlineDialog;
import com.privalix.passenger.entry.ZWDriverComEntry;
import com.privalix.passenger.entry.ZWDriverEntry;
import com.privalix.passenger.listener.RequestListener;
import com.privalix.passenger.tool.DateUtil;
import com.privalix.passenger.tool.LogBox;
import com.privalix.passenger.view.MyListView;
import com.privalix.passengerclient.R;

import java.util.ArrayList;
import java.util.List;

public class ZWSendcarMoreActivity extends Activity {

	/**
	 * 界面上的控件
	 */
	private TextView sendTime;
	private TextView starAddr;
	private TextView starAddrTime;
	private TextView wayAddr;
	private TextView wayAddrTime;
	private TextView wayAddr2;
	private TextView wayAddr2Time;
	private TextView endAddr;
	private TextView endAddrTime;
	private TextView lengthAddr;
	private TextView seatTextView;
	private TextView speakTextView;
	/**
	 * Row for the second waypoint, shown only when the route has at least four addresses.
	 */
	private LinearLayout towWayLinear;

	/**
	 * 竞价信息
	 */
	private MyListView competListView;
	/**
	 * Bid list adapter, built once the response arrives.
	 */
	private ZWSendcarMoreAdapter myAdapter;
	private List<ZWDriverComEntry> myList;
	/**
	 * 提示
	 */
	private Dialog myDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zw_sendcar_more_activity);
		InitView();
		SetData();
	}

	/**
	 * Description：初始化界面
	 * 
	 */
	private void InitView() {
		sendTime = (TextView) findViewById(R.id.zw_sendcar_more_one_time_value);
		starAddr = (TextView) findViewById(R.id.zw_sendcar_more_tow_star_value);
		starAddrTime = (TextView) findViewById(R.id.zw_sendcar_more_tow_star_time);
		wayAddr = (TextView) findViewById(R.id.zw_sendcar_more_three_addr_value);
		wayAddrTime = (TextView) findViewById(R.id.zw_sendcar_more_three_addr_time);
		wayAddr2 = (TextView) findViewById(R.id.zw_sendcar_more_four_addr_value);
		wayAddr2Time = (TextView) findViewById(R.id.zw_sendcar_more_four_addr_time);
		endAddr = (TextView) findViewById(R.id.zw_sendcar_more_five_addr_value);
		endAddrTime = (TextView) findViewById(R.id.zw_sendcar_more_five_addr_time);
		lengthAddr = (TextView) findViewById(R.id.zw_sendcar_more_six_addr_value);
		seatTextView = (TextView) findViewById(R.id.zw_sendcar_more_seven_addr_value);
		speakTextView = (TextView) findViewById(R.id.zw_sendcar_more_eight_addr_value);
		competListView = (MyListView) findViewById(R.id.zw_sendcar_more_money_list);
		towWayLinear = (LinearLayout) findViewById(R.id.zw_sendcar_more_four);
		// Hidden by default so routes with fewer than four stops show no empty second waypoint
		// row.
		towWayLinear.setVisibility(View.GONE);
		myList = new ArrayList<ZWDriverComEntry>();
		myDialog = ZWOnlineDialog.createDialog(this);
		myDialog.show();
	}

	/**
	 * 加载数据
	 * 
	 */
	private void SetData() {
		Bundle myBundle = this.getIntent().getExtras();
		// The request id comes from the starting intent's extras, which this screen expects to
		// carry it under "infoid".
		String infoId = myBundle.getString("infoid");

		/**
		 * 请求接口
		 */
		ZWRequestManager.postSendCarMoreMessage(infoId,
				new RequestListener() {

					@Override
					public void onSuccessResponse(String response) {
						// The dialog is dismissed on both outcomes before anything else is done.
						if (myDialog != null)
							myDialog.dismiss();
						LogBox.e("竞价信息========", response);
						ZWDriverEntry driverEntry = ZWParseUtil
								.sendcarMoreEntryUtil(response);
						LogBox.e("结果：", response);
						if (driverEntry != null) {
							if (driverEntry.sendinfo != null) {
								if (!TextUtils
										.isEmpty(driverEntry.sendinfo.sendtime)) {
									String time = DateUtil
											.toDateYYYYMMDD(driverEntry.sendinfo.sendtime);
									sendTime.setText(time);
								}
								// The address list is read as an ordered route: index 0 is the
								// start and the last element is the end. With a single address,
								// start and end both show that same entry.
								if (driverEntry.sendinfo.addr.size() > 0) {
									if (!TextUtils
											.isEmpty(driverEntry.sendinfo.addr
													.get(0).addr)) {
										starAddr.setText(driverEntry.sendinfo.addr
												.get(0).addr);
									}
									if (!TextUtils
											.isEmpty(driverEntry.sendinfo.addr
													.get(0).date)) {
										String time = DateUtil
												.toDateYYYYMMDD(driverEntry.sendinfo.addr
														.get(0).date);
										starAddrTime.setText(time);
									}

									if (!TextUtils
											.isEmpty(driverEntry.sendinfo.addr
													.get(driverEntry.sendinfo.addr
															.size() - 1).addr)) {
										endAddr.setText(driverEntry.sendinfo.addr
												.get(driverEntry.sendinfo.addr
														.size() - 1).addr);
									}
									if (!TextUtils
											.isEmpty(driverEntry.sendinfo.addr
													.get(driverEntry.sendinfo.addr
															.size() - 1).date)) {
										String time = DateUtil
												.toDateYYYYMMDD(driverEntry.sendinfo.addr
														.get(driverEntry.sendinfo.addr
																.size() - 1).date);
										endAddrTime.setText(time);
									}

								}

								// The first waypoint is index 1 and needs more than two addresses,
								// so it is never the end address; e.g. with three addresses, index
								// 0 is the start, 1 the waypoint and 2 the end.
								if (driverEntry.sendinfo.addr.size() > 2) {
									if (!TextUtils
											.isEmpty(driverEntry.sendinfo.addr
													.get(1).addr)) {
										wayAddr.setText(driverEntry.sendinfo.addr
												.get(1).addr);
									}
									if (!TextUtils
											.isEmpty(driverEntry.sendinfo.addr
													.get(1).date)) {
										String time = DateUtil
												.toDateYYYYMMDD(driverEntry.sendinfo.addr
														.get(1).date);
										wayAddrTime.setText(time);
									}

								}

								// A second waypoint needs at least four addresses; with four,
								// index 2 fills this row, which is made visible, and index 3 stays
								// the end. With five or more, index 3 onward up to the one before
								// last is not shown.
								if (driverEntry.sendinfo.addr.size() > 3) {
									towWayLinear.setVisibility(View.VISIBLE);
									if (!TextUtils
											.isEmpty(driverEntry.sendinfo.addr
													.get(2).addr)) {
										wayAddr2.setText(driverEntry.sendinfo.addr
												.get(2).addr);
									}
									if (!TextUtils
											.isEmpty(driverEntry.sendinfo.addr
													.get(2).date)) {
										String time = DateUtil
												.toDateYYYYMMDD(driverEntry.sendinfo.addr
														.get(2).date);
										wayAddr2Time.setText(time);
									}

								}

								if (!TextUtils
										.isEmpty(driverEntry.sendinfo.distance)) {
									lengthAddr
											.setText(driverEntry.sendinfo.distance);
								}
								if (!TextUtils
										.isEmpty(driverEntry.sendinfo.seat)) {
									// The seat count is shown as the raw value with a seat unit
									// appended.
									seatTextView
											.setText(driverEntry.sendinfo.seat
													+ "座");
								}

								if (!TextUtils
										.isEmpty(driverEntry.sendinfo.content)) {
									speakTextView
											.setText(driverEntry.sendinfo.content);
								}
							}

							// The bid list replaces the empty list made in InitView; when the
							// response has no bid list, the list view is given no adapter.
							if (driverEntry.driverjingjia != null) {
								myList = driverEntry.driverjingjia;
								LogBox.e("竞价个数=====", myList.size()
										+ "========");
								myAdapter = new ZWSendcarMoreAdapter(
										ZWSendcarMoreActivity.this, myList);
								competListView.setAdapter(myAdapter);
								myAdapter.notifyDataSetChanged();
							}
						}
					}

					@Override
					public void onFailureResponse(String error) {
						if (myDialog != null)
							myDialog.dismiss();
						LogBox.e("error:", error);
					}
				});
	}

	/**
	 * Click handler bound from the layout; only the title back button is handled, and it closes
	 * the screen.
	 */
	public void ZWSendcarMoreActivityClick(View v) {
		switch (v.getId()) {
		case R.id.zw_sendcar_more_view_title_back:
			finish();
			break;
		}
	}

}
