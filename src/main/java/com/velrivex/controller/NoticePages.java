/*
 * Pages are fetched by kind and by the current user's id. Page 1 replaces the accumulated list;
 * later pages append to a copy of it. After each load the page number and the server's total are
 * recorded, and canLoadMore compares against them. loadMore asks for page + 1, so it continues
 * from the last page that succeeded.
 */
package com.velrivex.controller;

import android.content.Context;

import com.arrownock.social.AnSocial;
import com.arrownock.social.IAnSocialCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The current user's notice records of one kind ("comment" or "like"), newest first, page by page.
 * Each page hands over a new list holding all records loaded so far. Callbacks run on the main thread.
 */
public abstract class NoticePages<T> {
	/**
	 * This is the size requested per page; canLoadMore relies on total rather than on a short
	 * page.
	 */
	public static final int PAGE_SIZE = 10;

	public interface Fetch<T> {
		void onFinish(List<T> data);

		void onFailure(String errorMsg);
	}

	protected final Context ct;
	protected final AnSocial social = new AnSocial();
	private final String kind;
	/**
	 * Replaced after each successful load rather than mutated, so lists already handed out stay
	 * unchanged.
	 */
	private List<T> loaded = new ArrayList<T>();
	/**
	 * Stays 0 until a first page succeeds, which keeps canLoadMore false.
	 */
	private int page;
	private int total;

	NoticePages(Context ct, String kind) {
		this.ct = ct;
		this.kind = kind;
	}

	/** One record read from its JSON. */
	abstract T parse(JSONObject notice) throws JSONException;

	/** First page of the current user's records. */
	public void init(Fetch<T> cb) {
		load(1, cb);
	}

	public boolean canLoadMore() {
		// Example: with total 23 and two pages loaded, 20 < 23 gives true; after the third page,
		// 23 < 23 gives false.
		return page > 0 && loaded.size() < total;
	}

	/** Next page; cb gets a new list of all records loaded so far. */
	public void loadMore(Fetch<T> cb) {
		load(page + 1, cb);
	}

	private void load(final int p, final Fetch<T> cb) {
		social.getNotices(kind, UserManager.getInstance(ct).getCurrentUser().userId, p, PAGE_SIZE,
				new IAnSocialCallback() {
					@Override
					public void onSuccess(JSONObject result) {
						try {
							JSONObject r = result.getJSONObject("response");
							// Built before any field changes, so a failure while reading notices
							// leaves loaded, page and total as they were.
							List<T> list = p == 1 ? new ArrayList<T>() : new ArrayList<T>(loaded);
							JSONArray a = r.getJSONArray("notices");
							for (int i = 0; i < a.length(); i++) {
								list.add(parse(a.getJSONObject(i)));
							}
							loaded = list;
							page = p;
							total = r.getInt("total");
							cb.onFinish(new ArrayList<T>(loaded));
						} catch (JSONException e) {
							cb.onFailure(e.toString());
						}
					}

					@Override
					public void onFailure(JSONObject result) {
						cb.onFailure(WallManager.message(result));
					}
				});
	}
}
