/*
 * Pairs a like's id with the user who gave it; both keys are required, so parseJSON throws
 * JSONException when either is missing.
 */
package com.velrivex.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/** One like on a post. JSON form: {id, user, createdAt}. */
public class Like implements Serializable {
	private static final long serialVersionUID = 1L;

	public String likeId;
	public Users owner;

	public void parseJSON(JSONObject json) throws JSONException {
		likeId = json.getString("id");
		owner = new Users(json.getJSONObject("user"));
	}
}
