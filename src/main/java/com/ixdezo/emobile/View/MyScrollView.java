/*
 * Forwards every scroll change to one listener, passing only the new vertical offset.
 */
package com.ixdezo.emobile.View;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/** A ScrollView that tells its listener the new scroll position each time it scrolls. */
public class MyScrollView extends ScrollView {

	public interface OnScrollListener {
		void onTheScroll(int scrollY);
	}

	/**
	 * Holds at most one listener: setting another replaces it, and setting null stops the reports.
	 */
	private OnScrollListener onScrollListener;

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnScrollListener(OnScrollListener onScrollListener) {
		this.onScrollListener = onScrollListener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// The super call keeps ScrollView's own scroll handling, and it runs before the listener.
		super.onScrollChanged(l, t, oldl, oldt);
		if (onScrollListener != null) {
			onScrollListener.onTheScroll(t);
		}
	}
}
