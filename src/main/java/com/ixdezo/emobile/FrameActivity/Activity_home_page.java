/*
 * Shows a user's profile page built from the USER passed as the "user" extra, with two tabs that
 * swap fragments under a sliding red underline. onCreate injects the views and calls
 * checkInitData, which only shows a toast when the extra is missing, so the methods after it rely
 * on data being set. initView fills the header from the user group and gender, sizes the underline
 * through initRedLine, which also selects tab 0, and keeps the tab bar pinned while the page
 * scrolls. A tab click calls setdetails_infoChoose, which recolors the labels, animates the line
 * from fromX to toX and replaces the content fragment through gotoFragment.
 */
package com.ixdezo.emobile.FrameActivity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdezo.emobile.Fragments.Fragment_activity_details_commit;
import com.ixdezo.emobile.Fragments.Fragment_activity_issued;
import com.ixdezo.emobile.Protocol.USER;
import com.ixdezo.emobile.Utils.ObjectAnimatorUtil;
import com.ixdezo.emobile.Utils.ScreenUtil;
import com.ixdezo.emobile.Utils.ToastUtils;
import com.ixdezo.emobile.View.MyScrollView;
import com.ixdezo.emobile.View.Popup_Share;
import com.ixdezo.emobile.View.View_Button_ImageButton_ImageButton;
import com.example.chihuoquan.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

