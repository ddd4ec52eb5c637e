/*
 * Switches the app's locale, then restarts on the main screen so its texts are loaded again in the
 * new language.
 */
package com.ixdezo.emobile.tool;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.ixdezo.emobile.FrameActivity.FrameActivity;

import java.util.Locale;

/**
 * Opens the main screen in the given language ("zh" Chinese, "en" English), in place of the screen that
 * asks for it.
 */
public class updateActivity {

	public static void updateActivity(String language, Activity act) {
		Resources resources = act.getApplicationContext().getResources();
		Configuration config = resources.getConfiguration();
		// Any value other than "zh", including null, selects English.
		config.locale = "zh".equals(language) ? Locale.SIMPLIFIED_CHINESE : Locale.ENGLISH;
		resources.updateConfiguration(config, resources.getDisplayMetrics());
		act.startActivity(new Intent(act, FrameActivity.class));
		// Finishing the calling screen keeps it from staying underneath in the old language.
		act.finish();
	}
}
