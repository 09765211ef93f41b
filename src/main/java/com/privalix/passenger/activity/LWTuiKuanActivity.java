/*
 * Lists the user's orders, requested with the fixed argument 6 and fetched from the server one
 * page at a time, with pull-to-refresh and load-more. getServerInfo loads page 1 on start, a pull
 * reloads page 1, and a load-more asks for the page after currentNum. Each successful response
 * replaces myList and puts a new LWTkAdapter on the ListView, so only the most recently fetched
 * page is shown. The callbacks share currentNum and countNum as the paging state. Each pull path
 * ends by reporting success or failure to the PullToRefreshLayout, so its indicator closes.
 */
package com.privalix.passenger.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import com.privalix.passenger.adapter.LWTkAdapter;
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

public class LWTuiKuanActivity extends Activity{
	private static String tag = LWTuiKuanActivity.class.getSimpleName();
	private ImageButton backIb;
	private ListView listView;
	private LWTkAdapter adapter;
	private Context context;
	private List<LWOrderListEntry> myList;
	private ZWDBManager manager;
	private ZWDBUserEntry userEntry;
	/**
	 * Page number of the list now shown and the total page count, both copied from the server's
	 * page data; load-more requests currentNum+1.
	 */
	private int currentNum,countNum;
	private PullToRefreshLayout pullLayout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lw_activity_tuikuan);
		context = this;
		manager = new ZWDBManager(this);
		userEntry = manager.queryUser(new String[]{SPTools.get(this,
				"phoneNum", "").toString()});
		init();
		getServerInfo();
		
	}
	private void init() {
		backIb = (ImageButton) findViewById(R.id.lw_activity_myorder_back);
		listView = (ListView) findViewById(R.id.lw_activity_myorder_listview);
		pullLayout = (PullToRefreshLayout) findViewById(R.id.pullt_refresh);
		// Starts empty so the clear calls in the callbacks have a list to work on before the first
		// response arrives.
		myList = new ArrayList<LWOrderListEntry>();
		backIb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		pullLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
					@Override
					public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
						// Always requests page 1, so a refresh also resets currentNum to whatever
						// page number the server reports for it.
						LWRequestManager.postGetOrder(userEntry.getU_id(),6,1, new RequestListener() {
							@Override
							public void onSuccessResponse(String response) {
								LWOrderMessageEntry messageEntry = LWParseUtil.parseOrderMessage(response);
								if(messageEntry.code==1){
									ZWPageEntry page = messageEntry.page;
									currentNum = page.currentpage;
									countNum = page.countpage;
									// The old list is emptied and then the field is pointed at the
									// parsed list, which the new adapter wraps.
									myList.clear();
									myList = messageEntry.all;
									Log.e(tag, "获取数据成功"+myList.size());
									adapter = new LWTkAdapter(context, myList);
									listView.setAdapter(adapter);
									pullLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
								}else{
									pullLayout.refreshFinish(PullToRefreshLayout.FAIL);
								}
							}
							
							@Override
							public void onFailureResponse(String error) {
								pullLayout.refreshFinish(PullToRefreshLayout.FAIL);
							}
						});
					}

					@Override
					public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
						// Example: with page 2 of 4 shown, currentNum is 2 and this asks for page
						// 3; on success currentNum becomes 3.
						LWRequestManager.postGetOrder(userEntry.getU_id(),6, currentNum+1, new RequestListener() {
							@Override
							public void onSuccessResponse(String response) {
								LWOrderMessageEntry messageEntry = LWParseUtil.parseOrderMessage(response);
								if(messageEntry.code==1){
									// An empty page leaves currentNum, countNum and the shown list
									// unchanged, so the next load-more asks for the same page
									// number again.
									if(messageEntry.all.size()!=0){
										ZWPageEntry page = messageEntry.page;
										currentNum = page.currentpage;
										countNum = page.countpage;
										// Keeps currentNum at most countNum. After the last page,
										// another load-more asks for the page past it, which comes
										// back empty and shows that there is no more data.
										if(currentNum>countNum){
											currentNum=countNum;
										}
										myList.clear();
										myList = messageEntry.all;
										Log.e(tag, "获取数据成功"+myList.size());
										adapter = new LWTkAdapter(context, myList);
										listView.setAdapter(adapter);
										pullLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
									}else{
										// Reported as SUCCEED so the layout closes its indicator
										// normally; only the toast tells the user that nothing was
										// added.
										ToastBox.s("没有更多数据了");
										pullLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
									}
								}else{
									pullLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
								}
							}
							
							@Override
							public void onFailureResponse(String error) {
								pullLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
							}
							});
					}
				});
	}

	/**
	 * First load of page 1. It sets currentNum and countNum, so the first load-more asks for page 2.
	 */
	private void getServerInfo() {
		LWRequestManager.postGetOrder(userEntry.getU_id(),6, 1, new RequestListener() {
			@Override
			public void onSuccessResponse(String response) {
				LogBox.e(tag, "订单信息："+response);
				LWOrderMessageEntry messageEntry = LWParseUtil.parseOrderMessage(response);
				// A code other than 1 leaves the list empty. Unlike the pull callbacks, there is
				// no layout state to finish here.
				if(messageEntry.code==1){
					myList.clear();
					Log.e(tag, "获取数据成功"+LWParseUtil.parseOrderMessage(response).message);
					Log.e(tag, "获取数据成功"+LWParseUtil.parseOrderMessage(response).all);
					messageEntry = LWParseUtil.parseOrderMessage(response);
					myList = messageEntry.all;
					currentNum = messageEntry.page.currentpage;
					countNum = messageEntry.page.countpage;
					Log.e(tag, "获取数据成功"+myList.size());
					adapter = new LWTkAdapter(context, myList);
					listView.setAdapter(adapter);
					adapter.notifyDataSetChanged();
				}
			}
			// A failed first load is silent, and the list stays empty until the user pulls to
			// refresh.
			@Override
			public void onFailureResponse(String error) {
			}
		});
	
	}

}
