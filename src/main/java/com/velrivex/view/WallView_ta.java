/*
 * Adds nothing to WallView; it only gives another user's wall its own view class.
 */
package com.velrivex.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The wall of another user's posts (user detail screen); the same as WallView.
 */
public class WallView_ta extends WallView {

	public WallView_ta(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
