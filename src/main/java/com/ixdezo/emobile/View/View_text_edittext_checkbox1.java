/*
 * Builds a form row from its own inflated layout with a title, a left text, an editable field, a
 * checkbox, a divider line and a background container. Callers set texts, the hint, colour and
 * visibility, and read back the field text and checkbox state. Unlike View_text_edittext_checkbox,
 * it has no right text and forwards no clicks.
 */
package com.ixdezo.emobile.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.chihuoquan.R;

public class View_text_edittext_checkbox1 extends RelativeLayout {
	private TextView title_bar_tv;
	private TextView tv_title_left;
	private CheckBox checkbox;
	private ImageView iv_line;
	private EditText editText;
	private RelativeLayout title_bar_rl;

	/**
	 * Both constructors share init, which ignores the AttributeSet.
	 */
	public View_text_edittext_checkbox1(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);

	}

	public View_text_edittext_checkbox1(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context, attrs);

	}

	private void init(Context context, AttributeSet attr) {
		// Attaching the inflated layout to this view is what lets the findViewById calls that
		// follow resolve.
		LayoutInflater.from(context).inflate(R.layout.view_text_edittext_checkbox1, this, true);
		title_bar_tv = (TextView) findViewById(R.id.tv_title_bar);
		tv_title_left = (TextView) findViewById(R.id.tv_title_left);
		editText=(EditText) findViewById(R.id.editText);
		// This id comes from the com.wq.photo resource class, so the layout must use it or the
		// checkbox methods will throw.
		checkbox = (CheckBox) findViewById(com.wq.photo.R.id.checkbox);
		iv_line = (ImageView) findViewById(R.id.iv_line);
		title_bar_rl = (RelativeLayout) findViewById(R.id.rl_view_titlebar);
		setClickable(true);
		setFocusable(true);
	}

	public void setTv_titleText(CharSequence text) {
		title_bar_tv.setText(text);
	}

	public void setTv_titleleftText(CharSequence text) {
		tv_title_left.setText(text);
	}
	public void setTv_leftvisibility(int visibility) {
		// Visibility is applied only when it differs from the view's current state.
		if (visibility != tv_title_left.getVisibility()) {
			tv_title_left.setVisibility(visibility);
		}
	}

	public void setTv_titleText_Color(int color) {
		title_bar_tv.setTextColor(color);
	}
	public void setEt_hint_text(String  hint_text) {
		editText.setHint(hint_text);
	}
	public void setEt_text(String text) {
		editText.setText(text);
	}
	public void setEt_visibility(int visibility) {
		if (visibility != editText.getVisibility()) {
			editText.setVisibility(visibility);
		}
	}
	public String getEt_text() {
		// Returns a String copy of the current text, so later typing does not change the returned
		// value.
		return editText.getText().toString();
		
	}
	public void setCb_Checked(boolean ischeck) {
		checkbox.setChecked(ischeck);
	}
	public boolean getCb_Checked() {
		return checkbox.isChecked();
		
	}
	public void setCb_visibility(int visibility) {
		if (visibility != checkbox.getVisibility()) {
			checkbox.setVisibility(visibility);
		}
	}

	public void setRl_Background(int resid) {
		title_bar_rl.setBackgroundResource(resid);
	}

	public void setLineVisibility(int visibility) {
		if (visibility != iv_line.getVisibility()) {
			iv_line.setVisibility(visibility);
		}
	}
}
