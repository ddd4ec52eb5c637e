package com.velrivex.controller;

import android.content.Context;

import com.arrownock.social.AnSocial;
import com.arrownock.social.IAnSocialCallback;
import com.velrivex.model.Community;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * "Commented on / replied to you" records: creates them (the current user is the one who
 * commented) and lists the current user's, newest first, page by page. Callbacks run on the main
 * thread.
 */
public class CommunityManager {
	public static final int PAGE_SIZE = 10;

	private final Context ct;
	private final AnSocial social = new AnSocial();
	private List<Community> loaded = new ArrayList<Community>();
	private int page;
	private int total;

	public interface CreateCommunityCallback {
		void onSuccess(Community community);

		void onFailure(String error);
	}

	public interface FetchCommunitiesCallback {
		void onFinish(List<Community> communities);

		void onFailure(String errorMsg);
	}

	public CommunityManager(Context ct) {
		this.ct = ct;
	}

	/**
	 * A record for targetUserId about the current user's comment commentText on post postId.
	 * type is "1" for a comment, "2" for a reply. customData is not used (every caller passes null).
	 */
	public void createCommunityTest(String myPhotoUrl, String postContent, String targetUserId,
			String postId, String commentText, String type, String customData,
			final CreateCommunityCallback cb) {
		social.createCommentNotice(UserManager.getInstance(ct).getCurrentUser().userId, myPhotoUrl,
				targetUserId, postId, postContent, commentText, type, new IAnSocialCallback() {
					@Override
					public void onSuccess(JSONObject result) {
						try {
							Community c = new Community();
							c.parseJSON(result.getJSONObject("response").getJSONObject("notice"));
							cb.onSuccess(c);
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
	public void init(FetchCommunitiesCallback cb) {
		load(1, cb);
	}

	public boolean canLoadMore() {
		return page > 0 && loaded.size() < total;
	}

	/** Next page; cb gets a new list of all records loaded so far. */
	public void loadMore(FetchCommunitiesCallback cb) {
		load(page + 1, cb);
	}

	private void load(final int p, final FetchCommunitiesCallback cb) {
		social.getNotices("comment", UserManager.getInstance(ct).getCurrentUser().userId, p,
				PAGE_SIZE, new IAnSocialCallback() {
					@Override
					public void onSuccess(JSONObject result) {
						try {
							JSONObject r = result.getJSONObject("response");
							List<Community> list = p == 1 ? new ArrayList<Community>()
									: new ArrayList<Community>(loaded);
							JSONArray a = r.getJSONArray("notices");
							for (int i = 0; i < a.length(); i++) {
								Community c = new Community();
								c.parseJSON(a.getJSONObject(i));
								list.add(c);
							}
							loaded = list;
							page = p;
							total = r.getInt("total");
							cb.onFinish(new ArrayList<Community>(loaded));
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
