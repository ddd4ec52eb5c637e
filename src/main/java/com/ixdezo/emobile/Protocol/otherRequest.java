/*
 * Wraps a single content string. fromJson reads it, with an empty string when the key is absent,
 * and toJson writes it back under the same key.
 */
package com.ixdezo.emobile.Protocol;

import com.external.activeandroid.DataBaseModel;
import com.external.activeandroid.annotation.Column;

import org.json.JSONException;
import org.json.JSONObject;

public class otherRequest extends DataBaseModel {

	@Column(name = "content")
	public String content;

	public void fromJson(JSONObject obj) throws JSONException {
		if (obj == null)
			return;

		this.content = obj.optString("content");

	}

	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();

		// A null content, as before any fromJson call, leaves the key out, because put with null
		// removes it.
		localItemObject.put("content", this.content);

		return localItemObject;
	}

}
