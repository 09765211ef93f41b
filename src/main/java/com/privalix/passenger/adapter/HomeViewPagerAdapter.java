/*
 * A fragment pager adapter over a list the caller supplies, in the caller's order.
 */
package com.privalix.passenger.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The account pages (balance, money stream): page i is the caller's fragment i.
 */
public class HomeViewPagerAdapter extends FragmentPagerAdapter {
	private List<Fragment> fragments;

	public HomeViewPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		// The same fragment objects are handed out on every call; the list must not be null and
		// its size sets the page count.
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
