/*
 * Creates like notices for a post owner and pages through the current user's like notices, by way
 * of NoticePages with kind "like". The liker's id is read from UserManager at call time, so a user
 * must be signed in. The created notice is read from response.notice with the same parse used for
 * listed pages.
 */
package com.velrivex.controller;

import android.content.Context;

import com.arrownock.social.IAnSocialCallback;
import com.velrivex.model.Likelist;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * "Liked your post" records: creates them (the current user is the one who liked) and lists the
 * current user's, newest first, page by page. Callbacks run on the main thread.
 */
public class LikelistManager extends NoticePages<Likelist> {

	public interface CreateLikeListCallback {
		void onSuccess(Likelist likelist);

		void onFailure(String error);
	}

	public interface FetchLikelistCallback extends Fetch<Likelist> {
	}

	public LikelistManager(Context ct) {
		super(ct, "like");
	}

	@Override
	Likelist parse(JSONObject notice) throws JSONException {
		// Builds a fresh Likelist for each notice, filled by its parseJSON.
		Likelist l = new Likelist();
		l.parseJSON(notice);
		return l;
	}

	/**
	 * A record for targetUserId (the post owner) that the current user liked post postId.
	 * customData is not used (every caller passes null).
	 */
	public void createLikeList(String targetUserId, String postContent, String postId,
			String customData, final CreateLikeListCallback cb) {
		// getCurrentUser() must return a user here.
		social.createLikeNotice(UserManager.getInstance(ct).getCurrentUser().userId, targetUserId,
				postId, postContent, new IAnSocialCallback() {
					@Override
					public void onSuccess(JSONObject result) {
						try {
							// A reply missing response or notice ends in onFailure with the
							// exception text.
							cb.onSuccess(parse(result.getJSONObject("response").getJSONObject("notice")));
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
