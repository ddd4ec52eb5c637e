/*
 * Holds one like notification parsed from JSON. Unlike Community, it reads no record id or post
 * id.
 */
package com.velrivex.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A "liked your post" record. JSON form (a cloud notice of kind "like"): {id, actorName,
 * actorPhotoUrl?, user, postId, postContent?, createdAt}.
 */
public class Likelist {
	/** The user the record is for (the post owner). */
	public Users owner;
	/** Avatar of the user who liked. */
	public String myPhotoUrl;
	/** Display name of the user who liked. */
	public String who_do;
	public String post_comtent;
	/** Epoch milliseconds. */
	public long createdAt;

	public void parseJSON(JSONObject json) throws JSONException {
		// user, actorName and createdAt are required; the photo and the post text are null when
		// absent.
		owner = new Users(json.getJSONObject("user"));
		myPhotoUrl = json.optString("actorPhotoUrl", null);
		who_do = json.getString("actorName");
		post_comtent = json.optString("postContent", null);
		createdAt = json.getLong("createdAt");
	}
}
