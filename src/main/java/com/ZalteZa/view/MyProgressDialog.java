/*
 * Title-less dialog from the progress_dialog layout with one text line; BaseModel shows one for
 * each request sent through ajaxProgress.
 */
package com.ZalteZa.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.example.chihuoquan.R;

/**
 * A small dialog with a spinner and one line of text; setText changes the text while it is shown.
 */
public class MyProgressDialog extends Dialog {

	private TextView textView;

	public MyProgressDialog(Context context, String text) {
		super(context);
		// Must come before setContentView, because a window feature cannot be requested once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.progress_dialog);
		textView = (TextView) findViewById(R.id.progress_dialog_text);
		textView.setText(text);
	}

	public void setText(String text) {
		textView.setText(text);
	}
}
