/*
 * Creates a full-screen translucent popup from the popup_share layout that closes when the user
 * taps above its share_ll block.
 */
package com.ixdezo.emobile.View;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.example.chihuoquan.R;
import com.lidroid.xutils.ViewUtils;

public class Popup_Share extends PopupWindow {
	private LayoutInflater layoutInflater;
	private View view;

	public Popup_Share(Context context) {
		super(context);
		layoutInflater = LayoutInflater.from(context);
		view = layoutInflater.inflate(R.layout.popup_share, null, false);
		// Runs xUtils view injection on the inflated view, using the given context.
		ViewUtils.inject(context, view);
		setContentView(view);
		// Matching the parent in both directions lets the translucent backdrop cover the whole
		// screen behind the share panel.
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setFocusable(true);
		setAnimationStyle(R.style.mypopwindow_anim_style);
		ColorDrawable dw = new ColorDrawable(0xb0000000);  //设置弹出窗体背景颜色为半透明
		setBackgroundDrawable(dw);
		// view添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Taps whose y lies above share_ll's top edge, in the content view's coordinates,
				// dismiss the popup on release. Every touch is consumed either way.
				int height = view.findViewById(R.id.share_ll).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						popupDismiss();
					}
				}
				return true;
			}
		});
	}

	public void popupDismiss() {
		dismiss();
	}

	@Override
	public void setOnDismissListener(OnDismissListener onDismissListener) {
		super.setOnDismissListener(onDismissListener);
	}
}
