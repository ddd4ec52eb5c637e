/*
 * Holds a user parsed from JSON. id, username and clientId are required and throw JSONException
 * when missing; firstName and photoUrl become null when absent.
 */
package com.velrivex.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A user of the social cloud. JSON form: {id, username, clientId, firstName?, photoUrl?}.
 */
public class Users implements Serializable {
	private static final long serialVersionUID = 1L;

	public String userId;
	/** IM client id, the address for chat messages and notices. */
	public String clientId;
	public String userName;
	/** Display name; may be null. */
	public String firstName;
	public String userPhotoUrl;

	public Users() {
	}

	/**
	 * Parses at once, so a constructor that returns has set all three required fields.
	 */
	public Users(JSONObject json) throws JSONException {
		parseJSON(json);
	}

	public void parseJSON(JSONObject json) throws JSONException {
		userId = json.getString("id");
		userName = json.getString("username");
		clientId = json.getString("clientId");
		firstName = json.optString("firstName", null);
		userPhotoUrl = json.optString("photoUrl", null);
	}
}
