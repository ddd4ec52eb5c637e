/*
 * Static wrappers that differ only in how long the toast stays.
 */
package com.ixdezo.emobile.Utils;

import android.widget.Toast;

import com.ZalteZa.ZalteZaApp;

/**
 * Toasts shown with the application context, so callers need no Context.
 */
public class ToastUtils {

	public static void showShort(String text) {
		// Must be called on a thread with a Looper, because Toast.makeText requires one.
		Toast.makeText(ZalteZaApp.getInstance(), text, Toast.LENGTH_SHORT).show();
	}

	public static void showLong(String text) {
		Toast.makeText(ZalteZaApp.getInstance(), text, Toast.LENGTH_LONG).show();
	}
}
