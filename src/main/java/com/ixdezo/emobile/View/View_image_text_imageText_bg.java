/*
 * Builds a title bar from an inflated layout holding a title text, a left image button, a right
 * image button, a right text label, a divider line and a background container. Callers change
 * text, colours, images, backgrounds and visibility through setters. Clicks on the two image
 * buttons and the right text all go to one optional TitleBarAllClickListener, which can be set or
 * replaced at any time after construction.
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

public class View_image_text_imageText_bg extends RelativeLayout {
	private TextView title_bar_tv;
	private TextView title_bar_right_tv;
	private ImageButton title_bar_left_ibtn;
	private ImageButton title_bar_right_ibtn;
	private ImageView iv_line;
	private RelativeLayout title_bar_rl;

	/**
	 * Both constructors run the same init. The AttributeSet is passed along, but init never reads
	 * it, so XML attributes reach only the RelativeLayout superclass.
	 */
	public View_image_text_imageText_bg(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);

	}

	public View_image_text_imageText_bg(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context, attrs);

	}

	private void init(Context context, AttributeSet attr) {
		// Inflating with attachToRoot set to true makes the layout's views children of this view,
		// which is why the findViewById calls below can find them. An id missing from the layout
		// leaves its field null, and the listener setup below would then fail.
		LayoutInflater
				.from(context)
				.inflate(R.layout.view_image_text_imagetext_bg, this, true);
		title_bar_tv = (TextView) findViewById(R.id.tv_title_bar);
		title_bar_right_tv = (TextView) findViewById(R.id.tv_titleRight);
		title_bar_left_ibtn = (ImageButton) findViewById(R.id.ib_title_bar);
		title_bar_right_ibtn = (ImageButton) findViewById(R.id.ib_right_title_bar);
		iv_line=(ImageView) findViewById(R.id.iv_line);
		title_bar_rl=(RelativeLayout) findViewById(R.id.rl_view_titlebar);
		setClickable(true);
		setFocusable(true);
		// Each listener reads titleBarClickListener when the click happens, not when it is
		// registered. A listener set after construction still receives clicks, and clicks made
		// before any listener is set are dropped.
		title_bar_left_ibtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (titleBarClickListener != null) {
					titleBarClickListener.ib_left(v);
				}
			}
		});
		title_bar_right_ibtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (titleBarClickListener != null) {
					titleBarClickListener.ib_right(v);
				}
			}
		});
		title_bar_right_tv.setOnClickListener(new View.OnClickListener() {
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

	public void setTv_titleText_Color(int color) {
		title_bar_tv.setTextColor(color);
	}

	public void setTv_titleText_Right(CharSequence text) {
		title_bar_right_tv.setText(text);
	}

	public void setTv_titleText_Right_Color(int color) {
		title_bar_right_tv.setTextColor(color);
	}
	public void setTv_titleText_Right_Drawable(int drawableId){
		Drawable drawable= getResources().getDrawable(drawableId);
		 // setCompoundDrawables draws with the drawable's existing bounds, so giving it its
		 // minimum size here is what makes it visible. Without this step it could be drawn with no
		 // size at all.
		 drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		 // Places the drawable to the right of the label and clears the left, top and bottom
		 // positions.
		 title_bar_right_tv.setCompoundDrawables(null, null, drawable, null);
	}
	public void setTv_titleText_Right_Visibility(int visibility) {
		// Calls setVisibility only when the requested state differs from the current one.
		if (visibility != title_bar_right_tv.getVisibility()) {
			title_bar_right_tv.setVisibility(visibility);
		}
	}
	public void setRl_Background(int resid) {
		title_bar_rl.setBackgroundResource(resid);
	}

	private TitleBarAllClickListener titleBarClickListener;

	public void setTitleBarAllClickListener(TitleBarAllClickListener titleBarAllClickListener) {
		this.titleBarClickListener = titleBarAllClickListener;
	}

	/**
	 * Each method matches one child and receives the clicked view: ib_left for the left button,
	 * ib_right for the right button, tv_right for the right text.
	 */
	public interface TitleBarAllClickListener {
		public void ib_left(View v);

		public void ib_right(View v);

		public void tv_right(View v);
	}
	public void setLeftSrc(Drawable drawable){
		// init assigns this field from the layout, so it is null only if the layout lacks the id;
		// in that case the call is skipped instead of throwing.
		if (title_bar_left_ibtn != null) {
			title_bar_left_ibtn.setImageDrawable(drawable);
		}
	}
	@SuppressLint("NewApi")
	public void setLeftBackground(Drawable drawable){
		if (title_bar_left_ibtn != null) {
			title_bar_left_ibtn.setBackground(drawable);
		}
	}
	public void setRightSrc(Drawable drawable){
		if (title_bar_right_ibtn != null) {
			title_bar_right_ibtn.setImageDrawable(drawable);
		}
	}
	@SuppressLint("NewApi") 
	public void setRightBackground(Drawable drawable){
		if (title_bar_right_ibtn != null) {
			title_bar_right_ibtn.setBackground(drawable);
		}
	}
	public void setLineVisibility(int visibility) {
		if (visibility != iv_line.getVisibility()) {
			iv_line.setVisibility(visibility);
		}
	}
}
