/*
 * Draws a count on a rounded GradientDrawable background whose colour can be changed at run time.
 */
package com.velrivex.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * A round count badge. It is hidden while the count is 0.
 */
public class BadgeView extends TextView {

	private final GradientDrawable background = new GradientDrawable();

	public BadgeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
		int pad = (int) (4 * getResources().getDisplayMetrics().density + 0.5f);
		setPadding(pad, 0, pad, 0);
		// GradientDrawable limits the radius to half the smaller side, so 100 dp gives fully round
		// ends: a circle for one digit and a pill for more.
		background.setCornerRadius(100 * getResources().getDisplayMetrics().density);
		setBackgroundDrawable(background);
	}

	public void setBadgeColor(int color) {
		background.setColor(color);
		invalidate();
	}

	public void setBadgeCount(int count) {
		setText(String.valueOf(count));
		// Any count of 0 or less hides the badge, though its text is still set.
		setVisibility(count > 0 ? View.VISIBLE : View.GONE);
	}
}
