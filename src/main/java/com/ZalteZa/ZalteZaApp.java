/*
 * Application subclass that records itself in a static field during onCreate, so code such as
 * ImageUtil can reach getCacheDir without being passed a Context; it also offers a debug toast.
 */
package com.ZalteZa;

import android.app.Activity;
import android.app.Application;
import android.view.Gravity;

import com.ZalteZa.view.ToastView;

/**
 * Base Application of the framework. It keeps the running instance so that code without a Context
 * can reach the application context.
 */
public class ZalteZaApp extends Application {
	private static ZalteZaApp instance;

	/** The running application; null before onCreate. */
	public static ZalteZaApp getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	/**
	 * Debug aid for the development and test environments: tells the user that the screen talks to
	 * a debug server.
	 */
	public void showBug(Activity activity) {
		ToastView toast = new ToastView(activity, "当前为调试环境");
		// Centred with no offset, like the models' toasts.
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
}
