/*
 * In spite of its name this is a plain, lazily created singleton, not an Application: callers add
 * screens with addActivity, and exit() finishes whichever of them still exist.
 */
package com.ixdezo.emobile.tool;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Registry of open activities, so that exit() can close them all. Activities are held weakly, so a
 * screen that was closed on its own is not kept alive.
 */
public class MyApplication {
	private static MyApplication instance;
	/**
	 * References that have been cleared are not removed when adding; they stay in the list until
	 * exit clears it.
	 */
	private List<WeakReference<Activity>> activities = new ArrayList<WeakReference<Activity>>();

	public static synchronized MyApplication getInstance() {
		if (instance == null) {
			instance = new MyApplication();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activities.add(new WeakReference<Activity>(activity));
	}

	/** Finishes every registered activity that is still open, and forgets them. */
	public void exit() {
		for (WeakReference<Activity> ref : activities) {
			Activity activity = ref.get();
			// A reference that has already been cleared, or a screen that is already finishing, is
			// skipped rather than finished a second time.
			if (activity != null && !activity.isFinishing()) {
				activity.finish();
			}
		}
		activities.clear();
	}
}
