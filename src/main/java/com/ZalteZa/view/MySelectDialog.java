/*
 * Uses the same pattern with two choices: the constructor inflates a two-option layout into a
 * themed Dialog, and the caller fills the option labels and sets listeners on the rows.
 */
package com.ZalteZa.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.chihuoquan.R;

public class MySelectDialog {
	public LinearLayout select1;
	public LinearLayout select2;
	public TextView tv_select1;
	public TextView tv_select2;
	/**
	 * The dialog is private, so callers can control it only through show and dismiss, unlike the
	 * other dialog wrappers.
	 */
	private Dialog dialog;

	public MySelectDialog(Context context) {
		View view = View.inflate(context, R.layout.select_dialog, null);
		select1 = (LinearLayout) view.findViewById(R.id.ly_select1);
		select2 = (LinearLayout) view.findViewById(R.id.ly_select2);
		tv_select1=(TextView)view.findViewById(R.id.tv_select1);
		tv_select2=(TextView)view.findViewById(R.id.tv_select2);
		dialog = new Dialog(context, R.style.dialog);
		dialog.setContentView(view);

		// 手指触碰Dialog外部时，是否撤销Dialog，默认为true
		dialog.setCanceledOnTouchOutside(true);
	}

	public void show() {
		dialog.show();
	}

	public void dismiss() {
		dialog.dismiss();
	}
}
