/*
 * Stand-in for the embedded date-and-time wheel library (com.external.timepicker): the screen's size.
 */
package com.external.timepicker;

import android.app.Activity;

/** The size of the activity's screen. */
public class ScreenInfo {

	private final Activity activity;

	public ScreenInfo(Activity activity) {
		this.activity = activity;
	}

	/** The screen's height in pixels. */
	public int getHeight() {
		return activity.getResources().getDisplayMetrics().heightPixels;
	}
}
