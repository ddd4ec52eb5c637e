/*
 * Shared request plumbing for the app's models. ajax records a callback as in flight, and each
 * reply then passes through callback(cb, …), which clears that record and any progress dialog.
 * After that, post's callback chooses between read plus the listeners and the error toast.
 * Subclasses add request methods that call post and override read to keep reply data in fields
 * that their listeners then read.
 */
package com.ZalteZa.model;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.Gravity;

import com.ZalteZa.view.MyProgressDialog;
import com.ZalteZa.view.ToastView;
import com.androidquery.callback.AjaxStatus;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the app's models. A model builds a BeeCallback with a url relative to the server
 * (e.g. "/order/address-list"), sends it with ajax or ajaxProgress (POST of the params), and its
 * callback first calls callback(cb, url, jo, status), then either OnMessageResponse (forwarded to
 * every listener) or callback(url, error_code, error_desc).
 * shared/editor are the "user_info" preferences, where the app keeps its user state.
 */
public class BaseModel {

	public static final String PREFS_NAME = "user_info";

	protected Context mContext;
	protected SharedPreferences shared;
	protected SharedPreferences.Editor editor;

	/**
	 * Listeners are notified in the order they were added; the contains check in
	 * addResponseListener keeps a listener from hearing a reply twice.
	 */
	private ArrayList<BusinessResponse> businessResponseArrayList = new ArrayList<BusinessResponse>();
	/** Requests in flight: callback -> relative url. */
	private Map<BeeCallback<JSONObject>, String> sending = new HashMap<BeeCallback<JSONObject>, String>();
	/**
	 * Only callbacks sent through ajaxProgress from an Activity get an entry here, and
	 * callback(cb, …) removes it.
	 */
	private Map<BeeCallback<JSONObject>, MyProgressDialog> progressDialogs = new HashMap<BeeCallback<JSONObject>, MyProgressDialog>();

	public BaseModel(Context context) {
		mContext = context;
		shared = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		editor = shared.edit();
	}

	public void addResponseListener(BusinessResponse listener) {
		if (!businessResponseArrayList.contains(listener)) {
			businessResponseArrayList.add(listener);
		}
	}

	/** Forwards a reply to every listener. */
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		// Iterates over a copy so that a listener can add or remove listeners while it is being
		// notified without breaking the loop.
		for (BusinessResponse listener : new ArrayList<BusinessResponse>(businessResponseArrayList)) {
			listener.OnMessageResponse(url, jo, status);
		}
	}

	/**
	 * Runs first for every reply: the request is no longer in flight, its progress dialog goes
	 * away, and a failed request or a reply without a body is reported.
	 */
	public void callback(BeeCallback<JSONObject> cb, String url, JSONObject jo, AjaxStatus status) {
		// Done first, so the request stops counting as in flight and its dialog is gone even when
		// the reply is empty or a later step throws.
		sending.remove(cb);
		MyProgressDialog dialog = progressDialogs.remove(cb);
		if (dialog != null) {
			dialog.dismiss();
		}
		if (jo == null) {
			// A status code other than 200 counts as a network failure. A 200 without a body is
			// blamed on the server's data, and a null status is treated the same as 200.
			String text = (status != null && status.getCode() != HttpURLConnection.HTTP_OK) ? "网络错误" : "服务器返回数据错误";
			showToast(text);
		}
	}

	/** A reply with succeed != 1: shows the server's error description. */
	public void callback(String url, int errorCode, String errorDesc) {
		// An empty or missing description shows nothing.
		if (errorDesc != null && errorDesc.length() > 0) {
			showToast(errorDesc);
		}
	}

	/** POSTs the callback's params to the server base URL + its relative url. */
	protected void ajax(BeeCallback<JSONObject> cb) {
		// The url is recorded before BeeQuery makes it absolute, so the map holds the relative url
		// that isSendingMessage is asked about.
		sending.put(cb, cb.getUrl());
		new BeeQuery(mContext).ajax(cb);
	}

	/** Like ajax, with a progress dialog while the request is in flight (only for an Activity). */
	protected void ajaxProgress(BeeCallback<JSONObject> cb) {
		// A dialog needs an Activity window; with any other Context the request goes out without
		// one.
		if (mContext instanceof Activity) {
			MyProgressDialog dialog = new MyProgressDialog(mContext, "请稍候...");
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
			progressDialogs.put(cb, dialog);
		}
		ajax(cb);
	}

	/**
	 * Posts the params to the relative url (under a progress dialog when progress is set). A reply
	 * with succeed == 1 is first read into the model, then goes to the listeners; any other shows the
	 * server's error.
	 */
	protected void post(String url, Map<String, Object> params, boolean progress) {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				try {
					BaseModel.this.callback(this, url, jo, status);
					// An empty reply was already reported by the call above, so listeners never
					// get a null body from post.
					if (jo == null) return;
					// A missing succeed reads as 0 and so counts as a failure.
					if (jo.optInt("succeed") == 1) {
						// read runs first so that listeners find the model's fields already
						// updated from this reply.
						read(url, jo);
						BaseModel.this.OnMessageResponse(url, jo, status);
					} else {
						BaseModel.this.callback(url, jo.optInt("error_code"), jo.optString("error_desc"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		// type(JSONObject.class) makes AQuery hand the body to the callback as the JSONObject jo.
		cb.url(url).type(JSONObject.class).params(params);
		if (progress) {
			ajaxProgress(cb);
		} else {
			ajax(cb);
		}
	}

	/** A request that writes itself as JSON, e.g. a Protocol request's toJson. */
	protected interface JsonRequest {
		JSONObject toJson() throws JSONException;
	}

	/** Posts the request as the one "json" parameter, as post(url, params, progress) does. */
	protected void post(String url, JsonRequest request, boolean progress) {
		Map<String, Object> params = new HashMap<String, Object>();
		try {
			// The whole request travels as one JSON string under the key json; if toJson throws,
			// the map stays empty and the request is still posted.
			params.put("json", request.toJson().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		post(url, params, progress);
	}

	/** Takes what a succeeded reply to post carries into the model, before the listeners hear of it. */
	protected void read(String url, JSONObject jo) throws JSONException {
	}

	/** True while a request to this relative url (e.g. "/foods/foodlist") is in flight. */
	protected boolean isSendingMessage(String url) {
		// Compares against the relative urls stored by ajax, so with two requests to the same url
		// it stays true until both have replied.
		return sending.containsValue(url);
	}

	private void showToast(String text) {
		ToastView toast = new ToastView(mContext, text);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
}
