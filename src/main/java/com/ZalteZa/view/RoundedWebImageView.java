/*
 * Keeps a circular clip path sized to the view and applies it around ImageView's own drawing.
 */
package com.ZalteZa.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that shows its image clipped to the largest circle centred in the view (round
 * avatars).
 */
public class RoundedWebImageView extends ImageView {
	private final Path clip = new Path();

	public RoundedWebImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		clip.reset();
		// Rebuilt on every size change: for a 200x100 view the circle is centred at (100,50) with
		// radius 50, so a view that is not square shows a circle, not an oval.
		clip.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int save = canvas.save();
		canvas.clipPath(clip);
		super.onDraw(canvas);
		// Restoring to the saved count drops the clip, so drawing done after onDraw is not cut to
		// the circle.
		canvas.restoreToCount(save);
	}
}
