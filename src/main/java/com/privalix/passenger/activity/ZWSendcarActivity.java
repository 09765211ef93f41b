/*
 * Shows the user's sent car requests in a pull-to-refresh list. onCreate inflates the layout,
 * InitView finds the views and shows a loading dialog, then SetData looks up the local user record
 * and requests page 1 from the server, building a new adapter over the parsed list. The same pull
 * layout listener reloads page 1 on refresh and asks for the next page on load more, with nowPage
 * tracking the last page fetched.
 */
package com.privalix.passenger.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.privalix.passenger.adapter.ZWSendcarAdapter;
import com.privalix.passenger.core.ZWParseUtil;
import com.privalix.passenger.core.ZWRequestManager;
import com.privalix.passenger.dialog.ZWOnlineDialog;
import com.privalix.passenger.entry.ZWDBUserEntry;
import com.privalix.passenger.entry.ZWSendInfo;
import com.privalix.passenger.entry.ZWSendcarEntry;
import com.privalix.passenger.listener.RequestListener;
import com.privalix.passenger.sqlite.ZWDBManager;
import com.privalix.passenger.tool.LogBox;
import com.privalix.passenger.tool.SPTools;
import com.privalix.passenger.view.PullToRefreshLayout;
import com.privalix.passengerclient.R;

import java.util.ArrayList;
import java.util.List;

public class ZWSendcarActivity extends Activity {
	private ListView sendcarListView;
	private ZWSendcarAdapter myAdapter;
	private List<ZWSendInfo> sendcarList;
	private Dialog myDialog;
	private ZWDBManager myDMenager;
	private ZWDBUserEntry myEntry;
	private PullToRefreshLayout myPullRefresh;
	/**
	 * Last requested page number; starts at 1, is reset to 1 by refresh and is raised by each load
	 * more.
	 */
	private int nowPage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zw_send_car_activity_view);
		InitView();
		SetData();
	}

	/**
	 * Description：初始化界面
	 * 
	 */

	private void InitView() {
		sendcarListView = (ListView) findViewById(R.id.zw_sendcar_view_body_list);
		myPullRefresh = (PullToRefreshLayout) findViewById(R.id.pullt_refresh);
		sendcarList = new ArrayList<ZWSendInfo>();
		myDialog = ZWOnlineDialog.createDialog(this);
		// Only the first request's callbacks dismiss this dialog, so it stays up until that
		// response arrives.
		myDialog.show();
		nowPage = 1;
	}

	/**
	 * Description：添加数据
	 * 
	 */
	private void SetData() {
		// 查找数据库
		myDMenager = new ZWDBManager(this);
		// 根据号码查找用户
		LogBox.e("查找数据库", "=======");
		// Every request takes its user id from this record, found by the phone number saved in
		// preferences; when no record matches, no request is sent and the pull listener is never
		// set.
		myEntry = myDMenager.queryUser(new String[] { (String) SPTools.get(this,
				"phoneNum", "") });
		if (myEntry != null) {
			LogBox.e("查找数据库", "数据库不为空");
			LogBox.e("查找数据库用户id===", myEntry.getU_id());
			/**
			 * 请求接口
			 */
			ZWRequestManager.postSendCarMessage(myEntry.getU_id(), 1,
					new RequestListener() {

						@Override
						public void onSuccessResponse(String response) {
							// The dialog is dismissed on both outcomes, so the list is not left
							// behind the loading dialog.
							if (myDialog.isShowing())
								myDialog.dismiss();
							LogBox.e("成功了", "=======");
							ZWSendcarEntry mySendCar = ZWParseUtil
									.sendcarEntryUtil(response);
							if (mySendCar != null) {
								// The field is pointed at the parsed page rather than filled, and
								// a fresh adapter is built around it instead of notifying the old
								// one.
								sendcarList = mySendCar.sendinfo;
								LogBox.e("sendcarList大小===", sendcarList.size()
										+ "+====");
								myAdapter = new ZWSendcarAdapter(
										ZWSendcarActivity.this, sendcarList);
								sendcarListView.setAdapter(myAdapter);
							}
						}

						@Override
						public void onFailureResponse(String error) {
							LogBox.e("失败了", "=======");
							if (myDialog.isShowing())
								myDialog.dismiss();
							LogBox.e("error:", error);
						}
					});
			/**
			 * 刷新加载
			 */
			myPullRefresh
					.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

						@Override
						public void onRefresh(
								final PullToRefreshLayout pullToRefreshLayout) {
							// Refresh always returns to the first page, so a later load more
							// continues from page 2.
							nowPage = 1;
							ZWRequestManager.postSendCarMessage(myEntry.getU_id(),
									1, new RequestListener() {

										@Override
										public void onSuccessResponse(
												String response) {
											pullToRefreshLayout
													.refreshFinish(PullToRefreshLayout.SUCCEED);
											ZWSendcarEntry mySendCar = ZWParseUtil
													.sendcarEntryUtil(response);
											if (mySendCar != null) {
												// Empties the list the current adapter still holds
												// before the field is pointed at the new page.
												sendcarList.clear();
												sendcarList = mySendCar.sendinfo;
												myAdapter = new ZWSendcarAdapter(
														ZWSendcarActivity.this,
														sendcarList);
												sendcarListView
														.setAdapter(myAdapter);
											}
										}

										@Override
										public void onFailureResponse(
												String error) {
											LogBox.e("error:", error);
											pullToRefreshLayout
													.refreshFinish(PullToRefreshLayout.FAIL);
										}
									});
						}

						@Override
						public void onLoadMore(
								final PullToRefreshLayout pullToRefreshLayout) {
							// The counter is raised before the request so the call asks for the
							// next page; e.g. with nowPage at 2 this requests page 3.
							nowPage = nowPage + 1;
							ZWRequestManager.postSendCarMessage(myEntry.getU_id(),
									nowPage, new RequestListener() {

										@Override
										public void onSuccessResponse(
												String response) {
											ZWSendcarEntry mySendCar = ZWParseUtil
													.sendcarEntryUtil(response);
											// The loading indicator is finished before the parsed
											// result is checked, so it stops even when parsing
											// gives null.
											pullToRefreshLayout
													.loadmoreFinish(PullToRefreshLayout.SUCCEED);
											if (mySendCar != null) {
												// An empty page means no more data: the counter
												// steps back so the next load more asks for the same
												// page again, e.g. from 3 back to 2, and the shown
												// list stays as it was. A non-empty page replaces
												// the shown list rather than being appended to it.
												if (mySendCar.sendinfo.size() > 0) {
													sendcarList.clear();
													sendcarList = mySendCar.sendinfo;
												} else {
													// 没有更多数据，页码回退
													nowPage = nowPage - 1;
												}
												myAdapter = new ZWSendcarAdapter(
														ZWSendcarActivity.this,
														sendcarList);
												sendcarListView
														.setAdapter(myAdapter);
											}

										}

										@Override
										public void onFailureResponse(
												String error) {
											LogBox.e("error:", error);
											pullToRefreshLayout
													.loadmoreFinish(PullToRefreshLayout.FAIL);
										}
									});

						}

					});
		}

	}

	/**
	 * Click handler bound from the layout; only the title back button is handled, and it closes
	 * the screen.
	 */
	public void ZWSendcarActivityClick(View v) {
		switch (v.getId()) {
		case R.id.zw_sendcar_view_title_back:
			finish();
			break;
		}
	}

}
