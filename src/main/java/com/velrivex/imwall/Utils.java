package com.velrivex.imwall;

import android.content.Context;

public class Utils {

	/**
	 * Converts a size in dp to pixels (callers pass dp sizes despite the name).
	 */
	public static int px2Dp(Context ct, int dp) {
		return (int) (dp * ct.getResources().getDisplayMetrics().density + 0.5f);
	}
}
