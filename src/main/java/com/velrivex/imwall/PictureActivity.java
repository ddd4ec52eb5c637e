/*
 * Shows a single image, whose URL comes from the intent, in an ImageView that fills the whole
 * content view.
 */
package com.velrivex.imwall;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.velrivex.util.ImageLoaders;

/**
 * One picture, the one at "url", full screen; a tap closes it.
 */
public class PictureActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ImageView picture = new ImageView(this);
		// The black shows around the fitted image and while it is still loading.
		picture.setBackgroundColor(Color.BLACK);
		picture.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		setContentView(picture);
		ImageLoaders.getInstance(this).DisplayImage(getIntent().getStringExtra("url"), picture, null, false);
	}
}
