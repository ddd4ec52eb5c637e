/*
 * Runs once at process start, after the base app's setup. It picks the storage directory and
 * publishes it in O2OMobileAppConst.FILEPATH. It then initialises the shared image loader and
 * builds the avatar options that other code reads from options_head. It also holds one pending
 * WeChat response that getResp hands out and clears.
 */
package com.ixdezo.emobile;

import android.graphics.Bitmap;

import com.ZalteZa.ZalteZaApp;
import com.example.chihuoquan.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.tencent.mm.sdk.modelbase.BaseResp;

import java.io.File;

/**
 * The app's Application: sets the storage directory and the image loader up at start.
 */
public class O2OMobile extends ZalteZaApp {
	/** Display options for avatars: the default avatar while loading, for no URL and on failure. */
	public static DisplayImageOptions options_head;

	/** The last WeChat authorisation response, not yet handled. */
	private BaseResp resp;

	@Override
	public void onCreate() {
		super.onCreate();
		// getExternalFilesDir is null while external storage is not mounted.
		File dir = getExternalFilesDir(null);
		if (dir == null) {
			// Falls back to internal storage, so FILEPATH is always set and paths built from it
			// never start from null.
			dir = getFilesDir();
		}
		// The trailing slash lets callers append a file name directly.
		O2OMobileAppConst.FILEPATH = dir.getPath() + "/";

		// Universal Image Loader must be initialised before any display call, so it is done here
		// at process start.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		// RGB_565 stores two bytes per pixel instead of four, halving each cached avatar's memory
		// at the cost of transparency.
		options_head = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.e8_profile_no_avatar)
				.showImageForEmptyUri(R.drawable.e8_profile_no_avatar)
				.showImageOnFail(R.drawable.e8_profile_no_avatar)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}

	/**
	 * Hands out the last WeChat authorisation response once: it is cleared here, so a screen that
	 * comes back to the front later does not handle the same response again. Null if none.
	 */
	public BaseResp getResp() {
		BaseResp r = resp;
		resp = null;
		return r;
	}
}
