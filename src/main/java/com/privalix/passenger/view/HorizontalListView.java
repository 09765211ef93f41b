/*
 * Builds a child for every adapter item at once whenever the data changes, with no view recycling,
 * and lays the children out left to right in one row. Measuring sums the child widths and gaps
 * into mContentWidth, which scrollTo and computeHorizontalScrollRange use to bound scrolling.
 * Every touch is taken from the children and fed to a GestureDetector, which scrolls on a drag and
 * turns a tap into performItemClick. Dividers are drawn in the gaps after the children.
 */
package com.privalix.passenger.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.privalix.passengerclient.R;

/**
 * 横向列表：把 adapter 的每一项从左到右排成一行，比自身宽时可以左右拖动；点击一项时回调
 * OnItemClickListener。Attributes (R.styleable.HorizontalListView): dividerWidth is the gap between
 * items, android:divider is drawn in that gap (its own width if no dividerWidth is given),
 * android:fadingEdgeLength and android:requiresFadingEdge="horizontal" fade the edges.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	private ListAdapter mAdapter;
	private Drawable mDivider;
	private int mDividerWidth;
	/** Width of all items and the gaps between them. */
	private int mContentWidth;
	/** The item views are made anew from the adapter at the next measure. */
	private boolean mDataChanged = true;
	private GestureDetector mGesture;

	/**
	 * Both a change and an invalidation mark the children stale and request a new measure, so the
	 * next onMeasure rebuilds every item view.
	 */
	private DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			mDataChanged = true;
			requestLayout();
			invalidate();
		}

		@Override
		public void onInvalidated() {
			onChanged();
		}
	};

	public HorizontalListView(Context context) {
		this(context, null);
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public HorizontalListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HorizontalListView);
		mDivider = a.getDrawable(R.styleable.HorizontalListView_android_divider);
		// dividerWidth wins when it is set; otherwise the drawable's intrinsic width is used, or 0
		// when there is no divider.
		mDividerWidth = a.getDimensionPixelSize(R.styleable.HorizontalListView_dividerWidth,
				mDivider == null ? 0 : mDivider.getIntrinsicWidth());
		if (a.hasValue(R.styleable.HorizontalListView_android_fadingEdgeLength)) {
			setFadingEdgeLength(a.getDimensionPixelSize(
					R.styleable.HorizontalListView_android_fadingEdgeLength, 0));
		}
		// requiresFadingEdge is a flag set: 0x1000 horizontal.
		setHorizontalFadingEdgeEnabled((a.getInt(
				R.styleable.HorizontalListView_android_requiresFadingEdge, 0) & 0x1000) != 0);
		a.recycle();
		setWillNotDraw(false);
		mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Returning true from onDown lets the detector go on to report scrolls and taps
				// for the rest of the gesture.
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// distanceX is positive when the finger moves left, so adding it moves the content
				// with the finger; scrollTo clamps the result.
				scrollTo(getScrollX() + (int) distanceX, 0);
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				// Adding the scroll offset turns the tap into content coordinates; a tap in a
				// divider gap or in padding hits no child and returns false.
				int x = (int) e.getX() + getScrollX();
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					if (x >= child.getLeft() && x < child.getRight()) {
						performItemClick(child, i, mAdapter.getItemId(i));
						return true;
					}
				}
				return false;
			}
		});
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mObserver);
		}
		mDataChanged = true;
		scrollTo(0, 0);
		requestLayout();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	/** No item is ever selected; the row is scrolled to show the item. */
	@Override
	public void setSelection(int position) {
		// A position beyond the children built so far is ignored, so a call before the first
		// measure does nothing.
		if (position >= 0 && position < getChildCount()) {
			scrollTo(getChildAt(position).getLeft(), 0);
		}
	}

	/**
	 * One child view per item (made anew after a data change), each measured to its own width and
	 * the row's height.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (mDataChanged) {
			mDataChanged = false;
			removeAllViewsInLayout();
			int count = mAdapter == null ? 0 : mAdapter.getCount();
			for (int i = 0; i < count; i++) {
				View child = mAdapter.getView(i, null, this);
				LayoutParams params = child.getLayoutParams();
				if (params == null) {
					params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
				}
				addViewInLayout(child, i, params, true);
			}
		}
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
		// Children get the row's inner height only when the height is exact; otherwise they
		// measure freely and the tallest one sets the row height.
		int childHeightSpec = heightMode == MeasureSpec.EXACTLY
				? MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int childWidthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int maxHeight = 0;
		mContentWidth = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.measure(childWidthSpec, childHeightSpec);
			maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
			// Gaps come only between items; e.g. widths 100, 120 and 80 with a 10 px divider give
			// 300 + 20 = 320.
			mContentWidth += child.getMeasuredWidth() + (i > 0 ? mDividerWidth : 0);
		}
		int height = maxHeight + getPaddingTop() + getPaddingBottom();
		int width = mContentWidth + getPaddingLeft() + getPaddingRight();
		// resolveSize caps the result by an AT_MOST spec and takes an EXACTLY size as given, so
		// the view can be narrower than its content, and that difference is the range it can
		// scroll.
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		int x = getPaddingLeft();
		int childHeight = bottom - top - getPaddingTop() - getPaddingBottom();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// A child measured to a different height, such as after an unspecified measure, is
			// measured again at its own width and the final height so that all items line up.
			if (child.getMeasuredHeight() != childHeight) {
				child.measure(MeasureSpec.makeMeasureSpec(child.getMeasuredWidth(), MeasureSpec.EXACTLY),
						MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY));
			}
			child.layout(x, getPaddingTop(), x + child.getMeasuredWidth(), getPaddingTop() + childHeight);
			x += child.getMeasuredWidth() + mDividerWidth;
		}
		// Clamps the current scroll again, since new content or a new size may have shrunk the
		// range.
		scrollTo(getScrollX(), 0);
	}

	/** Keeps the row within its content: no scrolling past either end. */
	@Override
	public void scrollTo(int x, int y) {
		// e.g. content 320 wide with no padding in a 200 px view allows scrolls from 0 to 120;
		// content narrower than the view allows only 0.
		int max = Math.max(0, mContentWidth + getPaddingLeft() + getPaddingRight() - getWidth());
		super.scrollTo(Math.max(0, Math.min(x, max)), 0);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mDivider != null && mDividerWidth > 0) {
			for (int i = 0; i < getChildCount() - 1; i++) {
				View child = getChildAt(i);
				// Each divider fills the gap to the right of every child but the last, at that
				// child's height.
				mDivider.setBounds(child.getRight(), child.getTop(), child.getRight() + mDividerWidth,
						child.getBottom());
				mDivider.draw(canvas);
			}
		}
	}

	@Override
	protected int computeHorizontalScrollRange() {
		return mContentWidth + getPaddingLeft() + getPaddingRight();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Taking every event keeps children from handling taps and drags themselves; the detector
		// decides between a scroll and an item click.
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return mGesture.onTouchEvent(event);
	}
}
