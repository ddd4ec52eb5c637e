/*
 * Wraps the process-wide Universal-Image-Loader with display options chosen per call: caching in
 * memory and on disk, an optional placeholder, and rounded corners for avatars. One instance is
 * created lazily and kept in a static field.
 */
package com.velrivex.util;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * Shows images through Universal-Image-Loader, which O2OMobile.onCreate has initialised.
 */
public class ImageLoaders {

	/** Corner radius of avatars, in dp. */
	private static final int AVATAR_CORNER_DP = 6;

	private static ImageLoaders instance;

	private final int avatarCornerPx;

	private ImageLoaders(Context ct) {
		// Computed once, from the first context passed to getInstance; e.g. 6 dp at density 2
		// gives 12.5, which truncates to 12 px.
		avatarCornerPx = (int) (AVATAR_CORNER_DP * ct.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static ImageLoaders getInstance(Context ct) {
		if (instance == null) {
			instance = new ImageLoaders(ct);
		}
		return instance;
	}

	/**
	 * Loads url (a web URL or a local file path) into view. The placeholder, if given, shows while
	 * loading, for a null or empty url and on failure. Avatars get rounded corners.
	 */
	public void DisplayImage(String url, ImageView view, Integer placeholderResId, boolean avatar) {
		if (url != null && url.startsWith("/")) {
			url = "file://" + url;
		}
		DisplayImageOptions.Builder b = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true);
		if (placeholderResId != null) {
			b.showImageOnLoading(placeholderResId)
					.showImageForEmptyUri(placeholderResId)
					.showImageOnFail(placeholderResId);
		} else {
			// a recycled view must not keep the previous image while the new one loads
			b.resetViewBeforeLoading(true);
		}
		// Only avatars get the rounded displayer; all other images use the loader's default
		// displayer.
		if (avatar) {
			b.displayer(new RoundedBitmapDisplayer(avatarCornerPx));
		}
		ImageLoader.getInstance().displayImage(url, view, b.build());
	}
}
