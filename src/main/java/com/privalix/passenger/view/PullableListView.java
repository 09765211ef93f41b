/*
 * Tells PullToRefreshLayout when the list is scrolled to an end, by checking the first or last
 * visible child against the padding.
 */
package com.privalix.passenger.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * The ListView a PullToRefreshLayout holds: it can be pulled down at its top and up at its
 * bottom (both when it is empty).
 */
public class PullableListView extends ListView implements Pullable {

	public PullableListView(Context context) {
		super(context);
	}

	public PullableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean canPullDown() {
		// With no rows both directions are allowed, so an empty list can still be refreshed or
		// loaded.
		if (getCount() == 0)
			return true;
		View first = getChildAt(0);
		// getChildAt(0) is the first visible row, not item 0. The check therefore also requires
		// position 0 to be shown and not scrolled under the top padding.
		return getFirstVisiblePosition() == 0 && first != null && first.getTop() >= getPaddingTop();
	}

	@Override
	public boolean canPullUp() {
		if (getCount() == 0)
			return true;
		View last = getChildAt(getChildCount() - 1);
		return getLastVisiblePosition() == getCount() - 1 && last != null
				&& last.getBottom() <= getHeight() - getPaddingBottom();
	}
}
