/*
 * Runs ObjectAnimator on a view's translationX, for 200 ms unless a duration is passed.
 */
package com.ixdezo.emobile.Utils;

import android.animation.ObjectAnimator;
import android.view.View;

public class ObjectAnimatorUtil {

	static int fromX = 0;
	
	public static void setTranslationX(View view, int fromXDelta, int toXDelta, int time) {
		ObjectAnimator.ofFloat(view, "translationX", fromXDelta, toXDelta).setDuration(time).start();
	}

	public static void setTranslationX(View view, int fromXDelta, int toXDelta) {
		ObjectAnimator.ofFloat(view, "translationX", fromXDelta, toXDelta).setDuration(200).start();
	}

	/**
	 * Starts from the static fromX shared by every view, then stores the target: calls with 100
	 * and then 300 animate 0 to 100, then 100 to 300.
	 */
	public static void setTranslationX(View view, int toXDelta) {
		ObjectAnimator.ofFloat(view, "translationX", fromX, toXDelta).setDuration(200)
				.start();
		fromX = toXDelta ;
	}
}
