/*
 * Pages through a list of image URLs passed in the intent, with one full-screen ImageView per
 * page. The adapter creates each page's view on demand, loads its image through ImageLoaders and
 * removes the view when the pager drops that page.
 */
package com.velrivex.imwall;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velrivex.util.ImageLoaders;
import com.example.chihuoquan.R;

import java.util.ArrayList;

/**
 * Full-screen pager over the images in "image_urls", opened at "image_index". A tap closes it.
 */
public class ImagePagerActivity extends BaseActivity {

	private ArrayList<String> urls;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_pager);

		urls = getIntent().getStringArrayListExtra("image_urls");
		// A missing extra becomes an empty list, so the adapter reports zero pages instead of
		// failing on a null list.
		if (urls == null) {
			urls = new ArrayList<String>();
		}
		ViewPager pager = (ViewPager) findViewById(R.id.image_pager);
		pager.setAdapter(new ImagePagerAdapter());
		pager.setCurrentItem(getIntent().getIntExtra("image_index", 0));
	}

	private class ImagePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return urls.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page's view itself as its key, so the match is by
			// identity.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView image = new ImageView(ImagePagerActivity.this);
			image.setScaleType(ImageView.ScaleType.FIT_CENTER);
			image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			// No placeholder is given, so ImageLoaders clears the view before loading instead of
			// leaving the image of an earlier page.
			ImageLoaders.getInstance(ImagePagerActivity.this).DisplayImage(urls.get(position), image,
					null, false);
			return image;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
