/*
 * Creates comment and reply notice records through the social client, and pages through the
 * current user's own records by way of NoticePages with kind "comment". The sender's user id is
 * read from UserManager when the call is made, so a user must be signed in first. The created
 * record is read from response.notice with the same parse used for listed pages. Every failure
 * reaches cb as a single message string.
 */
package com.velrivex.controller;

import android.content.Context;

import com.arrownock.social.IAnSocialCallback;
import com.velrivex.model.Community;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * "Commented on / replied to you" records: creates them (the current user is the one who
 * commented) and lists the current user's, newest first, page by page. Callbacks run on the main
 * thread.
 */
public class CommunityManager extends NoticePages<Community> {

	public interface CreateCommunityCallback {
		void onSuccess(Community community);

		void onFailure(String error);
	}

	public interface FetchCommunitiesCallback extends Fetch<Community> {
	}

	public CommunityManager(Context ct) {
		super(ct, "comment");
	}

	@Override
	Community parse(JSONObject notice) throws JSONException {
		// Builds a fresh Community for each notice; NoticePages calls this for every element of a
		// page.
		Community c = new Community();
		c.parseJSON(notice);
		return c;
	}

	/**
	 * A record for targetUserId about the current user's comment commentText on post postId.
	 * type is "1" for a comment, "2" for a reply. customData is not used (every caller passes null).
	 */
	public void createCommunity(String myPhotoUrl, String postContent, String targetUserId,
			String postId, String commentText, String type, String customData,
			final CreateCommunityCallback cb) {
		// Needs a signed-in user, because getCurrentUser() must return a user here.
		social.createCommentNotice(UserManager.getInstance(ct).getCurrentUser().userId, myPhotoUrl,
				targetUserId, postId, postContent, commentText, type, new IAnSocialCallback() {
					@Override
					public void onSuccess(JSONObject result) {
						try {
							// A reply that lacks response or notice ends in onFailure with the
							// exception text instead of throwing.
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
