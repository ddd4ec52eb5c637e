/*
 * Displays a five-icon star rating plus a grey line and a black line whose widths callers can read
 * and set. init inflates the layout and collects the five icons in order in list.
 * setStar_High_Praise_Num then walks that list to fill or empty each star.
 */
package com.ixdezo.emobile.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdezo.emobile.Utils.ScreenUtil;
import com.example.chihuoquan.R;

import java.util.ArrayList;
import java.util.List;

/**评论星级图标*/
public class View_commit_level extends RelativeLayout {
	private TextView tv_line_gery, tv_line_black;
	private ImageView imageView1, imageView2, imageView3, imageView4, imageView5;
	private Context context;
	/**
	 * Holds the star icons in display order, with index 0 as the first star.
	 */
	private List<ImageView> list = new ArrayList<>();

	public View_commit_level(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public View_commit_level(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);

	}

	private void init(Context context, AttributeSet attr) {
		this.context = context;
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.view_commit_level, this, true);
		tv_line_gery = (TextView) findViewById(R.id.tv_line_gery);
		tv_line_black = (TextView) findViewById(R.id.tv_line_black);

		imageView1 = (ImageView) findViewById(R.id.imageView1);
		imageView2 = (ImageView) findViewById(R.id.imageView2);
		imageView3 = (ImageView) findViewById(R.id.imageView3);
		imageView4 = (ImageView) findViewById(R.id.imageView4);
		imageView5 = (ImageView) findViewById(R.id.imageView5);
		list.add(imageView1);
		list.add(imageView2);
		list.add(imageView3);
		list.add(imageView4);
		list.add(imageView5);

		setClickable(true);
		setFocusable(true);
	}

	/**获取灰色长度*/
	public int getTv_line_gery_Width() {
		// Returns 0 until the view has been laid out.
		return tv_line_gery.getWidth();
	}

	/**获取黑色长度*/
	public int getTv_line_black_Width() {
		return tv_line_black.getWidth();
	}

	/**设置灰线长度*/
	public void setTv_line_gert_Width(int width) {
		// A new LayoutParams replaces the old one. Only the given width and a 1 dp height,
		// converted by ScreenUtil, remain; any rules set in the layout file are not carried over.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, ScreenUtil.dip2px(context, 1.0F));
		tv_line_gery.setLayoutParams(layoutParams);
	}

	/**设置黑线长度*/
	public void setTv_line_black_Width(int width) {
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, ScreenUtil.dip2px(context, 1.0F));
		tv_line_black.setLayoutParams(layoutParams);
	}

	/*设置多少颗星*/
	public void setStar_High_Praise_Num(int num) {
		// Counts outside 1 to 5, including 0, leave the icons unchanged.
		if (num > 5 || num < 1)
			return;
		for (int x = 0; x < 5; x++) {
			// Stars at indexes below num are filled and the rest are emptied; e.g. num 3 gives
			// three filled stars and two empty ones.
			if (x < num) {
				list.get(x).setImageResource(R.drawable.discovery_score_one);
			} else {
				list.get(x).setImageResource(R.drawable.discovery_score_zero);
			}
		}
	}
}
