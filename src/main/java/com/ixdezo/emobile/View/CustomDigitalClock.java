/*
 * Declares only the constructor used when inflating from a layout, so code that builds one must
 * also supply AttributeSet.
 */
package com.ixdezo.emobile.View;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The countdown of a live post ("倒计时"), as the rows declare it; it shows the text it is given.
 */
public class CustomDigitalClock extends TextView {

	public CustomDigitalClock(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
