/*
 * Static helpers that read the display metrics and system resources of the given context.
 */
package com.ixdezo.emobile.Utils;

import android.content.Context;

public class ScreenUtil {

	/** Screen width in pixels. */
	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/** dp to pixels, rounded. */
	public static int dip2px(Context context, float dp) {
		// Adding 0.5 before the cast rounds to the nearest pixel: 10dp at density 1.5 gives 15.5,
		// which truncates to 15; 3dp gives 4.5 + 0.5, which is 5.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/** Height of the status bar in pixels; 0 if the system does not define it. */
	public static int getStatusHeight(Context context) {
		int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
	}
}
