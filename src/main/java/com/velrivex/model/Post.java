/*
 * Holds a post and its likes, built by parseJSON; myLike finds a given user's like by comparing
 * user ids.
 */
package com.velrivex.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A wall post with its likes. JSON form: {id, user, content?, photoUrls?, createdAt, likeCount,
 * commentCount, likes[]}.
 */
public class Post implements Serializable {
	private static final long serialVersionUID = 1L;

	public String postId;
	public Users owner;
	public String content;
	/** Comma-separated photo URLs; may be null. */
	public String photoUrls;
	public int commentCount;
	public int likeCount;
	/** Epoch milliseconds. */
	public long createdAt;
	public List<Like> likes = new ArrayList<Like>();

	public void parseJSON(JSONObject json) throws JSONException {
		postId = json.getString("id");
		owner = new Users(json.getJSONObject("user"));
		content = json.optString("content", null);
		photoUrls = json.optString("photoUrls", null);
		commentCount = json.getInt("commentCount");
		likeCount = json.getInt("likeCount");
		createdAt = json.getLong("createdAt");
		// A fresh list, so parsing into an existing Post replaces its likes instead of adding to
		// them.
		likes = new ArrayList<Like>();
		// likes is a required key; a missing array, or a like without id or user, throws
		// JSONException partway through.
		JSONArray a = json.getJSONArray("likes");
		for (int i = 0; i < a.length(); i++) {
			Like l = new Like();
			l.parseJSON(a.getJSONObject(i));
			likes.add(l);
		}
	}

	/** The like of that user on this post, or null (also for a null user). */
	public Like myLike(Users user) {
		if (user == null) {
			return null;
		}
		for (Like l : likes) {
			// Owners from Like.parseJSON always have a userId, because id is a required key. E.g.
			// with likes by u1 and u2, asking for u2 returns the second like.
			if (l.owner.userId.equals(user.userId)) {
				return l;
			}
		}
		return null;
	}
}
