/*
 * Each instance pages through posts for its wallId and userIds, accumulating them in loaded and
 * recording page and total for canLoadMore. store parses each post and puts it in the static
 * localPosts map. Feeds, like toggles and single-post fetches therefore all refresh the copy that
 * other screens and SocialManager read. Like toggles and deletes also patch loaded in place, and a
 * delete lowers total so canLoadMore stays in step. message turns a failure reply into text for
 * the other managers in this package.
 */
package com.velrivex.controller;

import android.content.Context;

import com.arrownock.social.AnSocial;
import com.arrownock.social.IAnSocialCallback;
import com.velrivex.model.Like;
import com.velrivex.model.Post;
import com.velrivex.model.Users;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts of one wall: those on wall wallId, or those by the authors in userIds. Loads them page by
 * page (newest first), toggles likes and deletes posts. Every post it receives is also kept in a
 * local store shared by all WallManagers (read by isHaveLocal / getLocal*). Callbacks run on the
 * main thread.
 */
public class WallManager {
	public static final int PAGE_SIZE = 10;

	/** Local store of posts by id; used on the main thread. */
	private static final Map<String, Post> localPosts = new HashMap<String, Post>();

	private final Context ct;
	private final String wallId;
	private final Set<String> userIds;
	private final AnSocial social = new AnSocial();
	/**
	 * Set through setOnLikeListener; it may stay null, which triggerLikeButton checks for.
	 */
	private LikeCallback likeListener;
	private ConmmentCallback commentListener;
	/**
	 * Replaced on every successful load; like toggles and deletes patch it in place.
	 */
	private List<Post> loaded = new ArrayList<Post>();
	private int page;
	private int total;

	/** likeId is the id of the like when one was created, null when the like was removed. */
	public interface LikeCallback {
		void onSuccess(Post post, String likeId);

		void onFailure(Post post);
	}

	public interface ConmmentCallback {
		void onSuccess(JSONObject json);

		void onFailure(JSONObject json);
	}

	public interface FetchPostsCallback {
		void onFinish(List<Post> data);

		void onFailure(String errorMsg);
	}

	public interface LikesCallback {
		void onSuccess(List<Like> data);

		void onFailure(String errorMsg);
	}

	/**
	 * wallId and userIds select the posts (either may be null); type tells a circle feed (0) from a
	 * single user's wall or a detail screen (1) and does not change what is loaded.
	 */
	public WallManager(Context ct, String wallId, Set<String> userIds, int type) {
		this.ct = ct;
		this.wallId = wallId;
		this.userIds = userIds;
	}

	/** Called with the post and the like id each time triggerLikeButton creates a like. */
	public void setOnLikeListener(LikeCallback listener) {
		likeListener = listener;
	}

	/** Kept for the comment results of this wall; nothing on the wall reports one yet. */
	public void setOnCommentListener(ConmmentCallback listener) {
		commentListener = listener;
	}

	/** First page; the list loaded so far is replaced by it. */
	public void fetchRemotePosts(FetchPostsCallback cb) {
		load(1, cb);
	}

	/** Next page; cb gets a new list of all posts loaded so far. */
	public void loadMore(FetchPostsCallback cb) {
		load(page + 1, cb);
	}

	public boolean canLoadMore() {
		// Example: with total 15, after page 1 the check is 10 < 15, so more can load; after page
		// 2 holds 15 posts, it is false.
		return page > 0 && loaded.size() < total;
	}

	private void load(final int p, final FetchPostsCallback cb) {
		social.getPosts(wallId, userIds, p, PAGE_SIZE, new IAnSocialCallback() {
			@Override
			public void onSuccess(JSONObject result) {
				try {
					JSONObject r = result.getJSONObject("response");
					// Page 1 starts over; later pages extend a copy of what was loaded. A post
					// whose id is already in the list is skipped, so a post that shifted to the
					// next page between requests appears once.
					List<Post> list = p == 1 ? new ArrayList<Post>() : new ArrayList<Post>(loaded);
					JSONArray a = r.getJSONArray("posts");
					for (int i = 0; i < a.length(); i++) {
						// Stored even when skipped as a duplicate, so the local store gets the
						// newer data.
						Post post = store(a.getJSONObject(i));
						if (indexOf(list, post.postId) < 0) {
							list.add(post);
						}
					}
					loaded = list;
					page = p;
					total = r.getInt("total");
					cb.onFinish(new ArrayList<Post>(loaded));
				} catch (JSONException e) {
					cb.onFailure(e.toString());
				}
			}

			@Override
			public void onFailure(JSONObject result) {
				cb.onFailure(message(result));
			}
		});
	}

