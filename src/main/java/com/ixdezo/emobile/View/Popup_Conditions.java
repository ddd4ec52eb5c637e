/*
 * Shows a popup half the screen wide that lists five fixed sort orders, by price both ways, by
 * rating, by review count and by attention. The row the user taps is passed to the listener set
 * through setTheOnItemClickListener. The constructor inflates the layout, sizes and styles the
 * window, and installs a touch handler that closes the popup on taps above the share_ll block. It
 * then fills the list.
 */
package com.ixdezo.emobile.View;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.ixdezo.emobile.Utils.ScreenUtil;
import com.example.chihuoquan.R;

public class Popup_Conditions extends PopupWindow {
	private LayoutInflater layoutInflater;
	private View view;
	/**
	 * Row labels. A tapped row's position indexes this same array, so the order here is both the
	 * order shown and the order reported.
	 */
	private static final String[] strs = {"价格从高到低", "价格从低到高", "按好评数排列", "按评论数排列", "按关注度排列"};
	private Context context;
	private ListView listView;

	public Popup_Conditions(Context context) {
		super(context);
		layoutInflater = LayoutInflater.from(context);
		view = layoutInflater.inflate(R.layout.popup_conditions, null, false);
		this.context = context;
		setContentView(view);
		listView = (ListView) view.findViewById(R.id.listView1);

		// Half the screen width, e.g. 540 px on a screen 1080 px wide; the height follows the list
		// content.
		setWidth(ScreenUtil.getScreenWidth(context) / 2);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable, so the window takes key and touch input, including the back key that
		// dismisses it.
		setFocusable(true);
		setAnimationStyle(R.style.mypopwindow_anim_style_right_in_out);
		ColorDrawable dw = new ColorDrawable(0xb0000000);  //设置弹出窗体背景颜色为半透明
		setBackgroundDrawable(dw);
		// view添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Anything above the top of share_ll counts as outside the choice area. The
				// position is read on each touch, so it reflects the laid-out view.
				int height = view.findViewById(R.id.share_ll).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						popupDismiss();
					}
				}
				// Returning true consumes every touch on the content view, including touches that
				// do not dismiss.
				return true;
			}
		});
		initListView();
	}

	private void initListView() {

		listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, strs));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				// The listener is checked on every click, so it may be set after the popup is
				// built or left null.
				if (theOnItemClickListener != null) {
					theOnItemClickListener.onItemClick(position, strs[position]);
				}
			}
		});
	}

	private TheOnItemClickListener theOnItemClickListener;

	public void popupDismiss() {
		dismiss();
	}

	@Override
	public void setOnDismissListener(OnDismissListener onDismissListener) {
		super.setOnDismissListener(onDismissListener);
	}

	//Listener
	public void setTheOnItemClickListener(TheOnItemClickListener theOnItemClickListener) {
		this.theOnItemClickListener = theOnItemClickListener;
	}

	//Listener接口
	public interface TheOnItemClickListener {
		public void onItemClick(int position, String name);
	}
}
