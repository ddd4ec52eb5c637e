/*
 * Holds one post comment, filled in field by field from JSON.
 */
package com.velrivex.model;

import org.json.JSONException;
import org.json.JSONObject;

/** One comment on a post. JSON form: {id, postId, content, createdAt, user, replyUser?}. */
public class Comments {
	public String commentId;
	public String postId;
	public String content;
	/** Epoch milliseconds. */
	public long createdAt;
	/** The author. */
	public Users owner;
	/** The user this comment replies to; null for a plain comment. */
	public Users replyUser;

	/**
	 * Keys read with get are required and throw JSONException when missing, leaving the fields set
	 * before that point filled in. content and replyUser come back null when absent.
	 */
	public void parseJSON(JSONObject json) throws JSONException {
		commentId = json.getString("id");
		postId = json.getString("postId");
		content = json.optString("content", null);
		createdAt = json.getLong("createdAt");
		owner = new Users(json.getJSONObject("user"));
		JSONObject reply = json.optJSONObject("replyUser");
		replyUser = reply == null ? null : new Users(reply);
	}
}
