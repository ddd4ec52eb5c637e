/*
 * Wraps one Toast that uses the toast_view layout. show cancels whatever ToastView showed last, so
 * quick messages replace each other instead of queuing.
 */
package com.ZalteZa.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.example.chihuoquan.R;

/**
 * A toast with the app's own text view. The static toast is the one last shown; showing a new
 * ToastView replaces it on screen.
 */
public class ToastView {

	/**
	 * Shared by all instances and public; within this class only show writes it.
	 */
	public static Toast toast;

	private Toast mToast;

	public ToastView(Context context, String text) {
		View view = LayoutInflater.from(context).inflate(R.layout.toast_view, null);
		TextView textView = (TextView) view.findViewById(R.id.toast_text);
		textView.setText(text);
		// makeText supplies a toast with the short duration, and setView then swaps its default
		// view for the inflated one, which holds the same text.
		mToast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
		mToast.setView(view);
	}

	public void setGravity(int gravity, int xOffset, int yOffset) {
		mToast.setGravity(gravity, xOffset, yOffset);
	}

	public void setDuration(int duration) {
		mToast.setDuration(duration);
	}

	public void show() {
		if (toast != null) {
			toast.cancel();
		}
		toast = mToast;
		mToast.show();
	}
}
