/*
 * Lists the signed-in user's orders from the server by category, with five tabs, a back button and
 * a refresh and load-more layout around the list. onCreate looks up the user row once from the
 * phone number saved in SPTools, and its id goes into every LWRequestManager.postGetOrder call.
 * The field type holds the selected category (1 to 5) and is shared by the tab clicks, setOrder
 * and both layout callbacks. currentNum and countNum hold the page last shown and the page total
 * from the latest successful reply. Each successful reply replaces myList and installs a new
 * LWOrderStatusAdapter rather than appending rows.
 */
package com.privalix.passenger.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.privalix.passenger.adapter.LWOrderStatusAdapter;
import com.privalix.passenger.core.LWParseUtil;
import com.privalix.passenger.core.LWRequestManager;
import com.privalix.passenger.entry.LWOrderListEntry;
import com.privalix.passenger.entry.LWOrderMessageEntry;
import com.privalix.passenger.entry.ZWDBUserEntry;
import com.privalix.passenger.entry.ZWPageEntry;
import com.privalix.passenger.listener.RequestListener;
import com.privalix.passenger.sqlite.ZWDBManager;
import com.privalix.passenger.tool.LogBox;
import com.privalix.passenger.tool.SPTools;
import com.privalix.passenger.tool.ToastBox;
import com.privalix.passenger.view.PullToRefreshLayout;
import com.privalix.passengerclient.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @类功能说明  查看我的订单
 */
