/*
 * Shows the signed-in user's points balance and a paged list of point records, switching between
 * the two with tabs. SetData looks up the user in the local database by the phone number saved in
 * shared preferences. Only when a user is found does it show a loading dialog, install the
 * pull-to-refresh handlers and request both the balance and page 1 of the records. currentNum and
 * countNum are shared by all list callbacks and decide which page load-more asks for next.
 */
package com.privalix.passenger.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privalix.passenger.adapter.ZWIntegralAdapter;
import com.privalix.passenger.core.ZWParseUtil;
import com.privalix.passenger.core.ZWRequestManager;
import com.privalix.passenger.dialog.ZWOnlineDialog;
import com.privalix.passenger.entry.ZWDBUserEntry;
import com.privalix.passenger.entry.ZWIntegraklMessageEntry;
import com.privalix.passenger.entry.ZWIntegralEntry;
import com.privalix.passenger.entry.ZWIntegralObujtEntry;
import com.privalix.passenger.entry.ZWPageEntry;
import com.privalix.passenger.listener.RequestListener;
import com.privalix.passenger.sqlite.ZWDBManager;
import com.privalix.passenger.tool.LogBox;
import com.privalix.passenger.tool.SPTools;
import com.privalix.passenger.view.PullToRefreshLayout;
import com.privalix.passengerclient.R;

import java.util.ArrayList;
import java.util.List;

public class ZWIntegralActivity extends Activity {
	private RelativeLayout bgIntegral;
	private TextView integralRule;
	private ListView integralMessageList;
	private TextView integralName,integralMessageName;
	private TextView integralSlipt,integralMessageSlipt;
	private TextView integralCount;
	
	/**
	 * Pages start at 1; both stay 0 until the first list reply arrives, so a load-more before then
	 * asks for page 1.
	 */
	private int currentNum,countNum;//当前页码与总页数
	private ZWIntegralAdapter myAdapter;
	/**
	 * Each reply replaces this list with that page's own list rather than appending, so only one
	 * page is shown at a time.
	 */
	private List<ZWIntegralObujtEntry> myList;
	private PullToRefreshLayout myPullRefresh;
	
	private ZWDBManager myDMenager;
	/**
	 * Null when no stored user matches the saved phone number, in which case SetData loads nothing
	 * and no refresh handlers are set.
	 */
	private ZWDBUserEntry myEntry;
	
	private Dialog myDialog;
	
	/**
	 * 生命周期
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zw_integral_activity_view);
		InitView();
		SetData();
	}
	
	/**
	 * 初始化
	 */
	private void InitView(){
		bgIntegral = (RelativeLayout) findViewById(R.id.zw_integral_acivity_view_body_show_relative);
		integralRule = (TextView) findViewById(R.id.zw_integral_acivity_view_body_rule);
		integralMessageList = (ListView) findViewById(R.id.zw_integral_acivity_view_body_list);
		integralName = (TextView) findViewById(R.id.zw_integral_acivity_view_body_select_name_one);
		integralMessageName = (TextView) findViewById(R.id.zw_integral_acivity_view_body_select_name_tow);
		integralSlipt = (TextView) findViewById(R.id.zw_integral_acivity_view_body_select_splite_one);
		integralMessageSlipt = (TextView) findViewById(R.id.zw_integral_acivity_view_body_select_splite_tow);
		integralCount = (TextView) findViewById(R.id.zw_integral_acivity_view_body_show_count);
		
		myPullRefresh = (PullToRefreshLayout) findViewById(R.id.pullt_refresh);

		myList = new ArrayList<ZWIntegralObujtEntry>();
	}
	
