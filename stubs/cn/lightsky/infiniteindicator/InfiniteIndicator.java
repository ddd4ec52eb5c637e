// Stand-in for the image carousel library cn.lightsky.infiniteindicator: own small replacement of the
// members the app calls: a pager of pictures with a row of dots marking the page shown.
package cn.lightsky.infiniteindicator;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.lightsky.infiniteindicator.page.Page;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one page at a time (swiped through a ViewPager), its picture loaded by the ImageLoader; a tap
 * on a page tells the page's listener. The dots (white, the current one in the theme's orange) sit
 * where setPosition puts them.
 */
public class InfiniteIndicator extends FrameLayout {

	/** Where the dots sit. */
	public enum IndicatorPosition {
		/**
		 * Only Center_Bottom is defined here, while the library's IndicatorPosition also offers
		 * other corners and edges.
		 */
		Center_Bottom(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

		final int gravity;

		IndicatorPosition(int gravity) {
			this.gravity = gravity;
		}
	}

	private final ViewPager pager;
	private final LinearLayout dots;
	private final List<Page> pages = new ArrayList<Page>();
	private ImageLoader imageLoader;

	public InfiniteIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		pager = new ViewPager(context);
		pager.setId(View.generateViewId());
		addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		dots = new LinearLayout(context);
		int pad = (int) (8 * getResources().getDisplayMetrics().density);
		dots.setPadding(pad, pad, pad, pad);
		addView(dots, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				IndicatorPosition.Center_Bottom.gravity));
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return pages.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, final int position) {
				final Page page = pages.get(position);
				ImageView image = new ImageView(getContext());
				image.setScaleType(ImageView.ScaleType.CENTER_CROP);
				imageLoader.load(getContext(), image, page.url);
				image.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						page.onPageClickListener.onPageClick(position, page);
					}
				});
				container.addView(image);
				return image;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				markDot(position);
			}
		});
	}

	public void setImageLoader(ImageLoader imageLoader) {
		this.imageLoader = imageLoader;
	}

	/** Adds the pages after those already shown, with a dot each. */
	public void addPages(List<Page> more) {
		pages.addAll(more);
		pager.getAdapter().notifyDataSetChanged();
		int size = (int) (7 * getResources().getDisplayMetrics().density);
		for (int i = dots.getChildCount(); i < pages.size(); i++) {
			View dot = new View(getContext());
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
			lp.setMargins(size / 2, 0, size / 2, 0);
			dots.addView(dot, lp);
		}
		markDot(pager.getCurrentItem());
	}

	public void setPosition(IndicatorPosition position) {
		((LayoutParams) dots.getLayoutParams()).gravity = position.gravity;
		dots.requestLayout();
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		pager.addOnPageChangeListener(listener);
	}

	private void markDot(int current) {
		for (int i = 0; i < dots.getChildCount(); i++) {
			GradientDrawable dot = new GradientDrawable();
			dot.setShape(GradientDrawable.OVAL);
			dot.setColor(i == current ? Color.parseColor("#FF5A3C") : Color.WHITE);
			dots.getChildAt(i).setBackground(dot);
		}
	}
}
