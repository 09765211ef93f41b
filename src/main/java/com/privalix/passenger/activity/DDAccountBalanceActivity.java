/*
 * Shows a two-page account screen, with the balance page and the money-stream page held in a
 * ViewPager, plus two tab labels that each have an underline view. Tab clicks and page swipes both
 * go through setCheckBalance or setCheckStream. Those methods record the chosen page in
 * currentChoose and recolor the tabs. A click then moves the pager to currentChoose. A swipe
 * reaches the same methods through onPageSelected, so the tabs and the pager stay in step
 * whichever one the user touches.
 */
package com.privalix.passenger.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.privalix.passenger.adapter.HomeViewPagerAdapter;
import com.privalix.passengerclient.R;

import java.util.ArrayList;
import java.util.List;

public class DDAccountBalanceActivity extends FragmentActivity implements
		View.OnClickListener, ViewPager.OnPageChangeListener {

	private Button backBtn;

	private View balanceView;

	private TextView balanceTV;

	private View streamView;

	private TextView streamTV;

	private ViewPager viewPager;

	/**
	 * Page order matters: index 0 must be the balance fragment and index 1 the stream fragment,
	 * matching PAGE_BALANCE and PAGE_STREAM.
	 */
	private List<Fragment> fragments = new ArrayList<Fragment>();

	private HomeViewPagerAdapter adapter;

	/**
	 * Starts at -1, which matches neither page, so the first setCheckBalance call in initView does
	 * apply the tab colors.
	 */
	private int currentChoose = -1;

	private final int PAGE_BALANCE = 0, PAGE_STREAM = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_balance);
		initView();
	}

	private void initView() {
		balanceView = findViewById(R.id.balance_view);
		balanceTV = (TextView) findViewById(R.id.balance_tv);

		streamView = findViewById(R.id.stream_view);
		streamTV = (TextView) findViewById(R.id.stream_tv);

		viewPager = (ViewPager) findViewById(R.id.viewpager);
		backBtn = (Button) findViewById(R.id.account_balance_back);

		viewPager.setCurrentItem(PAGE_BALANCE);
		DDBalanceFragment balanceFragment = new DDBalanceFragment();
		DDMoneyStreamFragment moneyStreamFragment = new DDMoneyStreamFragment();
		fragments.add(balanceFragment);
		fragments.add(moneyStreamFragment);
		adapter = new HomeViewPagerAdapter(getSupportFragmentManager(),
				fragments);
		viewPager.setAdapter(adapter);
		// With the limit equal to the page count (2), both fragments stay alive, and the balance
		// page does not reload when the user switches away and back.
		viewPager.setOffscreenPageLimit(fragments.size());
		viewPager.setCurrentItem(PAGE_BALANCE);

		setCheckBalance();

		balanceTV.setOnClickListener(this);
		streamTV.setOnClickListener(this);

		viewPager.setOnPageChangeListener(this);

		backBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.account_balance_back:
			finish();
			break;
		case R.id.balance_tv:
			setCheckBalance();
			break;
		case R.id.stream_tv:
			setCheckStream();
			break;
		default:
			break;
		}
		// Runs after every click, the back button included, and jumps without animation. The
		// resulting onPageSelected call finds currentChoose already set and changes nothing.
		viewPager.setCurrentItem(currentChoose, false);
	}

	private void setCheckBalance() {
		// The guard makes repeated calls for the page already shown do nothing, which keeps the
		// click path and the swipe callback from recoloring twice.
		if (currentChoose != PAGE_BALANCE) {
			currentChoose = PAGE_BALANCE;
			balanceTV.setTextColor(getResources().getColor(R.color.title_bar));
			balanceView.setBackgroundColor(getResources().getColor(
					R.color.title_bar));
			streamTV.setTextColor(getResources().getColor(R.color.black));
			streamView.setBackgroundColor(getResources().getColor(R.color.white));
		}
	}

	private void setCheckStream() {
		if (currentChoose != PAGE_STREAM) {
			currentChoose = PAGE_STREAM;
			balanceTV.setTextColor(getResources().getColor(R.color.black));
			balanceView.setBackgroundColor(getResources().getColor(
					R.color.white));
			streamTV.setTextColor(getResources().getColor(R.color.title_bar));
			streamView.setBackgroundColor(getResources().getColor(R.color.title_bar));
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Called when a swipe settles on a page, so the tab highlight follows the pager even when
		// no tab was tapped.
		switch (position) {
		case PAGE_BALANCE:
			setCheckBalance();
			break;
		case PAGE_STREAM:
			setCheckStream();
			break;
		default:
			break;
		}
	}
}
