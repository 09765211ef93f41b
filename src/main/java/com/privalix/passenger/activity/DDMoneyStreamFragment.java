/*
 * Shows the user's money flow records in a pull-to-refresh list, one server page at a time. The
 * first page is requested when the view is built, pull-down requests page 1 again, and pull-up
 * requests the page after currentNum. Each successful response replaces moneyStreams with that
 * page's records, sets a new adapter on it, and updates currentNum and countNum from the
 * response's page info. Refresh and load-more report SUCCEED or FAIL to the layout so its
 * indicator stops. The first load has no indicator to finish.
 */
package com.privalix.passenger.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.privalix.passenger.adapter.MoneyStreamListViewAdapter;
import com.privalix.passenger.core.ZWParseUtil;
import com.privalix.passenger.core.ZWRequestManager;
import com.privalix.passenger.entry.ZWDBUserEntry;
import com.privalix.passenger.entry.ZWMoneyEntry;
import com.privalix.passenger.entry.ZWPageEntry;
import com.privalix.passenger.entry.ZWUserMoneyListEntry;
import com.privalix.passenger.listener.RequestListener;
import com.privalix.passenger.sqlite.ZWDBManager;
import com.privalix.passenger.tool.SPTools;
import com.privalix.passenger.tool.ToastBox;
import com.privalix.passenger.view.PullToRefreshLayout;
import com.privalix.passengerclient.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 功能说明: 资金流水
 */
public class DDMoneyStreamFragment extends Fragment {

    private PullToRefreshLayout pullToRefreshView;

    private ListView listView;

    private View cutline;

    private MoneyStreamListViewAdapter adapter;

    private Context context;

    private ZWDBManager manager;

    private ZWDBUserEntry userEntry;

    /**
     * Page number last reported by the server; load-more asks for the page after it.
     */
    private int currentNum;

    /**
     * Total page count from the server, used with currentNum to cap the page that load-more asks
     * for.
     */
    private int countNum;

