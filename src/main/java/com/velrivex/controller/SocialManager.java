/*
 * Static helpers that create and fetch comments through one shared social client and keep a
 * comment list per post. fetchRemoteComment replaces a post's list wholesale. createComment
 * appends to that list only if the post was fetched before, and getLocalComment fails until then.
 * Each successful create also raises the comment count on the caller's Post and on WallManager's
 * stored copy, so screens holding either object show the same count.
 */
package com.velrivex.controller;

import android.content.Context;

import com.arrownock.social.AnSocial;
import com.arrownock.social.IAnSocialCallback;
import com.velrivex.model.Comments;
import com.velrivex.model.Post;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Comments of posts: create, fetch, and a local store of each post's comments (oldest first) filled
 * by every fetch and create. Callbacks run on the main thread.
 */
public class SocialManager {
	private static final AnSocial social = new AnSocial();
	/** Comments by post id; used on the main thread. */
	private static final Map<String, List<Comments>> localComments = new HashMap<String, List<Comments>>();

	public static interface FetchCommentCallback {
		void onSuccess(List<Comments> data);

		void onFailure();
	}

	/**
	 * Comment of userId on postId, replying to replyUserId (null for a plain comment). Success:
	 * response.comment. The post's comment count goes up in the cloud, in post and in the local
	 * post store.
	 */
	public static void createComment(final Post post, Context ct, final String postId,
			String replyUserId, String userId, String content, final IAnSocialCallback cb) {
		social.createComment(postId, userId, content, replyUserId, new IAnSocialCallback() {
			@Override
			public void onSuccess(JSONObject result) {
				try {
					Comments c = new Comments();
					c.parseJSON(result.getJSONObject("response").getJSONObject("comment"));
					// A post that was never fetched has no list, so the new comment is not stored
					// locally.
					List<Comments> list = localComments.get(postId);
					if (list != null) {
						list.add(c);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Example: a post showing 3 comments shows 4 afterwards.
				post.commentCount++;
				Post local = WallManager.localPost(postId);
				// The identity check stops the count from rising twice when the caller's post is
				// the stored object itself.
				if (local != null && local != post) {
					local.commentCount++;
				}
				cb.onSuccess(result);
			}

			@Override
			public void onFailure(JSONObject result) {
				cb.onFailure(result);
			}
		});
	}

	/** Fetches the comments of the post (oldest first) into the local store. */
	public static void fetchRemoteComment(Context ct, final String postId,
			final FetchCommentCallback cb) {
		social.getComments(postId, new IAnSocialCallback() {
			@Override
			public void onSuccess(JSONObject result) {
				try {
					JSONArray a = result.getJSONObject("response").getJSONArray("comments");
					List<Comments> list = new ArrayList<Comments>();
					for (int i = 0; i < a.length(); i++) {
						Comments c = new Comments();
						c.parseJSON(a.getJSONObject(i));
						list.add(c);
					}
					// Replaces any earlier list, including comments that createComment appended to
					// it.
					localComments.put(postId, list);
					// The callback gets a copy, so changes it makes do not reach the store.
					cb.onSuccess(new ArrayList<Comments>(list));
				} catch (JSONException e) {
					e.printStackTrace();
					cb.onFailure();
				}
			}

			@Override
			public void onFailure(JSONObject result) {
				cb.onFailure();
			}
		});
	}

	/** The locally stored comments of the post; a failure when none were fetched yet. */
	public static void getLocalComment(String postId, FetchCommentCallback cb) {
		List<Comments> list = localComments.get(postId);
		if (list == null) {
			cb.onFailure();
			return;
		}
		// This is also a copy, taken from the stored list.
		cb.onSuccess(new ArrayList<Comments>(list));
	}
}
