/*
 * Maps one comment between JSON and fields, handing the nested text and author to CONTENT and
 * SIMPLE_USER, whose own fromJson and toJson handle those parts. Both directions use the key "id"
 * for comment_id, so a parsed comment serialises back in the same shape.
 */
package com.ixdezo.emobile.Protocol;

import com.external.activeandroid.DataBaseModel;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One review of a food or order: what commentsendRequest sent (content, rank), who wrote it and
 * when. The JSON key "id" is read into comment_id.
 */
@Table(name = "COMMENT")
public class COMMENT extends DataBaseModel {
	@Column(name = "comment_id")
	public int comment_id;
	@Column(name = "content")
	public CONTENT content;
	@Column(name = "rank")
	public int rank;// 评分
	@Column(name = "created_at")
	public String created_at;
	@Column(name = "user")
	public SIMPLE_USER user;// 评论人

	/**
	 * Null input leaves the fields as they were. Otherwise content and user are always new
	 * objects, even when their keys are absent.
	 */
	@Override
	public void fromJson(JSONObject value) throws JSONException {
		if (value == null)
			return;
		comment_id = value.optInt("id");
		CONTENT obj = new CONTENT();
		obj.fromJson(value.optJSONObject("content"));
		content = obj;
		// An absent rank reads as 0, outside the 1 to 5 that OrderModel.comment sends.
		rank = value.optInt("rank");
		created_at = value.optString("created_at");
		SIMPLE_USER u = new SIMPLE_USER();
		u.fromJson(value.optJSONObject("user"));
		user = u;
	}

	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("id", comment_id);
		// After fromJson, content and user are always present, so these checks only matter for
		// objects filled in by hand.
		if (content != null) {
			localItemObject.put("content", content.toJson());
		}
		localItemObject.put("rank", rank);
		// A null created_at removes the key rather than writing a null.
		localItemObject.put("created_at", created_at);
		if (user != null) {
			localItemObject.put("user", user.toJson());
		}
		return localItemObject;
	}
}
