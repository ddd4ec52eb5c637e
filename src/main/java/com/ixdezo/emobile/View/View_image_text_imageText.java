/*
 * Title bar built from one layout: a centered title, a left title, a right text, left and right
 * image buttons, a divider line and a background container. Both constructors run init, which
 * inflates the layout into this view, looks up the children and wires three click handlers that
 * forward to a TitleBarAllClickListener. The listener is read at click time, so it can be set or
 * replaced at any point; until then, taps do nothing. The other methods change the text, colors,
 * images, backgrounds and visibility of the children.
 */
package com.ixdezo.emobile.View;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.chihuoquan.R;

public class View_image_text_imageText extends RelativeLayout {
	private TextView title_bar_right_tv, tv_title_left, title_bar_tv;
	private ImageButton title_bar_left_ibtn, title_bar_right_ibtn;
	private RelativeLayout title_bar_rl;
	private TitleBarAllClickListener titleBarClickListener;
	private ImageView iv_line;
	public View_image_text_imageText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public View_image_text_imageText(Context context, AttributeSet attrs,
									 int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);

	}

	private void init(Context context, AttributeSet attr) {
		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflating with this view as root and true attaches the children here, which the lookups
		// below depend on.
		inflater.inflate(R.layout.view_image_text_imagetext, this, true);

		title_bar_tv = (TextView) findViewById(R.id.tv_title_bar);
		tv_title_left = (TextView) findViewById(R.id.tv_title_left);
		title_bar_right_tv = (TextView) findViewById(R.id.tv_titleRight);
		title_bar_left_ibtn = (ImageButton) findViewById(R.id.ib_title_bar);
		title_bar_right_ibtn = (ImageButton) findViewById(R.id.ib_right_title_bar);
		iv_line = (ImageView) findViewById(R.id.iv_line);
		title_bar_rl = (RelativeLayout) findViewById(R.id.rl_view_titlebar);
		setClickable(true);
		setFocusable(true);
		// The left image button maps to ib_left, the right image button to ib_right and the right
		// text to tv_right.
		title_bar_left_ibtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (titleBarClickListener != null) {
					titleBarClickListener.ib_left(v);
				}
			}
		});
		title_bar_right_ibtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (titleBarClickListener != null) {
					titleBarClickListener.ib_right(v);
				}
			}
		});
		title_bar_right_tv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (titleBarClickListener != null) {
					titleBarClickListener.tv_right(v);
				}
			}
		});
	}

	public void setTv_titleText(CharSequence text) {
		title_bar_tv.setText(text);
	}

	public void setTv_titleText_left(CharSequence text) {
		tv_title_left.setText(text);
	}

	public void setTv_titleText_Color(int color) {
		title_bar_tv.setTextColor(color);
	}

	public void setTv_titleText_Right(CharSequence text) {
		title_bar_right_tv.setText(text);
	}

	public void setTv_titleText_Right_Color(int color) {
		title_bar_right_tv.setTextColor(color);
	}

	public void setTv_titleText_Right_Drawable(int id) {
		// setCompoundDrawables draws only drawables with bounds, so the drawable is sized to its
		// minimum first. It is placed to the right of the text.
		Drawable drawable = getResources().getDrawable(id);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		title_bar_right_tv.setCompoundDrawables(null, null, drawable, null);

	}

	/**左边内容是否可见*/
	public void setTv_titleText_left_Visibility(int visibility) {
		// Visibility is changed only when it differs from the current value.
		if (visibility != tv_title_left.getVisibility()) {
			tv_title_left.setVisibility(visibility);
		}
	}

	/**中间标题内容是否可见*/
	public void setTv_titleText_center_Visibility(int visibility) {
		if (visibility != title_bar_tv.getVisibility()) {
			title_bar_tv.setVisibility(visibility);
		}
	}

	/**右边tv内容是否可见*/
	public void setTv_titleText_Right_Visibility(int visibility) {
		if (visibility != title_bar_right_tv.getVisibility()) {
			title_bar_right_tv.setVisibility(visibility);
		}
	}

	/**
	 * Sets a drawable resource as the background of the container, which spans the whole bar.
	 */
	public void setRl_Background(int resid) {
		title_bar_rl.setBackgroundResource(resid);
	}

	public void setTitleBarAllClickListener(TitleBarAllClickListener titleBarAllClickListener) {
		titleBarClickListener = titleBarAllClickListener;
	}

	public interface TitleBarAllClickListener {
		void ib_left(View view);

		void ib_right(View view);

		void tv_right(View view);
	}

	/** 设置左边ibtn内容 */
	public void setLeftSrc(Drawable drawable) {
		// findViewById returns null when the layout has no ib_title_bar, so this check keeps the
		// setter from failing in that case.
		if (title_bar_left_ibtn != null) {
			title_bar_left_ibtn.setImageDrawable(drawable);
		}
	}

	/** 设置左边ibtn背景 */
	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	public void setLeftBackground(Drawable drawable) {
		// View.setBackground needs API level 16, and the NewApi suppression lets this call through
		// without a version check.
		if (title_bar_left_ibtn != null) {
			title_bar_left_ibtn.setBackground(drawable);
		}
	}

	/** 设置右边ibtn内容 */
	public void setRightSrc(Drawable drawable) {
		if (title_bar_right_ibtn != null) {
			title_bar_right_ibtn.setImageDrawable(drawable);
		}
	}

	/** 设置右边ibtn背景 */
	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	public void setRightBackground(Drawable drawable) {
		if (title_bar_right_ibtn != null) {
			title_bar_right_ibtn.setBackground(drawable);
		}
	}
	public void setLineVisibility(int type){
		// Uses the same change-only check as the other visibility setters, here for the divider
		// line.
		if(type!=iv_line.getVisibility()){
			iv_line.setVisibility(type);
		}
	}
}
