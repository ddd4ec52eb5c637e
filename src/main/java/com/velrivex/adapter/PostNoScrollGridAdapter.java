/*
 * Shows a fixed array of photo URLs as grid cells, reusing one square ImageView per cell and
 * handing each URL to ImageLoaders.
 */
package com.velrivex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.velrivex.util.ImageLoaders;

/**
 * The photos of a post in a grid: one square image per URL.
 */
public class PostNoScrollGridAdapter extends BaseAdapter {

	private Context ct;
	/**
	 * urls must not be null, because getCount reads its length.
	 */
	private String[] urls;

	public PostNoScrollGridAdapter(Context ct, String[] urls) {
		this.ct = ct;
		this.urls = urls;
	}

	@Override
	public int getCount() {
		return urls.length;
	}

	@Override
	public String getItem(int position) {
		return urls[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView view = (ImageView) convertView;
		if (view == null) {
			view = new SquareImageView(ct);
			view.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		// Runs for reused cells too, so a recycled view is always given its current URL.
		ImageLoaders.getInstance(ct).DisplayImage(urls[position], view, null, false);
		return view;
	}

	/** An ImageView as high as it is wide. */
	private static class SquareImageView extends ImageView {

		SquareImageView(Context context) {
			super(context);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// Measuring with the width spec for both sides and then setting the height to the
			// measured width makes each cell square: a column 120 px wide gives a 120x120 cell.
			super.onMeasure(widthMeasureSpec, widthMeasureSpec);
			setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
		}
	}
}
