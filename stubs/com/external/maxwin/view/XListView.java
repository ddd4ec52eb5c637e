/*
 * Stand-in for the embedded XListView library (com.external.maxwin.view): a small working replacement
 * of the members this app calls.
 */
package com.external.maxwin.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView with a pull-down header row (always row 0, so item positions are one above the
 * adapter's) and a "查看更多" footer. Pulling the header down past its height and letting go calls
 * onRefresh(id); tapping the footer, or dragging / flinging up until the footer shows, calls
 * onLoadMore(id). stopRefresh / stopLoadMore end those states.
 */
public class XListView extends ListView {
	private static final String TEXT_PULL = "下拉刷新";
	private static final String TEXT_RELEASE = "松开刷新";
	private static final String TEXT_REFRESHING = "正在刷新...";
	private static final String TEXT_MORE = "查看更多";
	private static final String TEXT_LOADING = "正在加载...";

	private IXListViewListener mListener;
	private int mId;

	private TextView mHeaderText;
	private TextView mFooterText;
	private int mTrigger;
	private int mTouchSlop;

	private boolean mPullRefresh = true;
	private boolean mPullLoad = false;
	private boolean mFooterShown = true;
	private boolean mRefreshing;
	private boolean mLoading;

	private float mDownY;
	private float mLastY;
	private boolean mPulling;
	private boolean mDraggedUp;
	private int mScrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		mTrigger = (int) (60 * density);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		int pad = (int) (12 * density);

		LinearLayout header = new LinearLayout(context);
		mHeaderText = new TextView(context);
		mHeaderText.setGravity(Gravity.CENTER);
		mHeaderText.setTextColor(Color.GRAY);
		mHeaderText.setText(TEXT_PULL);
		header.addView(mHeaderText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
		addHeaderView(header, null, false);

		LinearLayout footer = new LinearLayout(context);
		mFooterText = new TextView(context);
		mFooterText.setGravity(Gravity.CENTER);
		mFooterText.setTextColor(Color.GRAY);
		mFooterText.setPadding(0, pad, 0, pad);
		mFooterText.setText(TEXT_MORE);
		mFooterText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		footer.addView(mFooterText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		addFooterView(footer, null, false);
		updateFooter();

		super.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int state) {
				// a fling after an upward drag that comes to rest on the footer asks for more
				if (state == SCROLL_STATE_IDLE && mScrollState == SCROLL_STATE_FLING && mDraggedUp) {
					loadMoreIfFooterShows();
				}
				mScrollState = state;
			}

			@Override
			public void onScroll(AbsListView view, int first, int visible, int total) {
			}
		});
	}

	/** Sets who is told about refresh / load-more; id is handed back in each call. */
	public void setXListViewListener(IXListViewListener listener, int id) {
		mListener = listener;
		mId = id;
	}

	/** Turns pull-down refresh on or off. */
	public void setPullRefreshEnable(boolean enable) {
		mPullRefresh = enable;
		if (!enable && !mRefreshing) {
			setHeaderHeight(0);
		}
	}

	/** Turns load-more on or off; the footer shows only while it is on. */
	public void setPullLoadEnable(boolean enable) {
		mPullLoad = enable;
		updateFooter();
	}

	/** Ends a refresh: the header folds away. */
	public void stopRefresh() {
		mRefreshing = false;
		mHeaderText.setText(TEXT_PULL);
		setHeaderHeight(0);
	}

	/** Ends a load-more: the footer reads "查看更多" again. */
	public void stopLoadMore() {
		mLoading = false;
		mFooterText.setText(TEXT_MORE);
	}

	/** Shows the footer again after loadMoreHide (if load-more is on). */
	public void loadMoreShow() {
		mFooterShown = true;
		updateFooter();
	}

	/** Hides the footer (and so load-more) until loadMoreShow. */
	public void loadMoreHide() {
		mFooterShown = false;
		updateFooter();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = mLastY = ev.getRawY();
			mPulling = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			int h = mHeaderText.getLayoutParams().height;
			if (!mPulling && mPullRefresh && !mRefreshing && getFirstVisiblePosition() == 0
					&& ev.getRawY() - mDownY > mTouchSlop) {
				// from here on this gesture drags the header; the list drops its own press / scroll
				mPulling = true;
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(cancel);
				cancel.recycle();
			}
			if (mPulling) {
				setHeaderHeight(h + (int) (dy / 2));
				mHeaderText.setText(mHeaderText.getLayoutParams().height >= mTrigger ? TEXT_RELEASE : TEXT_PULL);
				setSelection(0);
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mDraggedUp = mDownY - ev.getRawY() > mTouchSlop;
			if (mPulling) {
				mPulling = false;
				if (ev.getAction() == MotionEvent.ACTION_UP && mHeaderText.getLayoutParams().height >= mTrigger) {
					startRefresh();
				} else {
					setHeaderHeight(0);
					mHeaderText.setText(TEXT_PULL);
				}
				return true;
			}
			if (mDraggedUp && ev.getAction() == MotionEvent.ACTION_UP) {
				loadMoreIfFooterShows();
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	private void startRefresh() {
		mRefreshing = true;
		setHeaderHeight(mTrigger);
		mHeaderText.setText(TEXT_REFRESHING);
		if (mListener != null) {
			mListener.onRefresh(mId);
		}
	}

	private void loadMoreIfFooterShows() {
		if (getLastVisiblePosition() == getCount() - 1) {
			startLoadMore();
		}
	}

	private void startLoadMore() {
		if (!mPullLoad || !mFooterShown || mLoading || mListener == null) {
			return;
		}
		mLoading = true;
		mFooterText.setText(TEXT_LOADING);
		mListener.onLoadMore(mId);
	}

	/**
	 * The height is set at once, so the header jumps open and shut; the library's XListView moves
	 * it back with a Scroller animation instead.
	 */
	private void setHeaderHeight(int height) {
		ViewGroup.LayoutParams lp = mHeaderText.getLayoutParams();
		lp.height = Math.max(0, height);
		mHeaderText.setLayoutParams(lp);
	}

	private void updateFooter() {
		mFooterText.setVisibility(mPullLoad && mFooterShown ? View.VISIBLE : View.GONE);
	}
}
