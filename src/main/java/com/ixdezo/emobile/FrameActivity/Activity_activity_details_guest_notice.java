/*
 * Shows the guest-notice screen, made of a titled bar and a text view, where the left button
 * closes the screen.
 */
package com.ixdezo.emobile.FrameActivity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixdezo.emobile.View.View_Button_ImageButton_ImageButton;
import com.example.chihuoquan.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class Activity_activity_details_guest_notice extends Activity {
	@ViewInject(R.id.title_bar)
	private View_Button_ImageButton_ImageButton title_bar;
	@ViewInject(R.id.tv_content)
	private TextView tv_content;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_activity_details_guest_notice);
		// Injection must run before initView, because title_bar is null until it is bound.
		ViewUtils.inject(this);
		initView();
	}
	
	private void initView(){
		title_bar.setBt_left_text("客人须知");
		// With both right buttons hidden, only the left click, which finishes the activity, can
		// fire.
		title_bar.setIb_right_one_visibility(View.GONE);
		title_bar.setIb_right_two_visibility(View.GONE);
		title_bar.setAllOnclick(new View_Button_ImageButton_ImageButton.AllOnclick(){

			@Override
			public void onRightTwoClick(View v) {
				
			}

			@Override
			public void onRightOneClick(View v) {
				
			}

			@Override
			public void onLeftClick(View v) {
				finish();
			}});
	}
	
	
	
}
