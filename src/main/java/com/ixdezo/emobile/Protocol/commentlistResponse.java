/*
 * Parses a comment-list reply: first the status fields, then each element of the "comments" array
 * becomes a COMMENT through its own fromJson. The list is never cleared, so one instance reused
 * across pages keeps growing with every page read.
 */
package com.ixdezo.emobile.Protocol;

import com.external.activeandroid.DataBaseModel;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply of /comment/foodlist: one page of comments.
 */
@Table(name = "commentlistResponse")
public class commentlistResponse extends DataBaseModel {
	@Column(name = "succeed")
	public int succeed;
	@Column(name = "error_code")
	public int error_code;
	@Column(name = "error_desc")
	public String error_desc;
	@Column(name = "more")
	public int more;// 是否有更多
	/**
	 * Has no column; it is filled only by fromJson.
	 */
	public ArrayList<COMMENT> comments = new ArrayList<COMMENT>();

	/**
	 * Null input leaves the fields as they were. Items are appended to comments.
	 */
	@Override
	public void fromJson(JSONObject value) throws JSONException {
		if (value == null)
			return;
		succeed = value.optInt("succeed");
		error_code = value.optInt("error_code");
		error_desc = value.optString("error_desc");
		more = value.optInt("more");
		JSONArray subItemArray = value.optJSONArray("comments");
		// A missing "comments" key, or a value that is not an array, leaves the list as it was.
		if (subItemArray != null) {
			for (int p = 0; p < subItemArray.length(); p++) {
				// getJSONObject throws JSONException for an element that is not an object, which
				// ends the parse with the earlier items already added.
				JSONObject subItemObject = subItemArray.getJSONObject(p);
				COMMENT subItem = new COMMENT();
				subItem.fromJson(subItemObject);
				comments.add(subItem);
			}
		}
	}
}
