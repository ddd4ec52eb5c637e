/*
 * Parses a profile reply: first the status fields, then the nested "user" object goes to
 * USER.fromJson, which also builds that user's avatar and location.
 */
package com.ixdezo.emobile.Protocol;

import com.external.activeandroid.DataBaseModel;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply of /user/profile. user is always a new USER after a non-null fromJson.
 */
@Table(name = "userprofileResponse")
public class userprofileResponse extends DataBaseModel {
	@Column(name = "succeed")
	public int succeed;
	@Column(name = "error_code")
	public int error_code;
	@Column(name = "error_desc")
	public String error_desc;
	@Column(name = "user")
	public USER user;

	/**
	 * Null input leaves the fields as they were.
	 */
	@Override
	public void fromJson(JSONObject value) throws JSONException {
		if (value == null)
			return;
		succeed = value.optInt("succeed");
		error_code = value.optInt("error_code");
		error_desc = value.optString("error_desc");
		USER obj = new USER();
		// A missing or non-object "user" gives null here, and USER.fromJson returns at once on
		// null, so user ends up as a blank USER with default fields rather than null.
		obj.fromJson(value.optJSONObject("user"));
		user = obj;
	}
}
