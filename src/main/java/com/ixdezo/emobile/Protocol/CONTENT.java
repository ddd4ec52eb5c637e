/*
 * Wraps a comment's text as the object {text}, read and written under the same single key. It
 * nests inside both the outgoing comment request and a received COMMENT.
 */
package com.ixdezo.emobile.Protocol;

import com.external.activeandroid.DataBaseModel;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Body of a comment (commentsendRequest.content, COMMENT.content).
 */
@Table(name = "CONTENT")
public class CONTENT extends DataBaseModel {
	@Column(name = "text")
	public String text;// 评论文字

	@Override
	public void fromJson(JSONObject value) throws JSONException {
		if (value == null)
			return;
		// A missing key gives an empty string; a null object leaves text as it was.
		text = value.optString("text");
	}

	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("text", text);
		return localItemObject;
	}
}
