/*
 * Drives the footer of a paged list, switching which of its loading, finished, failed and no-more
 * panels is visible. setFootLoadTipsInit inflates the footer layout and stores its child views in
 * static fields. The other methods only toggle those shared fields, so an init call must come
 * first or they fail with a NullPointerException. Each init replaces the fields, so only the most
 * recently inflated footer is controlled.
 */
package com.ixdezo.emobile.Utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.example.chihuoquan.R;

public class LoatMoreUtils {

	/**
	 * Static references shared by all callers; they point into the last footer inflated.
	 */
	public static LinearLayout lvFoot_ll_loading;
	public static LinearLayout lvFoot_ll_finish;
	public static LinearLayout lvFoot_ll_fail;
	public static LinearLayout lvFoot_ll_nomoreinfo;
	public static View view_line;

	public static void setFootLoadTipsInit(Context context) {
		// Inflated with no parent and without attaching, so the footer is not placed in any list
		// here.
		View footView = LayoutInflater.from(context).inflate(R.layout.lv_foot, null, false);
		view_line = footView.findViewById(R.id.view_line);
		lvFoot_ll_loading = (LinearLayout) footView.findViewById(R.id.ll_loading);
		lvFoot_ll_finish = (LinearLayout) footView.findViewById(R.id.ll_finish);
		lvFoot_ll_fail = (LinearLayout) footView.findViewById(R.id.ll_fail);
		lvFoot_ll_nomoreinfo = (LinearLayout) footView.findViewById(R.id.ll_noinfo);
		view_line.setVisibility(View.VISIBLE);
		lvFoot_ll_loading.setVisibility(View.GONE);
		lvFoot_ll_finish.setVisibility(View.VISIBLE);
		lvFoot_ll_fail.setVisibility(View.GONE);
		lvFoot_ll_nomoreinfo.setVisibility(View.GONE);

	}

	/**
	 * Same as the one-argument form, except the divider takes the given visibility, such as
	 * View.GONE, instead of always View.VISIBLE.
	 */
	public static void setFootLoadTipsInit(Context context, int isViewLinevisibility) {
		View footView = LayoutInflater.from(context).inflate(R.layout.lv_foot, null, false);
		view_line = footView.findViewById(R.id.view_line);
		lvFoot_ll_loading = (LinearLayout) footView.findViewById(R.id.ll_loading);
		lvFoot_ll_finish = (LinearLayout) footView.findViewById(R.id.ll_finish);
		lvFoot_ll_fail = (LinearLayout) footView.findViewById(R.id.ll_fail);
		lvFoot_ll_nomoreinfo = (LinearLayout) footView.findViewById(R.id.ll_noinfo);
		view_line.setVisibility(isViewLinevisibility);
		lvFoot_ll_loading.setVisibility(View.GONE);
		lvFoot_ll_finish.setVisibility(View.VISIBLE);
		lvFoot_ll_fail.setVisibility(View.GONE);
		lvFoot_ll_nomoreinfo.setVisibility(View.GONE);

	}

	public static void setFootLoadTipsOnScroll() {
		lvFoot_ll_finish.setVisibility(View.GONE);
		lvFoot_ll_loading.setVisibility(View.VISIBLE);
		lvFoot_ll_fail.setVisibility(View.GONE);
		lvFoot_ll_nomoreinfo.setVisibility(View.GONE);
	}

	public static void setFootLoadTipsSuccess() {
		lvFoot_ll_finish.setVisibility(View.VISIBLE);
		lvFoot_ll_loading.setVisibility(View.GONE);
		lvFoot_ll_fail.setVisibility(View.GONE);
		lvFoot_ll_nomoreinfo.setVisibility(View.GONE);
	}

	public static void setFootLoadTipsFail() {
		lvFoot_ll_finish.setVisibility(View.GONE);
		lvFoot_ll_loading.setVisibility(View.GONE);
		lvFoot_ll_fail.setVisibility(View.VISIBLE);
		lvFoot_ll_nomoreinfo.setVisibility(View.GONE);
	}

	/**
	 * Unlike the other states, this hides all four panels, leaving the divider line as init set
	 * it.
	 */
	public static void setFootLoadTipsNOInfo() {
		lvFoot_ll_finish.setVisibility(View.GONE);
		lvFoot_ll_loading.setVisibility(View.GONE);
		lvFoot_ll_fail.setVisibility(View.GONE);
		lvFoot_ll_nomoreinfo.setVisibility(View.GONE);
	}

	public static void setFootLoadTipsNOMoreInfo() {
		lvFoot_ll_finish.setVisibility(View.GONE);
		lvFoot_ll_loading.setVisibility(View.GONE);
		lvFoot_ll_fail.setVisibility(View.GONE);
		lvFoot_ll_nomoreinfo.setVisibility(View.VISIBLE);
	}
}
