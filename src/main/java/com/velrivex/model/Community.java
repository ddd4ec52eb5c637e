/*
 * Holds one comment or reply notification parsed from JSON; the fields only carry values.
 */
package com.velrivex.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A "commented on / replied to you" record. JSON form (a cloud notice of kind "comment"): {id, type,
 * actorName, actorPhotoUrl?, user, postId, postContent?, comment?, createdAt}.
 */
public class Community {
	/** Record id. */
	public String communityId;
	/** The post id. */
	public String postId;
	/** The user the record is for (the target). */
	public Users owner;
	/** Avatar of the user who commented. */
	public String myPhotoUrl;
	/** Display name of the user who commented. */
	public String who_do;
	/** "1" comment, "2" reply. */
	public String type;
	public String commentComent;
	public String post_comtent;
	/** Epoch milliseconds. */
	public long createdAt;

	/**
	 * id, postId, user, actorName and createdAt are required. When one is absent, JSONException
	 * leaves the earlier fields set. The photo, type, comment and post text are null when absent,
	 * and type keeps the raw string.
	 */
	public void parseJSON(JSONObject json) throws JSONException {
		communityId = json.getString("id");
		postId = json.getString("postId");
		owner = new Users(json.getJSONObject("user"));
		myPhotoUrl = json.optString("actorPhotoUrl", null);
		who_do = json.getString("actorName");
		type = json.optString("type", null);
		commentComent = json.optString("comment", null);
		post_comtent = json.optString("postContent", null);
		createdAt = json.getLong("createdAt");
	}
}
