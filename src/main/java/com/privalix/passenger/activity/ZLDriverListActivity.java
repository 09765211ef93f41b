/*
 * Lists the driver bids for one passenger request, identified by infoid. onCreate registers a
 * receiver for "com.new.driver" broadcasts and fetches the bids; pull-to-refresh and each
 * broadcast repeat the same getJJInfo call with the shared jjListener, which parses the reply,
 * ends the refresh and updates the adapter. The bid button toggles bidding through sendStop or
 * sendStart, and jjIng records which of the two applies next. onDestroy unregisters the receiver
 * and resumes JPush unless the stored "JPush" preference is true.
 */
package com.privalix.passenger.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.privalix.passenger.adapter.ZLDriverAdapter;
import com.privalix.passenger.app.OurApplication;
import com.privalix.passenger.core.ZLParseUtil;
import com.privalix.passenger.core.ZLRequestManager;
import com.privalix.passenger.entry.ZLjjInfoEntry;
import com.privalix.passenger.listener.RequestListener;
import com.privalix.passenger.tool.LogBox;
import com.privalix.passenger.tool.SPTools;
import com.privalix.passenger.tool.TTSUtil;
import com.privalix.passenger.tool.ToastBox;
import com.privalix.passenger.view.PullToRefreshLayout;
import com.privalix.passengerclient.R;

import java.util.List;

/**
 * 司机竞标信息列表
 * 
 */
public class ZLDriverListActivity extends Activity {

	private String tag = "ZLDriverListActivity";

	private ListView lv_driver_list;
	private ZLDriverAdapter mZLDriverAdapter;
	private Button btn_jj;
	private LinearLayout animLin;

	/**
	 * This is null until the first successful reply, so the adapter is created with null items.
	 */
	private List<ZLjjInfoEntry> info;
	private String infoid;
	private Receiver mReceiver;
	private PullToRefreshLayout pullLayout;
	/**
	 * The flag flips only in the success callbacks of stop and start, so a failed request leaves
	 * the flag and the button text unchanged.
	 */
	private boolean jjIng = true; // 用来判断竞标是否启动成功

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zl_activity_driverlist);

		// 传进来的infoid
		infoid = getIntent().getStringExtra("infoid");
		LogBox.i(tag, "传过来的infoid------>：" + infoid);

		// 找到控件
		animLin = (LinearLayout) findViewById(R.id.animation_lin);
		btn_jj = (Button) findViewById(R.id.btn_jj);
		lv_driver_list = (ListView) findViewById(R.id.lv_driver_list);

		// 下拉刷新
		pullLayout = (PullToRefreshLayout) findViewById(R.id.pullt_refresh);
		pullLayout.setOnRefreshListener(refreshListener);

		mZLDriverAdapter = new ZLDriverAdapter(ZLDriverListActivity.this, info);
		lv_driver_list.setAdapter(mZLDriverAdapter);

		jjIng = true;
		// 动态注册广播
		IntentFilter iFilter = new IntentFilter();
		iFilter.addAction("com.new.driver");
		mReceiver = new Receiver();
		// The receiver registered here is unregistered in onDestroy; both calls must use the same
		// instance.
		registerReceiver(mReceiver, iFilter);

		// 获取列表信息
		ZLRequestManager.getJJInfo(infoid, jjListener);
	}

	// 点击事件
	public void onClick(View v) {
		switch (v.getId()) {

		// 返回键
		case R.id.btn_back:
			if (animLin.getVisibility() == View.VISIBLE) {
				animLin.setVisibility(View.GONE);
			}
			finish();
			break;

		// 停止竞标、继续竞标
		case R.id.btn_jj:
			// When bidding is running, the click stops it; otherwise it restarts it.
			if (jjIng) {
				// 停止竞标
				ZLRequestManager.sendStop(infoid, new RequestListener() {
					@Override
					public void onSuccessResponse(String response) {
						animLin.setVisibility(View.GONE);
						jjIng = false;
						btn_jj.setText("继续竞标");
					}

					@Override
					public void onFailureResponse(String error) {

					}
				});
			} else {
				// 再次竞标
				ZLRequestManager.sendStart(infoid, new RequestListener() {
					@Override
					public void onSuccessResponse(String response) {
						animLin.setVisibility(View.VISIBLE);
						jjIng = true;
						btn_jj.setText("停止竞标");
					}

					@Override
					public void onFailureResponse(String error) {

					}
				});
			}

			break;

		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		animLin.setVisibility(View.GONE);
		unregisterReceiver(mReceiver);
		// SPTools.get returns an Object that is cast to Boolean; with a false default, push
		// resumes unless true was stored.
		if (!(Boolean) SPTools.get(this, "JPush", false)) {
			OurApplication.resumeJPush();
		}
	}

	// 点击物理返回键
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	// 获取竞标列表回调
	private RequestListener jjListener = new RequestListener() {

		@Override
		public void onSuccessResponse(String response) {
			// 获取数据成功
			LogBox.i(tag, response);

			info = ZLParseUtil.parseListZLjjInfoEntry(response);
			// Passes SUCCEED to refreshFinish on any response and FAIL on network failure.
			pullLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
			// A null parse shows a toast and leaves the list as it was.
			if (info == null) {
				ToastBox.s("暂无司机竞价信息");
			} else if (info.size() < 15) {
				animLin.setVisibility(View.GONE);
				new TTSUtil().play("有新的司机竞价信息,请您注意查看");
				mZLDriverAdapter.setItems(info);
				mZLDriverAdapter.notifyDataSetChanged();
				mZLDriverAdapter.setInfoId(infoid);
			} else {
				// 达到15条及以上，停止推送
				OurApplication.stopJPush();
				animLin.setVisibility(View.GONE);
				mZLDriverAdapter.setItems(info);
				mZLDriverAdapter.notifyDataSetChanged();
				mZLDriverAdapter.setInfoId(infoid);
			}
		}

		@Override
		public void onFailureResponse(String error) {
			pullLayout.refreshFinish(PullToRefreshLayout.FAIL);
		}
	};

	// 刷新监听
	private PullToRefreshLayout.OnRefreshListener refreshListener = new PullToRefreshLayout.OnRefreshListener() {
		@Override
		public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
			// 刷新列表
			ZLRequestManager.getJJInfo(infoid, jjListener);
		}

		@Override
		public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
			// Load-more completes at once with SUCCEED; the list has no paging.
			pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
		}
	};

	// 接收广播，实时刷新数据
	public class Receiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The action is checked even though the filter only admits "com.new.driver".
			if (intent.getAction().equals("com.new.driver")) {
				LogBox.i(tag, "接收到刷新的广播！！！！！！！！！！");
				ZLRequestManager.getJJInfo(infoid, jjListener);
			}
		}
	}

}
