/*
 * Stand-in for the embedded XListView library (com.external.maxwin.view): a small working replacement
 * of the members this app calls.
 */
package com.external.maxwin.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The {@link XListView} variant the app puts inside scroll views (activity_main_content's comment
 * list, the home page's issued list): same API, but it measures to the full height of all its rows
 * so the outer scroll view does the scrolling.
 */
public class XListViews extends XListView {
	public XListViews(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