	/**
	 * 赋值方法
	 */
	private void SetData(){
		myDMenager = new ZWDBManager(this);
		// The phone number defaults to an empty string when none has been saved.
		myEntry = myDMenager.queryUser(new String[]{(String)SPTools.get(this, "phoneNum", "")});
		if(myEntry != null){
			myDialog = ZWOnlineDialog.createDialog(this);
			myDialog.show();
			myPullRefresh.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
				
				@Override
				public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
					// Refresh always goes back to page 1 and resets both page counters from the
					// reply; an unparsable reply or a network failure ends the refresh as FAIL.
					ZWRequestManager.postIntegralMessage(myEntry.getU_id(), 1, new RequestListener() {
						
						@Override
						public void onSuccessResponse(String response) {
							ZWIntegraklMessageEntry entryintegralMessage = ZWParseUtil.integralMessageEntry(response);
							if(entryintegralMessage != null){
								ZWPageEntry entryPage = entryintegralMessage.page;
								currentNum = entryPage.currentpage;
								countNum = entryPage.countpage;

								myList.clear();
								myList = entryintegralMessage.all;
								// A new adapter is built for every page instead of updating the
								// old one.
								myAdapter = new ZWIntegralAdapter(ZWIntegralActivity.this, myList);
								integralMessageList.setAdapter(myAdapter);
								pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
							}else{
								pullToRefreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
							}
						}
						
						@Override
						public void onFailureResponse(String error) {
							pullToRefreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
						}
					});
				}
				
				@Override
				public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
					// Asks for the page after the current one.
					ZWRequestManager.postIntegralMessage(myEntry.getU_id(), currentNum+1, new RequestListener() {
						
						@Override
						public void onSuccessResponse(String response) {
							ZWIntegraklMessageEntry entryintegralMessage = ZWParseUtil.integralMessageEntry(response);
							if(entryintegralMessage != null){
								ZWPageEntry entryPage = entryintegralMessage.page;
								currentNum = entryPage.currentpage;
								// Clamps so load-more cannot pass the last page: with countNum 3
								// and page 3 returned, currentNum becomes 2, so a further
								// load-more asks for page 3 again.
								if(currentNum+1>countNum)
									currentNum = countNum -1;
								myList.clear();
								myList = entryintegralMessage.all;
								myAdapter = new ZWIntegralAdapter(ZWIntegralActivity.this, myList);
								integralMessageList.setAdapter(myAdapter);
								pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
							}else{
								pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
							}
						}
						
						@Override
						public void onFailureResponse(String error) {
							pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
						}
					});
				}
			});
			// The balance request runs alongside the list request and does not touch the loading
			// dialog; only code 1 updates the count, otherwise the view keeps its existing text.
			ZWRequestManager.postIntegral(myEntry.getU_id(), new RequestListener() {
				
				@Override
				public void onSuccessResponse(String response) {
					ZWIntegralEntry entryIntegral = ZWParseUtil.integralMessage(response);
					if(entryIntegral.code == 1){
						integralCount.setText(String.valueOf(entryIntegral.u_point));
					}
				}
				
				@Override
				public void onFailureResponse(String error) {
					LogBox.e("error:", error);
				}
			});
			// This initial page-1 request is the one that closes the loading dialog, on success or
			// failure, even if the reply cannot be parsed.
			ZWRequestManager.postIntegralMessage(myEntry.getU_id(), 1, new RequestListener() {
				
				@Override
				public void onSuccessResponse(String response) {
					if(myDialog.isShowing()){
						myDialog.dismiss();
					}
					LogBox.e("积分明细===", response);
					ZWIntegraklMessageEntry entryintegralMessage = ZWParseUtil.integralMessageEntry(response);
					if(entryintegralMessage != null){
						LogBox.e("积分明细===页面", "到达页面前端");
						ZWPageEntry entryPage = entryintegralMessage.page;
						LogBox.e("积分明细===赋值", "赋值");
						currentNum = entryPage.currentpage;
						countNum = entryPage.countpage;
						LogBox.e("当前页数currentNum =", currentNum+"");
						LogBox.e("总页数countNum =", countNum+"");
						LogBox.e("解析的大小", entryintegralMessage.all.size()+"");
						// An empty page still gets a fresh adapter, so the list shows no rows.
						if(entryintegralMessage.all.size() == 0){
							myList = new ArrayList<ZWIntegralObujtEntry>();
						}else{
							myList = entryintegralMessage.all;
						}
						myAdapter = new ZWIntegralAdapter(ZWIntegralActivity.this, myList);
						integralMessageList.setAdapter(myAdapter);
					}
				}
				
				@Override
				public void onFailureResponse(String error) {
					LogBox.e("error:", error);
					if(myDialog.isShowing()){
						myDialog.dismiss();
					}
				}
			});
		}
	}
	
	/**
	 * 控件点击事件
	 */
	public void ZWIntegralActivityClick(View view){
		// Has the public (View) signature that a layout android:onClick attribute requires. The
		// two tab cases mirror each other, highlighting one tab and its underline and showing
		// either the balance panel with the rule link or the pull-to-refresh list.
		switch (view.getId()) {
		//返回
		case R.id.zw_integral_acivity_view_title_back:
			finish();
			break;
		//积分
		case R.id.zw_integral_acivity_view_body_select_relative_one:
			integralName.setTextColor(getResources().getColor(R.color.title_bar));
			integralSlipt.setBackgroundResource(R.color.title_bar);
			integralName.setText("积分");
			integralMessageSlipt.setBackgroundResource(R.color.null_bg);
			integralMessageName.setTextColor(getResources().getColor(R.color.textsan));
			integralMessageName.setText("积分明细");
			
			bgIntegral.setVisibility(View.VISIBLE);
			integralRule.setVisibility(View.VISIBLE);
			myPullRefresh.setVisibility(View.GONE);
			break;
		//积分明细
		case R.id.zw_integral_acivity_view_body_select_relative_tow:
			integralName.setTextColor(getResources().getColor(R.color.textsan));
			integralSlipt.setBackgroundResource(R.color.null_bg);
			integralName.setText("积分");
			integralMessageSlipt.setBackgroundResource(R.color.title_bar);
			integralMessageName.setTextColor(getResources().getColor(R.color.title_bar));
			integralMessageName.setText("积分明细");
			
			bgIntegral.setVisibility(View.GONE);
			integralRule.setVisibility(View.GONE);
			myPullRefresh.setVisibility(View.VISIBLE);
			break;
		//规则
		case R.id.zw_integral_acivity_view_body_rule:
			// Opens ZWIntegralRuleActivity, which fetches and shows the rule text.
			Intent ruleIntent = new Intent();
			ruleIntent.setClass(ZWIntegralActivity.this, ZWIntegralRuleActivity.class);
			startActivity(ruleIntent);
			break;
		default:
			break;
		}
	}
}
