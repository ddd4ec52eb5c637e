/*
 * Inflates the my_dialog layout, fills in the message and exposes both button views so the caller
 * can wire them.
 */
package com.ZalteZa.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.example.chihuoquan.R;

/**
 * Confirm dialog: a message and two buttons. The buttons do nothing until the caller sets their
 * listeners, and the caller dismisses the dialog.
 */
public class MyDialog extends Dialog {
	/**
	 * Public so callers can call setOnClickListener on the buttons directly; each listener must
	 * also dismiss the dialog itself.
	 */
	public TextView positive;
	public TextView negative;

	public MyDialog(Context context, String message) {
		// R.style.dialog gives the window its look, and the view is fully built before
		// setContentView.
		super(context, R.style.dialog);
		View view = View.inflate(context, R.layout.my_dialog, null);
		((TextView) view.findViewById(R.id.dialog_message)).setText(message);
		positive = (TextView) view.findViewById(R.id.dialog_positive);
		negative = (TextView) view.findViewById(R.id.dialog_negative);
		setContentView(view);
	}
}
