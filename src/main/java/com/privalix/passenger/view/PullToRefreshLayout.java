/*
 * Tracks one vertical drag as an offset of the head (pullDownY) or the footer (pullUpY), and
 * places the three children by that offset in onLayout. Touch events and the finish calls move a
 * state machine from INIT to RELEASE_TO_*, then to REFRESHING or LOADING, then DONE, then INIT
 * again. dispatchTouchEvent decides on each move whether the content keeps the gesture or the
 * layout takes it. springTo animates the offset back after a release or a finish. The offsets and
 * the state are written by touch handling and the animator, and read by layout after every
 * requestLayout.
 */
package com.privalix.passenger.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privalix.passengerclient.R;

/**
 * Pull down to refresh, pull up to load more. The layout holds one child, the content view, which
 * implements {@link Pullable}; the refresh head (allview_refresh_head) and the load-more footer
 * (allview_load_more) are added here, above and below it. A pull starts only where the content
 * says it can; releasing past the head's (footer's) height calls the listener, which ends the
 * refresh (load) with refreshFinish (loadmoreFinish).
 */
public class PullToRefreshLayout extends RelativeLayout {

	/**
	 * Called on a release past the threshold, after the state is already REFRESHING or LOADING.
	 * The listener must later call refreshFinish or loadmoreFinish, or that end stays open and
	 * pulls in the other direction stay blocked.
	 */
	public interface OnRefreshListener {
		void onRefresh(PullToRefreshLayout pullToRefreshLayout);

		void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
	}

	/**
	 * The finish methods show any result other than SUCCEED as a failure.
	 */
	public static final int SUCCEED = 0;
	public static final int FAIL = 1;

	/**
	 * Only INIT and the two RELEASE states change while dragging. REFRESHING and LOADING last
	 * until a finish call, and DONE lasts until the spring back reaches zero.
	 */
	private static final int INIT = 0;
	private static final int RELEASE_TO_REFRESH = 1;
	private static final int REFRESHING = 2;
	private static final int RELEASE_TO_LOAD = 3;
	private static final int LOADING = 4;
	private static final int DONE = 5;

	private int state = INIT;
	private OnRefreshListener mListener;
	/** How far the head is pulled down (>= 0) and the footer up (<= 0), in pixels. */
	private float pullDownY;
	private float pullUpY;
	/**
	 * Finger y of the previous event, in this layout's coordinates; each move is measured from it.
	 */
	private float lastY;
	/** True once this gesture moves the head or footer; the content then gets no more of it. */
	private boolean pulling;
	/**
	 * Kept so that a new touch or a new spring can cancel it and take over from the current
	 * offset.
	 */
	private ValueAnimator springAnimator;

	private View refreshView;
	private View pullView;
	private View refreshingView;
	private View refreshStateImageView;
	private TextView refreshStateTextView;
	private View loadmoreView;
	private View pullUpView;
	private View loadingView;
	private View loadStateImageView;
	private TextView loadStateTextView;
	private View pullableView;

	private Animation reverseAnimation;
	private Animation rotateAnimation;

	public PullToRefreshLayout(Context context) {
		super(context);
	}