    /**
     * Holds only the records of the most recently loaded page, never an accumulation of pages.
     */
    private List<ZWMoneyEntry> moneyStreams = new ArrayList<ZWMoneyEntry>();// 资金流水数据

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View myView = inflater.inflate(R.layout.fragment_money_stream, null);
        initView(myView);
        return myView;
    }

    private void initView(View myView) {
        context = getActivity();
        manager = new ZWDBManager(context);
        // The user row is looked up by the stored phone number. Every request below needs its user
        // id, so this lookup must come before getServerMoneyStream.
        userEntry = manager.queryUser(new String[] {
            SPTools.get(context, "phoneNum", "").toString()
        });
        listView = (ListView) myView.findViewById(R.id.lw_activity_myorder_listview);
        cutline = myView.findViewById(R.id.cut_line);

        pullToRefreshView = (PullToRefreshLayout) myView.findViewById(R.id.pullt_refresh);
        // The initial load goes through getServerMoneyStream, which never touches
        // pullToRefreshView, so it can start before the refresh listener is set.
        getServerMoneyStream(1);

        pullToRefreshView.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {

                // Pull-down always asks for page 1, whatever page is showing.
                ZWRequestManager.postUserMoneyList(userEntry.getU_id(), 1,
                        new RequestListener() {

                            @Override
                            public void onSuccessResponse(String result) {
                                ZWUserMoneyListEntry entry = ZWParseUtil.getUserMoneyList(result);
                                if (entry == null) {
                                    ToastBox.s("获取数据失败");
                                    pullToRefreshView.refreshFinish(PullToRefreshLayout.FAIL);
                                } else {
                                    if (entry.code == 1) {
                                        ZWPageEntry page = entry.page;
                                        currentNum = page.currentpage;
                                        countNum = page.countpage;
                                        // clear empties the old list object before the field is
                                        // pointed at the server's list, so anything still holding
                                        // the old object sees it empty.
                                        moneyStreams.clear();
                                        moneyStreams = entry.moneynotes;
                                        // The cut line is hidden when the page has no records.
                                        // Nothing in this class makes it visible again.
                                        if (moneyStreams.isEmpty()) {
                                        	cutline.setVisibility(View.GONE);
                                        }
                                        // A fresh adapter is set on each response instead of
                                        // updating the old one, so the list shows exactly this
                                        // page's records.
                                        adapter = new MoneyStreamListViewAdapter(getActivity(), moneyStreams);
                                        listView.setAdapter(adapter);
                                        adapter.notifyDataSetChanged();
                                        pullToRefreshView.refreshFinish(PullToRefreshLayout.SUCCEED);

                                    } else {
                                        // A parsed response whose code is not 1 keeps the previous
                                        // records and only stops the indicator with FAIL.
                                        pullToRefreshView.refreshFinish(PullToRefreshLayout.FAIL);
                                    }
                                }

                            }

                            @Override
                            public void onFailureResponse(String result) {
                                ToastBox.s("请求网络失败");
                                pullToRefreshView.refreshFinish(PullToRefreshLayout.FAIL);
                            }
                        });

            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

                // Asks for the page after the last one reported. With currentNum 2, the request is
                // for page 3.
                ZWRequestManager.postUserMoneyList(userEntry.getU_id(), currentNum + 1,
                        new RequestListener() {

                            @Override
                            public void onSuccessResponse(String result) {
                                ZWUserMoneyListEntry entry = ZWParseUtil.getUserMoneyList(result);
                                if (entry == null) {
                                    ToastBox.s("获取数据失败");
                                    pullToRefreshView.loadmoreFinish(PullToRefreshLayout.FAIL);
                                } else {
                                    if (entry.code == 1) {
                                    	// An empty page leaves currentNum unchanged and ends with
                                    	// SUCCEED plus a no-more-data toast, so the next pull-up
                                    	// asks for the same page again.
                                    	if (entry.moneynotes.size() != 0) {
                                    		ZWPageEntry page = entry.page;
                                    		currentNum = page.currentpage;
                                    		countNum = page.countpage;
                                    		// Caps currentNum so that currentNum + 1 never exceeds
                                    		// the page count. With countpage 5 and currentpage 5,
                                    		// currentNum becomes 4 and the next pull-up requests
                                    		// page 5 again.
                                    		if (currentNum + 1 > countNum) {
                                    			currentNum = countNum - 1;
                                    		}
                                    		moneyStreams.clear();
                                    		// The new page replaces the shown records rather than
                                    		// being appended to them.
                                    		moneyStreams = entry.moneynotes;
                                    		if (moneyStreams.isEmpty()) {
                                    			cutline.setVisibility(View.GONE);
                                    		}
                                    		adapter = new MoneyStreamListViewAdapter(getActivity(), moneyStreams);
                                    		listView.setAdapter(adapter);
                                    		adapter.notifyDataSetChanged();
                                    		pullToRefreshView.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                                    	} else {
                                    		ToastBox.s("没有更多数据了");
                                    		pullToRefreshView.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                                    	}
                                    } else {
                                        pullToRefreshView.loadmoreFinish(PullToRefreshLayout.FAIL);
                                    }
                                }

                            }

                            @Override
                            public void onFailureResponse(String result) {
                                ToastBox.s("请求网络失败");
                                pullToRefreshView.loadmoreFinish(PullToRefreshLayout.FAIL);
                            }
                        });

            }
        });
    }

    // 资金流水数据加载
    private void getServerMoneyStream(int page) {
        // Only the first load calls this, with page 1.
        ZWRequestManager.postUserMoneyList(userEntry.getU_id(), page,
                new RequestListener() {

                    @Override
                    public void onSuccessResponse(String result) {
                        // Same handling as pull-down refresh but with no indicator to finish, so a
                        // null parse or network failure only shows a toast.
                        ZWUserMoneyListEntry entry = ZWParseUtil.getUserMoneyList(result);
                        if (entry == null) {
                            ToastBox.s("获取数据失败");
                        } else {
                            if (entry.code == 1) {
                                // These numbers are what the first pull-up builds on. Currentpage
                                // 1 makes it request page 2.
                                currentNum = entry.page.currentpage;
                                countNum = entry.page.countpage;
                                moneyStreams.clear();
                                moneyStreams = entry.moneynotes;
                                Log.e("balance", "-222112--" + moneyStreams.size());
                                if (moneyStreams.isEmpty()) {
                                	cutline.setVisibility(View.GONE);
                                }
                                adapter = new MoneyStreamListViewAdapter(getActivity(), moneyStreams);
                                listView.setAdapter(adapter);
                                adapter.notifyDataSetChanged();

                            }
                        }

                    }

                    @Override
                    public void onFailureResponse(String result) {
                        ToastBox.s("请求网络失败");
                    }
                });
    }

}
