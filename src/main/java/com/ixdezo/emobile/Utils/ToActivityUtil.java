/*
 * Starts a screen from its class with a plain explicit Intent.
 */
package com.ixdezo.emobile.Utils;

import android.content.Context;
import android.content.Intent;

public class ToActivityUtil {

	/** Starts the given activity with no extras. */
	public static void toNextActivity(Context context, Class<?> cls) {
		// No FLAG_ACTIVITY_NEW_TASK is added, so the context passed in should be an Activity.
		context.startActivity(new Intent(context, cls));
	}
}
