package com.velrivex.controller;

import android.content.Context;

import com.arrownock.social.AnSocial;
import com.arrownock.social.IAnSocialCallback;
import com.velrivex.model.Likelist;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * "Liked your post" records: creates them (the current user is the one who liked) and lists the
 * current user's, newest first, page by page. Callbacks run on the main thread.
 */
public class LikelistManager {
	public static final int PAGE_SIZE = 10;

	private final Context ct;
	private final AnSocial social = new AnSocial();
	private List<Likelist> loaded = new ArrayList<Likelist>();
	private int page;
	private int total;

	public interface CreateLikeListCallback {
		void onSuccess(Likelist likelist);

		void onFailure(String error);
	}

	public interface FetchLikelistCallback {
		void onFinish(List<Likelist> data);

		void onFailure(String errorMsg);
	}

	public LikelistManager(Context ct) {
		this.ct = ct;
	}

	/**
	 * A record for targetUserId (the post owner) that the current user liked post postId.
	 * customData is not used (every caller passes null).
	 */
	public void createCommunityTest(String targetUserId, String postContent, String postId,
			String customData, final CreateLikeListCallback cb) {
		social.createLikeNotice(UserManager.getInstance(ct).getCurrentUser().userId, targetUserId,
				postId, postContent, new IAnSocialCallback() {
					@Override
					public void onSuccess(JSONObject result) {
						try {
							Likelist l = new Likelist();
							l.parseJSON(result.getJSONObject("response").getJSONObject("notice"));
							cb.onSuccess(l);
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

	/** First page of the current user's records. */
	public void init(FetchLikelistCallback cb) {
		load(1, cb);
	}

	public boolean canLoadMore() {
		return page > 0 && loaded.size() < total;
	}

	/** Next page; cb gets a new list of all records loaded so far. */
	public void loadMore(FetchLikelistCallback cb) {
		load(page + 1, cb);
	}

	private void load(final int p, final FetchLikelistCallback cb) {
		social.getNotices("like", UserManager.getInstance(ct).getCurrentUser().userId, p,
				PAGE_SIZE, new IAnSocialCallback() {
					@Override
					public void onSuccess(JSONObject result) {
						try {
							JSONObject r = result.getJSONObject("response");
							List<Likelist> list = p == 1 ? new ArrayList<Likelist>()
									: new ArrayList<Likelist>(loaded);
							JSONArray a = r.getJSONArray("notices");
							for (int i = 0; i < a.length(); i++) {
								Likelist l = new Likelist();
								l.parseJSON(a.getJSONObject(i));
								list.add(l);
							}
							loaded = list;
							page = p;
							total = r.getInt("total");
							cb.onFinish(new ArrayList<Likelist>(loaded));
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
