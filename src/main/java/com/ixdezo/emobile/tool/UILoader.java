/*
 * Adapts the carousel library's ImageLoader callback to the app's ImageLoaders helper.
 */
package com.ixdezo.emobile.tool;

import android.content.Context;
import android.widget.ImageView;

import cn.lightsky.infiniteindicator.ImageLoader;

import com.example.chihuoquan.R;
import com.velrivex.util.ImageLoaders;

/**
 * Loads the carousel's pictures (their URLs) through Universal-Image-Loader, with the default food
 * picture while loading and on failure.
 */
public class UILoader implements ImageLoader {
	@Override
	public void load(Context context, ImageView targetView, Object res) {
		// res is cast to String, so the carousel must be given URL strings; any other type throws
		// ClassCastException.
		ImageLoaders.getInstance(context).DisplayImage((String) res, targetView, R.drawable.food_test1, false);
	}
}