public class LWMyOrderActivity extends Activity {
	private TextView allOrder;   // 所有订单
	private TextView noPayOrder;   // 未结算
	private TextView noOutOrder;   // 未出行
	private TextView nowOutOrder;   // 出行中
	private TextView doneOrder;   // 已出行
	private ListView listView;   // 我的订单列表
	private ImageButton backIb;   // 返回按钮
	private List<LWOrderListEntry> myList;   // 适配器实例数据
	private LWOrderStatusAdapter adapter;   
	private ZWDBManager manager;
	private Context context;
	private ZWDBUserEntry userEntry;
	/**
	 * Category index from the intent extra "orderStatus"; setOrder maps 0 to 4 onto type 1 to 5.
	 */
	private int orderStatus;
	private static String tag = LWMyOrderActivity.class.getSimpleName();
	private PullToRefreshLayout pullLayout;
	/**
	 * Page shown now, taken from the reply's currentpage; load-more requests currentNum+1.
	 */
	private int currentNum;
	/**
	 * Page total from the reply's countpage; only load-more reads it, to cap currentNum.
	 */
	private int countNum;
	/**
	 * Server order type of the selected tab (1 all, 2 unsettled, 3 not departed, 4 in progress, 5
	 * done); refresh and load-more read it when they fire, so they follow the current tab.
	 */
	private int type = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lw_activity_myorder);
		context = this;
		manager = new ZWDBManager(this);
		// Looks the user up by the phone number saved under "phoneNum" (empty string when unset);
		// every request reads its id, so it must be set before any request is sent.
		userEntry = manager.queryUser(new String[]{SPTools.get(this, "phoneNum", "").toString()});
		// 初始化操作
		init();
	}
	
	/**
	 * @function 初始化操作
	 */
	private void init() {
		backIb = (ImageButton)findViewById(R.id.lw_activity_myorder_back);
		allOrder = (TextView)findViewById(R.id.lw_activity_myorder_all);
		noPayOrder = (TextView)findViewById(R.id.lw_activity_myorder_nopay);
		noOutOrder = (TextView)findViewById(R.id.lw_activity_myorder_noout);
		nowOutOrder = (TextView)findViewById(R.id.lw_activity_myorder_nowout);
		doneOrder = (TextView)findViewById(R.id.lw_activity_myorder_done);
		listView = (ListView)findViewById(R.id.lw_activity_myorder_listview);
		pullLayout = (PullToRefreshLayout)findViewById(R.id.pullt_refresh);
		// 点击事件监听器
		myList = new ArrayList<LWOrderListEntry>();
		// Each view gets its own btnOnClick; the switch on the view id inside it picks the action.
		allOrder.setOnClickListener(new btnOnClick());
		noPayOrder.setOnClickListener(new btnOnClick());
		noOutOrder.setOnClickListener(new btnOnClick());
		nowOutOrder.setOnClickListener(new btnOnClick());
		doneOrder.setOnClickListener(new btnOnClick());
		backIb.setOnClickListener(new btnOnClick());
		pullLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener(){

			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				// Always page 1 of the category type holds at the moment of the pull.
				LWRequestManager.postGetOrder(userEntry.getU_id(), type, 1,
						new RequestListener() {
					@Override
					public void onSuccessResponse(String response) {
						LogBox.e(tag, "订单type：" + type);
						int code = 0;
						LWOrderMessageEntry messageEntry = LWParseUtil.parseOrderMessage(response);
						code = messageEntry.code;
						// Only code 1 counts as success; any other code, or a network failure,
						// ends the refresh with FAIL and keeps the old rows and counters.
						if(code == 1){
							ZWPageEntry page = messageEntry.page;
							currentNum = page.currentpage;
							countNum = page.countpage;
							// clear empties the list the old adapter holds; the field then points
							// at the reply's list, which the new adapter below receives.
							myList.clear();
							myList = messageEntry.all;   // 重新赋值
							Log.e(tag, "获取数据成功"+ myList.size());
							// A new adapter is needed because myList now refers to a different
							// list object than the old adapter was given.
							adapter = new LWOrderStatusAdapter(context, myList);
							listView.setAdapter(adapter);
							pullLayout.refreshFinish(PullToRefreshLayout.SUCCEED);   // 成功
						}else{
							pullLayout.refreshFinish(PullToRefreshLayout.FAIL);   // 失败
						}
					}

					@Override
					public void onFailureResponse(String error) {
						pullLayout.refreshFinish(PullToRefreshLayout.FAIL);   // 失败
					}
				});
			}

			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				// Example: after a reply with currentpage 2 and countpage 3, this requests page 3
				// of the current type.
				LWRequestManager.postGetOrder(userEntry.getU_id(), type, currentNum+1,
						new RequestListener() {
							@Override
							public void onSuccessResponse(String response) {
								LogBox.e(tag, "订单信息："+response);
								int code = 0;
								LWOrderMessageEntry messageEntry = LWParseUtil.parseOrderMessage(response);
								code = messageEntry.code;
								
								if(code ==1){
									LogBox.e(tag, "订单数据："+messageEntry.all.size());
									// An empty page on success leaves the list and both counters
									// unchanged, shows a toast and still finishes load-more with
									// SUCCEED.
									if(messageEntry.all.size() != 0){
										ZWPageEntry page = messageEntry.page;
										currentNum = page.currentpage;
										countNum = page.countpage;
										// Keeps currentNum at most countNum, so after the last
										// page the next load-more asks for the page past it, which
										// comes back empty and shows that there is no more data.
										if(currentNum > countNum){
											currentNum = countNum;
										}
										// The fetched page replaces the shown rows instead of
										// being added to them, so only that page is listed.
										myList.clear();
										myList = messageEntry.all;   // 重新赋值
										Log.e(tag, "获取数据成功"+ myList.size());
										adapter = new LWOrderStatusAdapter(context, myList);
										listView.setAdapter(adapter);
										pullLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);   // 成功
									}else{
										ToastBox.s("没有更多数据了");
										pullLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);   // 成功
									}
								}else{
									pullLayout.loadmoreFinish(PullToRefreshLayout.FAIL);   // 失败
								}
								
							}
							@Override
							public void onFailureResponse(String error) {
								pullLayout.loadmoreFinish(PullToRefreshLayout.FAIL);   // 失败
							}
						});
			}

		});
	}
	/**
	 * @function 获取订单,解析完数据进行刷新
	 */
	private void setOrder() {
		Intent orderIntent = getIntent();
		// getExtras() must be non-null, so the starting intent has to carry extras; getInt gives
		// 0, meaning all orders, when the key is absent.
		orderStatus = orderIntent.getExtras().getInt("orderStatus");
		LogBox.e(tag, "传递的id：" + orderStatus);
		// Maps orderStatus to type by adding one and colours the matching tab; e.g. orderStatus 2
		// gives type 3 and highlights noOutOrder. A value outside 0 to 4 matches no case, keeps
		// the current type and changes no colours.
		switch (orderStatus) {
		case 0:   // 所有订单
			type = 1;
			allOrder.setTextColor(getResources().getColor(R.color.title_bar));
			noPayOrder.setTextColor(getResources().getColor(R.color.zl_black_less));
			noOutOrder.setTextColor(getResources().getColor(R.color.zl_black_less));
			nowOutOrder.setTextColor(getResources().getColor(R.color.zl_black_less));
			doneOrder.setTextColor(getResources().getColor(R.color.zl_black_less));
			break;
		case 1:   // 未结算
			type = 2;
			allOrder.setTextColor(getResources().getColor(R.color.zl_black_less));
			noPayOrder.setTextColor(getResources().getColor(R.color.title_bar));
			noOutOrder.setTextColor(getResources().getColor(R.color.zl_black_less));
			nowOutOrder.setTextColor(getResources().getColor(R.color.zl_black_less));
			doneOrder.setTextColor(getResources().getColor(R.color.zl_black_less));
			break;
		case 2:   // 未出行
			type = 3;
			allOrder.setTextColor(getResources().getColor(R.color.zl_black_less));
			noPayOrder.setTextColor(getResources().getColor(R.color.zl_black_less));
			noOutOrder.setTextColor(getResources().getColor(R.color.title_bar));
			nowOutOrder.setTextColor(getResources().getColor(R.color.zl_black_less));
			doneOrder.setTextColor(getResources().getColor(R.color.zl_black_less));
			break;
		case 3:   // 未完成（出行中）
			type = 4;
			allOrder.setTextColor(getResources().getColor(R.color.zl_black_less));
			noPayOrder.setTextColor(getResources().getColor(R.color.zl_black_less));
			noOutOrder.setTextColor(getResources().getColor(R.color.zl_black_less));
			nowOutOrder.setTextColor(getResources().getColor(R.color.title_bar));
			doneOrder.setTextColor(getResources().getColor(R.color.zl_black_less));
			break;
		case 4:   // 已完成（已出行）
			type = 5;
			allOrder.setTextColor(getResources().getColor(R.color.zl_black_less));
			noPayOrder.setTextColor(getResources().getColor(R.color.zl_black_less));
			noOutOrder.setTextColor(getResources().getColor(R.color.zl_black_less));
			nowOutOrder.setTextColor(getResources().getColor(R.color.zl_black_less));
			doneOrder.setTextColor(getResources().getColor(R.color.title_bar));
			break;
		}
		// 获取订单信息
		getServerInfo(type, 1);
	}
	
	/**
	 * @function 获取订单信息
	 * @param orderType 订单类型（1:所有，2:未结算，3:未出行，4:出行中，5:已出行）
	 */
	private void getServerInfo(int orderType, int page){
		// Callers always pass page 1; the reply resets currentNum and countNum for this category.
		LWRequestManager.postGetOrder(userEntry.getU_id(), orderType, page, new RequestListener() {
			@Override
			public void onSuccessResponse(String response) {
				LogBox.e(tag, "订单信息："+response);
				int code = 0;
				LWOrderMessageEntry messageEntry = LWParseUtil.parseOrderMessage(response);
				code = messageEntry.code;
				// On code 1 the list and both page counters are reset from the reply; any other
				// code leaves the old rows and counters in place.
				if(code ==1){
					myList.clear();
					Log.e(tag, "获取数据成功"+LWParseUtil.parseOrderMessage(response).message);
					Log.e(tag, "获取数据成功"+LWParseUtil.parseOrderMessage(response).all);
					messageEntry = LWParseUtil.parseOrderMessage(response);
					// The rows and page data below come from this latest parse of the response.
					myList = messageEntry.all ;   // 重新赋值
					currentNum = messageEntry.page.currentpage;
					countNum = messageEntry.page.countpage;
					Log.e(tag, "获取数据成功"+ myList.size());
					adapter = new LWOrderStatusAdapter(context, myList);
					listView.setAdapter(adapter);
					adapter.notifyDataSetChanged();
					
				}
			}
			// A network failure leaves the list and page counters with their previous values and
			// shows nothing.
			@Override
			public void onFailureResponse(String error) {
				
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on first show and on each return to this screen, so the category is reset from the
		// intent extra and page 1 is fetched again, even if another tab had been picked.
		setOrder();
	}
	
	/**
	 * @类功能说明  点击事件监听器
	 */
	private class btnOnClick implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			// Each tab sets its own colour to title_bar and the others to zl_black_less, stores
			// its type so refresh and load-more follow it, then loads page 1; the back button only
			// finishes.
			switch (v.getId()) {
			case R.id.lw_activity_myorder_back:   // 返回按钮
				finish();
				break;
			case R.id.lw_activity_myorder_all:   // 所有订单
				allOrder.setTextColor(getResources().getColor(R.color.title_bar));
				noPayOrder.setTextColor(getResources().getColor(R.color.zl_black_less));
				noOutOrder.setTextColor(getResources().getColor(R.color.zl_black_less));
				nowOutOrder.setTextColor(getResources().getColor(R.color.zl_black_less));
				doneOrder.setTextColor(getResources().getColor(R.color.zl_black_less));
				type = 1;
				getServerInfo(1, 1);
				break;
			case R.id.lw_activity_myorder_nopay:   // 未结算
				allOrder.setTextColor(getResources().getColor(R.color.zl_black_less));
				noPayOrder.setTextColor(getResources().getColor(R.color.title_bar));
				noOutOrder.setTextColor(getResources().getColor(R.color.zl_black_less));
				nowOutOrder.setTextColor(getResources().getColor(R.color.zl_black_less));
				doneOrder.setTextColor(getResources().getColor(R.color.zl_black_less));
				type = 2;
				getServerInfo(2, 1);
				break;
			case R.id.lw_activity_myorder_noout:   // 未出行
				allOrder.setTextColor(getResources().getColor(R.color.zl_black_less));
				noPayOrder.setTextColor(getResources().getColor(R.color.zl_black_less));
				noOutOrder.setTextColor(getResources().getColor(R.color.title_bar));
				nowOutOrder.setTextColor(getResources().getColor(R.color.zl_black_less));
				doneOrder.setTextColor(getResources().getColor(R.color.zl_black_less));
				type = 3;
				getServerInfo(3, 1);
				break;
			case R.id.lw_activity_myorder_nowout:   // 出行中
				allOrder.setTextColor(getResources().getColor(R.color.zl_black_less));
				noPayOrder.setTextColor(getResources().getColor(R.color.zl_black_less));
				noOutOrder.setTextColor(getResources().getColor(R.color.zl_black_less));
				nowOutOrder.setTextColor(getResources().getColor(R.color.title_bar));
				doneOrder.setTextColor(getResources().getColor(R.color.zl_black_less));
				type = 4;
				getServerInfo(4, 1);
				break;
			case R.id.lw_activity_myorder_done:   // 已出行
				allOrder.setTextColor(getResources().getColor(R.color.zl_black_less));
				noPayOrder.setTextColor(getResources().getColor(R.color.zl_black_less));
				noOutOrder.setTextColor(getResources().getColor(R.color.zl_black_less));
				nowOutOrder.setTextColor(getResources().getColor(R.color.zl_black_less));
				doneOrder.setTextColor(getResources().getColor(R.color.title_bar));
				type = 5;
				getServerInfo(5, 1);
				break;
			}
		}
	} 
}
