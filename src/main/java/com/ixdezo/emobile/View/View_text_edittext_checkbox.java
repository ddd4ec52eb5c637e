/*
 * Builds a form row from an inflated layout with a title, a left text, a right text, an editable
 * field, a checkbox, a divider line and a background container. Callers set texts, the hint,
 * colour and visibility through setters, and read back the field's text and the checkbox state.
 * Only the right text reports clicks, through an optional TitleClickListener.
 */
package com.ixdezo.emobile.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.chihuoquan.R;

public class View_text_edittext_checkbox extends RelativeLayout {
	private TextView title_bar_tv;
	private TextView tv_title_left;
	private TextView text_right;
	private CheckBox checkbox;
	private ImageView iv_line;
	private EditText editText;
	private RelativeLayout title_bar_rl;

	/**
	 * Both constructors share init, which ignores the AttributeSet.
	 */
	public View_text_edittext_checkbox(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);

	}

	public View_text_edittext_checkbox(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context, attrs);

	}

	private void init(Context context, AttributeSet attr) {
		// Attaching to this view lets findViewById below locate the inflated children.
		LayoutInflater.from(context).inflate(R.layout.view_text_edittext_checkbox, this, true);
		title_bar_tv = (TextView) findViewById(R.id.tv_title_bar);
		tv_title_left = (TextView) findViewById(R.id.tv_title_left);
		text_right=(TextView) findViewById(R.id.text_right);
		editText=(EditText) findViewById(R.id.editText);
		// This id comes from the com.wq.photo resource class, not from this app's R. The layout
		// must use that id, or the field stays null and the checkbox methods throw.
		checkbox = (CheckBox) findViewById(com.wq.photo.R.id.checkbox);
		iv_line = (ImageView) findViewById(R.id.iv_line);
		title_bar_rl = (RelativeLayout) findViewById(R.id.rl_view_titlebar);
		setClickable(true);
		setFocusable(true);
		// The listener field is read at click time, so taps before setTitleClickListener is called
		// are ignored.
		text_right.setOnClickListener(new View.OnClickListener() {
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

	public void setTv_titleleftText(CharSequence text) {
		tv_title_left.setText(text);
	}
	public void setTv_leftvisibility(int visibility) {
		// This setter and the other visibility setters change the view only when the requested
		// state differs from the current one.
		if (visibility != tv_title_left.getVisibility()) {
			tv_title_left.setVisibility(visibility);
		}
	}
	public void setTv_titlerightText(CharSequence text) {
		text_right.setText(text);
	}
	public void setTv_rightvisibility(int visibility) {
		if (visibility != text_right.getVisibility()) {
			text_right.setVisibility(visibility);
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
		// Returns the field's current contents as a String; later edits do not change a value
		// already returned.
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

	private TitleClickListener titleBarClickListener;

	public void setTitleClickListener(
			TitleClickListener titleBarAllClickListener) {
		this.titleBarClickListener = titleBarAllClickListener;
	}

	/**
	 * Has a single callback, fired only by the right text, with that view passed in.
	 */
	public interface TitleClickListener {
		public void tv_right(View v);
	}

	public void setLineVisibility(int visibility) {
		if (visibility != iv_line.getVisibility()) {
			iv_line.setVisibility(visibility);
		}
	}
}
