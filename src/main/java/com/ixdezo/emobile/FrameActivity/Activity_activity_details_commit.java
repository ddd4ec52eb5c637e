/*
 * Shows the review screen for an activity: a title bar whose only live button closes the screen,
 * five rating rows fixed at 5 down to 1 stars, and a list backed by Adapter_Commit. onCreate must
 * set the layout and inject the views before initView uses them.
 */
package com.ixdezo.emobile.FrameActivity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.ixdezo.emobile.Adapter.Adapter_Commit;
import com.ixdezo.emobile.View.View_Button_ImageButton_ImageButton;
import com.ixdezo.emobile.View.View_commit_level;
import com.example.chihuoquan.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class Activity_activity_details_commit extends Activity {

	@ViewInject(R.id.title_bar)
	private View_Button_ImageButton_ImageButton title_bar;
	@ViewInject(R.id.listView1)
	private ListView listView1;
	@ViewInject(R.id.viewcommitlevel1)
	private View_commit_level viewcommitlevel1;
	@ViewInject(R.id.viewcommitlevel2)
	private View_commit_level viewcommitlevel2;
	@ViewInject(R.id.viewcommitlevel3)
	private View_commit_level viewcommitlevel3;
	@ViewInject(R.id.viewcommitlevel4)
	private View_commit_level viewcommitlevel4;
	@ViewInject(R.id.viewcommitlevel5)
	private View_commit_level viewcommitlevel5;
	private Context context;
	private Adapter_Commit adapter_Commit;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_activity_details_commit);
		ViewUtils.inject(this);
		context = this;
		initView();
	}

	private void initView() {
		title_bar.setBt_left_text("活动点评");
		// Both right buttons are hidden, so the only click a user can reach is the left one, which
		// finishes the activity.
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
		// The rows get 5, 4, 3, 2 and 1 stars in order, so viewcommitlevel1 is the top rating and
		// viewcommitlevel5 the lowest.
		viewcommitlevel1.setStar_High_Praise_Num(5);
		viewcommitlevel2.setStar_High_Praise_Num(4);
		viewcommitlevel3.setStar_High_Praise_Num(3);
		viewcommitlevel4.setStar_High_Praise_Num(2);
		viewcommitlevel5.setStar_High_Praise_Num(1);
		// The adapter gets only the context, so whatever rows the list shows come from
		// Adapter_Commit itself, not from this screen.
		adapter_Commit = new Adapter_Commit(context);
		listView1.setAdapter(adapter_Commit);
	}
}
