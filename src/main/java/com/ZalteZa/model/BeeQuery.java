/*
 * AQuery that resolves relative request urls against the configured server before sending, so
 * models only ever name paths.
 */
package com.ZalteZa.model;

import android.content.Context;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.example.chihuoquan.R;

/**
 * The app's AQuery: a url starting with "/" is taken as relative to the server base URL, which
 * is the setting R.string.server_url (res/values/config.xml).
 */
public class BeeQuery extends AQuery {

	/** Production. 2 (development) and 3 (test) are the debug environments (see SplashActivity). */
	public static final int ENVIRONMENT_PRODUCTION = 1;

	public BeeQuery(Context context) {
		super(context);
	}

	public static int environment() {
		// Always returns production; no other environment value is returned here.
		return ENVIRONMENT_PRODUCTION;
	}

	/** The server base URL, e.g. http://host/app/public/api, with no trailing slash. */
	public static String serverUrl(Context context) {
		return context.getString(R.string.server_url);
	}

	@Override
	public <K> AQuery ajax(AjaxCallback<K> callback) {
		String url = callback.getUrl();
		if (url != null && url.startsWith("/")) {
			// Rewrites the callback's own url, so the url the callback later reports is the full
			// one, which is why listeners match with endsWith. For example, "/order/info" becomes
			// server_url + "/order/info", while an absolute url is left alone.
			callback.url(serverUrl(getContext()) + url);
		}
		return super.ajax(callback);
	}
}