@SuppressLint("NewApi")
public class Activity_home_page extends Activity implements
		MyScrollView.OnScrollListener {
	@ViewInject(R.id.title_bar)
	private View_Button_ImageButton_ImageButton title_bar;
	@ViewInject(R.id.iv_vip)
	private ImageView iv_vip;
	@ViewInject(R.id.location_img)
	private ImageView location_img;
	@ViewInject(R.id.location_text)
	private TextView location_text;
	@ViewInject(R.id.v_line)
	private View v_line;
	@ViewInject(R.id.tv_commit)
	private TextView tv_commit;
	@ViewInject(R.id.tv_order)
	private TextView tv_order;

	@ViewInject(R.id.tv_name)
	private TextView tv_name;
	@ViewInject(R.id.tv_age_sex)
	private TextView tv_age_sex;
	@ViewInject(R.id.text_mennu)
	private TextView text_mennu;
	@ViewInject(R.id.include_home_page_title_choose)
	private LinearLayout include_home_page_title_choose;
	@ViewInject(R.id.include_home_page_title_choose_down)
	private LinearLayout include_home_page_title_choose_down;

	private Context context;
	/**
	 * Holds data.user_group; the value 2 switches the header to the menu layout.
	 */
	private int Curryrole = 0;
	/**
	 * Pixel sizes of the underline, set in initRedLine and read when computing toX.
	 */
	private int line_width = 0;
	private int line_width_off = 0;
	private int lint_height = 0;
	private int text_type = 0;
	/**
	 * fromX keeps the underline's last target, so each animation starts where the previous one
	 * ended.
	 */
	private int fromX = 0;
	private int toX = 0;
	private USER data;

	@ViewInject(R.id.myScrollView_home_page)
	private MyScrollView myScrollView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_page);
		ViewUtils.inject(this);
		context = this;
		checkInitData();
	}

	private void checkInitData() {
		if (getIntent().getExtras() == null
				|| !getIntent().getExtras().containsKey("user")) {
			ToastUtils.showLong("获取数据失败");
		} else {
			data = (USER) getIntent().getExtras().getSerializable("user");
			initView();
		}
	}

	/** 初始化UI */
	private void initView() {
		title_bar.setBt_left_text(" " + data.nickname);
		title_bar.setIb_right_one_ImageDrawable(R.drawable.fenxiang_xhdpi);
		title_bar.setBt_left_text("");
		title_bar.setBt_title_text(data.nickname);
		title_bar.setIb_right_two_visibility(View.GONE);
		title_bar.setIb_right_one_visibility(View.GONE);
		title_bar.setAllOnclick(new View_Button_ImageButton_ImageButton.AllOnclick() {

			@Override
			public void onRightTwoClick(View v) {

			}

			@Override
			public void onRightOneClick(View v) {
				Popup_Share pp = new Popup_Share(context);
				pp.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}

			@Override
			public void onLeftClick(View v) {
				finish();
			}
		});
		Curryrole = data.user_group;
		// Group 2 shows the VIP badge, the location icon and data.location.name, so location must
		// be non-null for that group. Other groups show the signature and hide both icons.
		if (Curryrole == 2) {
			iv_vip.setVisibility(View.VISIBLE);
			location_img.setVisibility(View.VISIBLE);
			location_text.setText(data.location.name);
			tv_order.setText("菜单");
			text_mennu.setText("菜单");
		} else {
			text_mennu.setText("Ta吃过");
			tv_order.setText("Ta吃过");
			iv_vip.setVisibility(View.GONE);
			location_img.setVisibility(View.GONE);
			location_text.setText(data.signature);
		}
		tv_name.setText(data.nickname);
		tv_age_sex.setText(data.birthday_time);
		// Gender 2 (the server's female) picks the girl icon, and any other value picks the boy icon.
		if (data.gender == 2) {
			Drawable drawable = getResources().getDrawable(R.drawable.gril_icon);
			tv_age_sex.setCompoundDrawablesRelativeWithIntrinsicBounds(null,
					null, drawable, null);
		} else {
			Drawable drawable = getResources().getDrawable(R.drawable.boy_icon);
			tv_age_sex.setCompoundDrawablesRelativeWithIntrinsicBounds(null,
					null, drawable, null);
		}
		initRedLine();
		// Each layout pass runs onTheScroll again, because a layout pass moves
		// include_home_page_title_choose back to its layout position and undoes the manual
		// layout() call.
		findViewById(R.id.ll_home_page).getViewTreeObserver() .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					System.out.println("onGlobalLayout");
					int y = myScrollView.getScrollY();
					onTheScroll(y);

				}
			}); 
		

		myScrollView.setOnScrollListener(new MyScrollView.OnScrollListener() {
			public void onTheScroll(int scrollY) {
				System.out.println("onTheScroll+myScrollView");
				// The bar sits at the larger of the scroll offset and the placeholder's top. With
				// the placeholder at 300 px, scrollY 120 keeps the bar at 300, and scrollY 450
				// moves it to 450, so it follows the scroll once the placeholder passes.
				int mBuyLayout2ParentTop = Math.max(scrollY,
						include_home_page_title_choose_down.getTop());
				Log.d("dev", "scrollY:" + scrollY + "mBuyLayout2ParentTop；"
						+ mBuyLayout2ParentTop);
				include_home_page_title_choose.layout(0, mBuyLayout2ParentTop,
						include_home_page_title_choose.getWidth(),
						mBuyLayout2ParentTop
								+ include_home_page_title_choose.getHeight());
			}
		});

	}

	private void initRedLine() {
		// Worked example: on a 1080 px screen where 16 dp is 48 px, line_width = 540 − 48 = 492
		// and line_width_off = (540 − 492) / 2 = 24. That centres the line in the left half, and
		// tab 1's toX = 24·3 + 492 = 564 = 540 + 24 centres it in the right half.
		line_width = ScreenUtil.getScreenWidth(context) / 2
				- ScreenUtil.dip2px(context, 16);
		lint_height = ScreenUtil.dip2px(context, 2);
		line_width_off = (ScreenUtil.getScreenWidth(context) / 2 - line_width) / 2;
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				line_width, lint_height);
		v_line.setLayoutParams(layoutParams);
		// Selecting tab 0 here also loads the first fragment, so this must run after data is set,
		// since gotoFragment reads data.uid.
		setdetails_infoChoose(0);
	}

	/** 设置下面的标题是否高亮 */
	@SuppressWarnings("deprecation")
	private void setdetails_infoChoose(int type) {
		// Both labels are reset to black first, so only the chosen tab ends up red.
		tv_order.setTextColor(getResources().getColor(R.color.black));
		tv_commit.setTextColor(getResources().getColor(R.color.black));
		if (type == 0) {
			tv_order.setTextColor(getResources().getColor(R.color.red));
			toX = line_width_off;
			gotoFragment(new Fragment_activity_issued(), 0);
		} else if (type == 1) {
			tv_commit.setTextColor(getResources().getColor(R.color.red));
			toX = line_width_off * 3 + line_width;
			gotoFragment(new Fragment_activity_details_commit(), 1);
		}
		// For a type other than 0 or 1, toX keeps its old value, which equals fromX, so the line
		// stays put and no fragment is replaced.
		ObjectAnimatorUtil.setTranslationX(v_line, fromX, toX);
		fromX = toX;
		text_type = type;
	}

	/** fragment切换 */
	private void gotoFragment(Fragment fragment, int type) {
		FragmentManager fragmentManager = this.getFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		Bundle bundle = new Bundle();
		// Tab 0 gets the numeric uid as text, which Fragment_activity_issued parses back with
		// Integer.parseInt. Tab 1 gets cid unchanged.
		if (type == 0) {
			bundle.putString("key", String.valueOf(data.uid));
		} else {
			bundle.putString("key", data.cid);
		}
		fragment.setArguments(bundle);
		// replace removes whatever fragment is in rl_home_page_content, so each tab click builds a
		// fresh fragment that makes its own first request.
		fragmentTransaction.replace(R.id.rl_home_page_content, fragment);
		fragmentTransaction.commit();
	}

	// 按钮点击回调
	@OnClick(value = { R.id.ll_order, R.id.ll_commit })
	private void onTheClick(View v) {
		switch (v.getId()) {
		case R.id.ll_order:
			setdetails_infoChoose(0);
			break;
		case R.id.ll_commit:
			setdetails_infoChoose(1);
			break;
		default:
			break;
		}
	}

	@Override
	public void onTheScroll(int scrollY) {

		System.out.println("onTheScroll");
		int mBuyLayout2ParentTop = Math.max(scrollY,
				include_home_page_title_choose_down.getTop());

		include_home_page_title_choose.layout(0, mBuyLayout2ParentTop,
				include_home_page_title_choose.getWidth(),
				mBuyLayout2ParentTop
						+ include_home_page_title_choose.getHeight());
	}

}
