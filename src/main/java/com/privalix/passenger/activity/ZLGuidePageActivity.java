/*
 * Shows pageCount guide fragments in a ViewPager with one dot indicator per page, taken from the
 * children of ll_dots. initialize builds each fragment with its page number, wires the adapter and
 * listener, and selects page 0. Every selection highlights the matching dot and, on the last page,
 * calls showEnterLayout on that fragment.
 */
package com.privalix.passenger.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.privalix.passenger.adapter.ZLGuidePageAdapter;
import com.privalix.passenger.fragment.ZLGuideFragement;
import com.privalix.passenger.tool.LogBox;
import com.privalix.passengerclient.R;

import java.util.ArrayList;
import java.util.List;

public class ZLGuidePageActivity extends FragmentActivity implements
		ViewPager.OnPageChangeListener {
	/**
	 * ll_dots must have at least pageCount child ImageViews, or getChildAt returns null and the
	 * setVisibility call fails.
	 */
	private int pageCount = 3; // 此值应与fragment数目一致
	private List<Fragment> fragments;
	private List<ImageView> imageViews;
	private ZLGuidePageAdapter adapter;
	ViewPager vp_guide;
	LinearLayout ll_dots;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initialize();
	}

	public void initView() {
		setContentView(R.layout.zl_activity_guide);
		ll_dots = (LinearLayout) findViewById(R.id.ll_dots);
		vp_guide = (ViewPager) findViewById(R.id.vp_guide);
	}

	public void initialize() {
		imageViews = new ArrayList<ImageView>();
		fragments = new ArrayList<Fragment>();
		for (int i = 0; i < pageCount; i++) {
			ZLGuideFragement fra = new ZLGuideFragement();
			Bundle bundle = new Bundle();
			// Each fragment receives its position, from 0 to pageCount - 1, as "pageNum".
			bundle.putInt("pageNum", i);
			fra.setArguments(bundle);
			fragments.add(fra);
			imageViews.add((ImageView) ll_dots.getChildAt(i));
			imageViews.get(i).setVisibility(View.VISIBLE);
		}
		adapter = new ZLGuidePageAdapter(getSupportFragmentManager(), fragments);
		vp_guide.setAdapter(adapter);
		vp_guide.setOnPageChangeListener(ZLGuidePageActivity.this);
		// The first page is styled by hand because the change listener does not fire for the
		// initial page.
		onPageSelect(0);
	}

	private void onPageSelect(int page) {
		for (int i = 0; i < pageCount; i++) {
			if (i == page) {
				imageViews.get(i).setImageResource(R.drawable.cirle01);
			} else {
				imageViews.get(i).setImageResource(R.drawable.cirle02);
			}
		}
		// With pageCount 3, only page 2 reveals the enter layout.
		if (page == pageCount - 1) {
			ZLGuideFragement fra = (ZLGuideFragement) fragments.get(page);
			fra.showEnterLayout();
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		LogBox.i("", "page num :" + position);
		onPageSelect(position);
	}

}
