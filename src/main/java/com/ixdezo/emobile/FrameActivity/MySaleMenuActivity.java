/*
 * Shows three order lists as swipeable pages under three tab labels, with a short underline that
 * slides beneath the selected label. Tab clicks and page swipes both go through
 * setdetails_infoChoose, which recolours the labels and animates the underline from the position
 * kept in fromX to the new one. The page order in fragmentlist must match the tab indices 0, 1 and
 * 2 used there and in onTheClick.
 */
package com.ixdezo.emobile.FrameActivity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdezo.emobile.Fragments.Fragment_All_Oreder;
import com.ixdezo.emobile.Fragments.Fragment_WillComment_Oreder;
import com.ixdezo.emobile.Fragments.Fragment_WillDo_Oreder;
import com.ixdezo.emobile.Utils.ObjectAnimatorUtil;
import com.ixdezo.emobile.Utils.ScreenUtil;
import com.example.chihuoquan.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

public class MySaleMenuActivity extends FragmentActivity{
	private List<Fragment> fragmentlist = new ArrayList<Fragment>();
	Fragment_All_Oreder willAll;
	Fragment_WillComment_Oreder willComment;
	Fragment_WillDo_Oreder willDo;
	
	
	// 三个选项卡对应textview
	@ViewInject(R.id.tv_introduce)
	private TextView tv_willDo;
	@ViewInject(R.id.tv_commit)
	private TextView tv_willComment;
	@ViewInject(R.id.tv_menu)
	private TextView tv_all;
	@ViewInject(R.id.tv_line)
	private TextView tv_line;

	/**
	 * Underline width and its left margin within one third of the screen, in pixels; initRedLine
	 * sets them once, before the first tab choice.
	 */
	private int line_width = 0;
	private int line_width_off = 0;
	private int lint_height = 0;
	private int text_type = 0;
	/**
	 * fromX holds where the underline stopped last time, so each animation starts from the current
	 * position rather than from zero.
	 */
	private int fromX = 0;
	private int toX = 0;
	private Context context;

	private ViewPager vp_main;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_my_receive_order);
		// Injection must run before initView, because initRedLine and setdetails_infoChoose use
		// the injected tv_line and tab labels.
		ViewUtils.inject(this);
		context=this;
		initView();
	}

	private void initView() {
		// 点击事件加载
		vp_main = (ViewPager) findViewById(R.id.vp_main);
		ImageView top_view_back = (ImageView) findViewById(R.id.top_view_back);
		final TextView top_view_title = (TextView) findViewById(R.id.top_view_title);
		top_view_title.setText("卖出的美食");
		//头部点击事件
		top_view_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				MySaleMenuActivity.this.finish();
			}
		});
		willDo = new Fragment_WillDo_Oreder();
		willAll=new Fragment_All_Oreder();
		willComment = new Fragment_WillComment_Oreder();
		// This order fixes the page indices: 0 is willDo, 1 is willComment and 2 is willAll,
		// matching the label coloured for each index.
		fragmentlist.add(willDo);
		fragmentlist.add(willComment);
		fragmentlist.add(willAll);
		vp_main.setAdapter(new FragmentStatePagerAdapter(
				getSupportFragmentManager()) {

			@Override
			public int getCount() {
				return fragmentlist.size();
			}

			public android.support.v4.app.Fragment getItem(int position) {
				return fragmentlist.get(position);
			}
		});


		vp_main.setCurrentItem(0);
		initRedLine();
		vp_main.setOnPageChangeListener(new OnPageLins());
	}

	private void initRedLine() {
		// 获取item的宽度
		line_width = ScreenUtil.dip2px(context, 32);
		lint_height = ScreenUtil.dip2px(context, 2);
		// 计算偏移量
		line_width_off=(ScreenUtil.getScreenWidth(context)/3-line_width)/2;		
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(line_width, lint_height);
		tv_line.setLayoutParams(layoutParams);
		setdetails_infoChoose(0);
	}

	// 菜单切换
	private void setdetails_infoChoose(int i) {
		tv_willDo.setTextColor(getResources().getColor(R.color.black));
		tv_willComment.setTextColor(getResources().getColor(R.color.black));
		tv_all.setTextColor(getResources().getColor(R.color.black));
		if (i == 0) {
			tv_willDo.setTextColor(getResources().getColor(R.color.red));
			toX=line_width_off;
		} else if (i == 1) {
			tv_willComment.setTextColor(getResources().getColor(R.color.red));
			toX=line_width_off*3+line_width;
		} else if (i == 2) {
			tv_all.setTextColor(getResources().getColor(R.color.red));
			toX=line_width_off*5+line_width*2;
		}
		ObjectAnimatorUtil.setTranslationX(tv_line, fromX, toX);
		fromX = toX;
		text_type = i;
	}

	@OnClick({ R.id.tv_introduce, R.id.tv_commit, R.id.tv_menu })
	private void onTheClick(View V) {
		switch (V.getId()) {
		case R.id.tv_introduce:
			// Changing the page also fires onPageSelected, which repeats the same choice. By the
			// second call fromX already equals toX, so the line does not move again.
			vp_main.setCurrentItem(0);
			setdetails_infoChoose(0);
			break;
		case R.id.tv_commit:
			vp_main.setCurrentItem(1);
			setdetails_infoChoose(1);
			break;
		case R.id.tv_menu:
			vp_main.setCurrentItem(2);
			setdetails_infoChoose(2);
			break;
		default:
			break;
		}
	}

	public class OnPageLins implements ViewPager.OnPageChangeListener {

		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		public void onPageScrollStateChanged(int arg0) {
		}

		public void onPageSelected(int arg0) {
			// Keeps the labels and underline in step when the user swipes instead of tapping a
			// tab.
			setdetails_infoChoose(arg0);
		}

	}

}