	/**
	 * Likes the post for me, or removes my like if the cloud has one. cb gets the updated post (and
	 * the like id when one was created); the like listener is called as well for a created like.
	 */
	public void triggerLikeButton(Users me, final Post post, final LikeCallback cb) {
		social.toggleLike(post.postId, me.userId, new IAnSocialCallback() {
			@Override
			public void onSuccess(JSONObject result) {
				Post updated;
				String likeId;
				try {
					JSONObject r = result.getJSONObject("response");
					updated = store(r.getJSONObject("post"));
					JSONObject like = r.optJSONObject("like");
					// A reply without like means the toggle removed the like; a like without an id
					// throws and reports failure.
					likeId = like == null ? null : like.getString("id");
				} catch (JSONException e) {
					cb.onFailure(post);
					return;
				}
				// Only a post already loaded on this wall is swapped for the updated one.
				int i = indexOf(loaded, updated.postId);
				if (i >= 0) {
					loaded.set(i, updated);
				}
				cb.onSuccess(updated, likeId);
				// The listener hears only about created likes, and only after cb has run.
				if (likeId != null && likeListener != null) {
					likeListener.onSuccess(updated, likeId);
				}
			}

			@Override
			public void onFailure(JSONObject result) {
				cb.onFailure(post);
			}
		});
	}

	/** Posts content with the photos (may be empty) as me on this manager's wall. Success: response.post. */
	public void createPost(Users me, String content, List<byte[]> photos, IAnSocialCallback cb) {
		social.createPost(wallId, me.userId, content, photos, cb);
	}

	/** Deletes a post of the current user. */
	public void DeletPost(final String postId, final ConmmentCallback cb) {
		social.deletePost(postId, UserManager.getInstance(ct).getCurrentUser().userId,
				new IAnSocialCallback() {
					@Override
					public void onSuccess(JSONObject result) {
						// The post leaves the shared store and this wall. total drops by one only
						// when the post was loaded here, for example from 12 to 11.
						localPosts.remove(postId);
						int i = indexOf(loaded, postId);
						if (i >= 0) {
							loaded.remove(i);
							total--;
						}
						cb.onSuccess(result);
					}

					@Override
					public void onFailure(JSONObject result) {
						cb.onFailure(result);
					}
				});
	}

	public boolean isHaveLocal(String postId) {
		return localPosts.containsKey(postId);
	}

	/** cb gets a list holding the locally stored post, or a failure when it is not stored. */
	public void getLocalPostsById(String postId, FetchPostsCallback cb) {
		Post post = localPosts.get(postId);
		if (post == null) {
			cb.onFailure("post not stored locally");
			return;
		}
		List<Post> list = new ArrayList<Post>();
		list.add(post);
		cb.onFinish(list);
	}

	/** Fetches the post (with its likes) into the local store; cb gets a list holding it. */
	public void fetchRemotePostsById(String postId, final FetchPostsCallback cb) {
		social.getPost(postId, new IAnSocialCallback() {
			@Override
			public void onSuccess(JSONObject result) {
				try {
					List<Post> list = new ArrayList<Post>();
					list.add(store(result.getJSONObject("response").getJSONObject("post")));
					cb.onFinish(list);
				} catch (JSONException e) {
					cb.onFailure(e.toString());
				}
			}

			@Override
			public void onFailure(JSONObject result) {
				cb.onFailure(message(result));
			}
		});
	}

	/** The likes of the locally stored post. */
	public void getLocalLikesByPost(String postId, LikesCallback cb) {
		Post post = localPosts.get(postId);
		if (post == null) {
			cb.onFailure("post not stored locally");
			return;
		}
		// Returns a copy, so callers cannot change the stored post's likes.
		cb.onSuccess(new ArrayList<Like>(post.likes));
	}

	/** The locally stored post, or null (SocialManager keeps its comment count in step). */
	static Post localPost(String postId) {
		return localPosts.get(postId);
	}

	private static Post store(JSONObject json) throws JSONException {
		Post post = new Post();
		post.parseJSON(json);
		localPosts.put(post.postId, post);
		return post;
	}

	/** The index of the post with postId in list, or -1. */
	public static int indexOf(List<Post> list, String postId) {
		for (int i = 0; i < list.size(); i++) {
			// Linear scan by postId; the first match wins.
			if (list.get(i).postId.equals(postId)) {
				return i;
			}
		}
		return -1;
	}

	static String message(JSONObject failure) {
		// Uses meta.message when the reply has a meta object, and the whole reply as JSON text
		// otherwise. optString gives an empty string when meta has no message.
		return failure.optJSONObject("meta") != null ? failure.optJSONObject("meta").optString("message")
				: failure.toString();
	}
}
