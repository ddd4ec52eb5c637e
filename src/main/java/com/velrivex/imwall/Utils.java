/*
 * Converts dp to pixels; e.g. 3 dp at density 1.5 gives 4.5 + 0.5 = 5 px.
 */
package com.velrivex.imwall;

import android.content.Context;

public class Utils {

	/**
	 * Converts a size in dp to pixels.
	 */
	public static int dp2Px(Context ct, int dp) {
		return (int) (dp * ct.getResources().getDisplayMetrics().density + 0.5f);
	}
}