	public PullToRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mListener = listener;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The content must be the first child in the XML. Head and footer are appended after it,
		// so they never become child 0, and the content must implement Pullable because every move
		// casts it.
		pullableView = getChildAt(0);
		LayoutInflater inflater = LayoutInflater.from(getContext());
		// attachToRoot false still gives the views layout params from this layout; addView then
		// attaches them.
		refreshView = inflater.inflate(R.layout.allview_refresh_head, this, false);
		loadmoreView = inflater.inflate(R.layout.allview_load_more, this, false);
		addView(refreshView);
		addView(loadmoreView);
		pullView = refreshView.findViewById(R.id.pull_icon);
		refreshingView = refreshView.findViewById(R.id.refreshing_icon);
		refreshStateImageView = refreshView.findViewById(R.id.state_iv);
		refreshStateTextView = (TextView) refreshView.findViewById(R.id.state_tv);
		pullUpView = loadmoreView.findViewById(R.id.pullup_icon);
		loadingView = loadmoreView.findViewById(R.id.loading_icon);
		loadStateImageView = loadmoreView.findViewById(R.id.loadstate_iv);
		loadStateTextView = (TextView) loadmoreView.findViewById(R.id.loadstate_tv);
		reverseAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.reverse_anim);
		rotateAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.rotating);
		// Needs every view looked up above, because it sets the idle texts and icons for both
		// ends.
		changeState(INIT);
	}

	/** Ends a refresh: 0 (SUCCEED) or 1 (FAIL) is shown for a moment, then the head goes back. */
	public void refreshFinish(int refreshResult) {
		// Ignored unless a refresh is running, so a second call, or a call during a load, changes
		// nothing.
		if (state != REFRESHING)
			return;
		refreshingView.clearAnimation();
		refreshingView.setVisibility(View.GONE);
		refreshStateImageView.setVisibility(View.VISIBLE);
		refreshStateImageView.setBackgroundResource(refreshResult == SUCCEED ? R.drawable.allview_refresh_succeed
				: R.drawable.allview_refresh_failed);
		refreshStateTextView.setText(refreshResult == SUCCEED ? R.string.refresh_succeed : R.string.refresh_fail);
		// The 800 ms delay keeps the result visible before the head slides back.
		finishLater();
	}

	/** Ends a load: 0 (SUCCEED) or 1 (FAIL) is shown for a moment, then the footer goes back. */
	public void loadmoreFinish(int refreshResult) {
		if (state != LOADING)
			return;
		loadingView.clearAnimation();
		loadingView.setVisibility(View.GONE);
		loadStateImageView.setVisibility(View.VISIBLE);
		loadStateImageView.setBackgroundResource(refreshResult == SUCCEED ? R.drawable.allview_load_succeed
				: R.drawable.allview_load_failed);
		loadStateTextView.setText(refreshResult == SUCCEED ? R.string.load_succeed : R.string.load_fail);
		finishLater();
	}

	/**
	 * Sets DONE at once, which blocks pulls in both directions until springTo brings the end back
	 * to zero and restores INIT. new Handler() binds to the calling thread's looper, so the finish
	 * methods need a thread with a looper.
	 */
	private void finishLater() {
		state = DONE;
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				springTo(0);
			}
		}, 800);
	}

	/**
	 * INIT resets the widgets of both ends, so one call covers a return from either direction.
	 */
	private void changeState(int to) {
		state = to;
		switch (state) {
		case INIT:
			refreshStateImageView.setVisibility(View.GONE);
			refreshingView.clearAnimation();
			refreshingView.setVisibility(View.GONE);
			pullView.clearAnimation();
			pullView.setVisibility(View.VISIBLE);
			refreshStateTextView.setText(R.string.pull_to_refresh);
			loadStateImageView.setVisibility(View.GONE);
			loadingView.clearAnimation();
			loadingView.setVisibility(View.GONE);
			pullUpView.clearAnimation();
			pullUpView.setVisibility(View.VISIBLE);
			loadStateTextView.setText(R.string.pullup_to_load);
			break;
		case RELEASE_TO_REFRESH:
			refreshStateTextView.setText(R.string.release_to_refresh);
			pullView.startAnimation(reverseAnimation);
			break;
		case REFRESHING:
			pullView.clearAnimation();
			pullView.setVisibility(View.GONE);
			refreshingView.setVisibility(View.VISIBLE);
			refreshingView.startAnimation(rotateAnimation);
			refreshStateTextView.setText(R.string.refreshing);
			break;
		case RELEASE_TO_LOAD:
			loadStateTextView.setText(R.string.release_to_load);
			pullUpView.startAnimation(reverseAnimation);
			break;
		case LOADING:
			pullUpView.clearAnimation();
			pullUpView.setVisibility(View.GONE);
			loadingView.setVisibility(View.VISIBLE);
			loadingView.startAnimation(rotateAnimation);
			loadStateTextView.setText(R.string.loading);
			break;
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// True is returned for every event, so this layout keeps receiving the rest of any gesture
		// it saw start.
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// A new finger stops any spring, so the drag continues from wherever the head or
			// footer is at that moment.
			lastY = ev.getY();
			pulling = false;
			if (springAnimator != null)
				springAnimator.cancel();
			break;
		case MotionEvent.ACTION_MOVE:
			// Half the finger's travel, so a pull feels heavier than a scroll.
			float dy = (ev.getY() - lastY) / 2;
			lastY = ev.getY();
			Pullable pullable = (Pullable) pullableView;
			// Pull-down branch: taken while the head is out, or when the finger moves down with
			// the footer at rest and the content at its top. With a 60 px head, a 150 px move
			// gives dy 75 and pullDownY 75 ≥ 60, so the state becomes RELEASE_TO_REFRESH. Moving
			// back 40 px gives 55 and INIT again.
			if (state != DONE && state != LOADING
					&& (pullDownY > 0 || (dy > 0 && pullUpY == 0 && pullable.canPullDown()))) {
				// Clamped at 0, so the head can be pushed back in but never past its rest
				// position.
				pullDownY = Math.max(0, pullDownY + dy);
				if (state == INIT && pullDownY >= refreshView.getMeasuredHeight())
					changeState(RELEASE_TO_REFRESH);
				else if (state == RELEASE_TO_REFRESH && pullDownY < refreshView.getMeasuredHeight())
					changeState(INIT);
			} else if (state != DONE && state != REFRESHING
					&& (pullUpY < 0 || (dy < 0 && pullDownY == 0 && pullable.canPullUp()))) {
				// Mirror of the head branch with negative offsets. For example, a 50 px footer
				// reaches RELEASE_TO_LOAD once pullUpY ≤ -50, and min keeps it from passing rest.
				pullUpY = Math.min(0, pullUpY + dy);
				if (state == INIT && -pullUpY >= loadmoreView.getMeasuredHeight())
					changeState(RELEASE_TO_LOAD);
				else if (state == RELEASE_TO_LOAD && -pullUpY < loadmoreView.getMeasuredHeight())
					changeState(INIT);
			} else {
				// Neither end moves, so the event goes on to the content unless this gesture was
				// already taken.
				break;
			}
			requestLayout();
			if (!pulling) {
				// The content has had this gesture so far; end it there.
				pulling = true;
				// A copy of this event marked ACTION_CANCEL makes the content drop its own
				// handling of the gesture, such as a press or a scroll it had begun. The copy is
				// recycled because obtain gave it to this method.
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.dispatchTouchEvent(cancel);
				cancel.recycle();
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// The state changes before the listener runs, so a listener that finishes at once
			// inside onRefresh or onLoadMore still finds REFRESHING or LOADING.
			if (state == RELEASE_TO_REFRESH) {
				changeState(REFRESHING);
				if (mListener != null)
					mListener.onRefresh(this);
			} else if (state == RELEASE_TO_LOAD) {
				changeState(LOADING);
				if (mListener != null)
					mListener.onLoadMore(this);
			}
			// A running refresh holds the head open at exactly its height, or closed if it was
			// pushed back in; a load does the same with the footer. Any other release, including
			// DONE, springs to rest.
			if (state == REFRESHING)
				springTo(pullDownY > 0 ? refreshView.getMeasuredHeight() : 0);
			else if (state == LOADING)
				springTo(pullUpY < 0 ? -loadmoreView.getMeasuredHeight() : 0);
			else
				springTo(0);
			break;
		}
		// Once the layout has taken the gesture, the content sees none of its remaining events,
		// including the final UP.
		if (pulling)
			return true;
		super.dispatchTouchEvent(ev);
		return true;
	}

	/** Moves the head or footer to the given offset; at 0 the layout is back at rest. */
	private void springTo(final float target) {
		// Cancelling first means that only one animator ever writes an offset.
		if (springAnimator != null)
			springAnimator.cancel();
		// The moving end is judged by pullDownY > 0 alone. With both offsets at zero, the footer
		// value is used and the early return below applies.
		final boolean head = pullDownY > 0;
		float from = head ? pullDownY : pullUpY;
		// Nothing to animate: if a finish was waiting for the rest position, reaching it here
		// restores INIT at once.
		if (from == target) {
			if (target == 0 && state == DONE)
				changeState(INIT);
			return;
		}
		springAnimator = ValueAnimator.ofFloat(from, target);
		// After a finish with the head at 60 px, pullDownY falls from 60 to 0 over 200 ms, and the
		// last frame turns DONE into INIT.
		springAnimator.setDuration(200);
		springAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				if (head)
					pullDownY = (Float) animation.getAnimatedValue();
				else
					pullUpY = (Float) animation.getAnimatedValue();
				if (pullDownY == 0 && pullUpY == 0 && state == DONE)
					changeState(INIT);
				requestLayout();
			}
		});
		springAnimator.start();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Normally only one offset is non-zero, so the sum is how far the content shifts: down
		// when the head is out, up when the footer is. Fractions are truncated.
		int offset = (int) (pullDownY + pullUpY);
		int width = getMeasuredWidth();
		int contentHeight = pullableView.getMeasuredHeight();
		// At rest the head spans -height to 0 and the footer lies just below the content, both out
		// of sight. With pullDownY 75 and a 60 px head, the head spans 15 to 75 and the content
		// starts at 75.
		refreshView.layout(0, offset - refreshView.getMeasuredHeight(), width, offset);
		pullableView.layout(0, offset, width, offset + contentHeight);
		loadmoreView.layout(0, offset + contentHeight, width, offset + contentHeight
				+ loadmoreView.getMeasuredHeight());
	}
}
