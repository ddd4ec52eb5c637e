/*
 * Composite bar with a left text button, a title text and two right image buttons, all inflated
 * from one layout by the attribute constructor. Each of the three buttons gets its own
 * onTheClickListener tagged 0, 1 or 2. The tag decides which AllOnclick method runs when that
 * button is tapped. Setters change the text, color, images and visibility of these children after
 * construction.
 */
package com.ixdezo.emobile.View;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.chihuoquan.R;

public class View_Button_ImageButton_ImageButton extends RelativeLayout {
	RelativeLayout rl;
	Button bt_one;
	TextView text_one;
	ImageButton ib_right_one, ib_right_two;
	AllOnclick allOnclick;

	public View_Button_ImageButton_ImageButton(Context context) {
		super(context, null);
	}

	@SuppressWarnings("deprecation")
	public View_Button_ImageButton_ImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		// Attaching the layout to this view (the true argument) makes its views children of this
		// RelativeLayout, so findViewById below can find them.
		inflater.inflate(R.layout.view_button_imagebutton_imagebutton, this, true);
		rl = (RelativeLayout) findViewById(R.id.rl);
		bt_one = (Button) findViewById(R.id.bt_one);
		text_one = (TextView) findViewById(R.id.text_one);
		bt_one.setOnClickListener(new onTheClickListener(0));
		ib_right_one = (ImageButton) findViewById(R.id.ib_right_one);
		ib_right_one.setOnClickListener(new onTheClickListener(1));
		ib_right_two = (ImageButton) findViewById(R.id.ib_right_two);
		ib_right_two.setOnClickListener(new onTheClickListener(2));

	}

	public void setBt_left_text(String text){
		bt_one.setText(text);
	}
	public void setBt_left_color(int color) {
		bt_one.setTextColor(color);
	}

	public void setBt_title_text(String text) {
		text_one.setText(text);
	}

	public void setBt_left_drawable(int drawableId) {
		Drawable drawable = getResources().getDrawable(drawableId);
		// setCompoundDrawables draws nothing without bounds, so the drawable is first sized to its
		// minimum width and height.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		bt_one.setCompoundDrawables(drawable, null, null, null);

	}

	/** ib_右1是否可见 */
	public void setIb_right_one_visibility(int type) {
		// setVisibility is called only when the value changes; e.g. passing View.GONE for a button
		// that is already gone does nothing.
		if(type!=ib_right_one.getVisibility()){
			ib_right_one.setVisibility(type);
		}
	}
	/** ib_右2是否可见 */
	public void setIb_right_two_visibility(int type) {
		if(type!=ib_right_two.getVisibility()){
			ib_right_two.setVisibility(type);
		}
	}
	/** 设置ib_右1的图片 */
	public void setIb_right_one_ImageDrawable(Drawable background) {
		ib_right_one.setImageDrawable(background);
	}
	/** 设置ib_右1的图片 */
	public void setIb_right_one_ImageDrawable(int background) {
		ib_right_one.setImageResource(background);
	}
	/** 设置ib_右2的图片 */
	public void setIb_right_two_ImageDrawable(Drawable background) {
		ib_right_two.setImageDrawable(background);
		
	}
	/** 设置ib_右2的图片 */
	public void setIb_right_two_ImageDrawable(int background) {
		ib_right_two.setImageResource(background);
		
	}
	public void setAllOnclick(AllOnclick allOnclick) {
		this.allOnclick = allOnclick;
	}
	public interface AllOnclick {
		public void onLeftClick(View view);
		public void onRightOneClick(View view);
		public void onRightTwoClick(View view);
	}
	/**
	 * One instance per button; the fixed type chosen at construction decides which callback runs.
	 */
	class onTheClickListener implements OnClickListener {
		int type = 0;

		onTheClickListener(int type) {
			this.type = type;
		}

		@Override
		public void onClick(View v) {
			// Clicks before setAllOnclick is called, or after it is given null, are ignored.
			if (allOnclick == null) {
				return;
			}
			// Types other than 0 to 2 match no case and do nothing.
			switch (type) {
				case 0:
					allOnclick.onLeftClick(v);
					break;
				case 1:
					allOnclick.onRightOneClick(v);
					break;
				case 2:
					allOnclick.onRightTwoClick(v);
					break;
			}
		}
	}

}
