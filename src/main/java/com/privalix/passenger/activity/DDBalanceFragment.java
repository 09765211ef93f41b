/*
 * Balance page of the account screen. It loads the current user's balance from the server when its
 * view is built and again after the withdrawal screen returns RESULT_OK. The user id comes from a
 * local database row found by the phone number kept in SPTools under "phoneNum" (default empty).
 * initView, loadMessage and onActivityResult share that row and the balance label.
 */
package com.privalix.passenger.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.privalix.passenger.core.ZWParseUtil;
import com.privalix.passenger.core.ZWRequestManager;
import com.privalix.passenger.entry.ZWDBUserEntry;
import com.privalix.passenger.entry.ZWUserMoneyEntry;
import com.privalix.passenger.listener.RequestListener;
import com.privalix.passenger.sqlite.ZWDBManager;
import com.privalix.passenger.tool.SPTools;
import com.privalix.passenger.tool.ToastBox;
import com.privalix.passengerclient.R;

/**
 * 账户余额
 * 
 */
public class DDBalanceFragment extends Fragment implements View.OnClickListener {

	private TextView balanceTV;

	private ImageButton getMoney;

	private String phone;

	private ZWDBManager manager;

	private ZWDBUserEntry userEntry;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent, so layout parameters from the container are not applied to
		// the root view.
		View view = inflater.inflate(R.layout.fragment_balance, null);
		initView(view);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	private void initView(View view) {
		phone = (String) SPTools.get(getActivity(), "phoneNum", "");
		manager = new ZWDBManager(getActivity());
		userEntry = manager.queryUser(new String[] { phone });

		balanceTV = (TextView) view.findViewById(R.id.balance_money);

		getMoney = (ImageButton) view.findViewById(R.id.tixian_btn);

		getMoney.setOnClickListener(this);

		loadMessage();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tixian_btn:
			myGetMoney();
			break;

		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The request code is not checked, so any OK result reloads the balance.
		if (resultCode == Activity.RESULT_OK) {
			loadMessage();
		}
	}

	/**
	 * Request code 100 goes with the withdrawal screen. The result comes back through this
	 * fragment's onActivityResult.
	 */
	private void myGetMoney() {
		startActivityForResult(new Intent(getActivity(),
				DDTiXianActivity.class), 100);
	}

	private void loadMessage() {
		ZWRequestManager.postUserMoney(userEntry.getU_id(),
				new RequestListener() {

					@Override
					public void onSuccessResponse(String response) {
						ZWUserMoneyEntry entry = ZWParseUtil
								.getUserMoney(response);
						// A null parse shows "￥ 0" with an error toast. A parsed reply with a code
						// other than 1 leaves the label unchanged and shows no message.
						if (entry == null) {
							ToastBox.s("获取用户余额失败");
							balanceTV.setText("￥ 0");
						} else {
							if (entry.code == 1) {
								balanceTV.setText("￥ " + entry.u_money);
							}
						}
					}

					@Override
					public void onFailureResponse(String error) {
						// On network failure the label keeps whatever it showed before.
						ToastBox.s("获取用户余额失败");
					}
				});
	}
}
