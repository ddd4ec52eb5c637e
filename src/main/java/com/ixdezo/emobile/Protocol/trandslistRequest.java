/*
 * Holds the query parameters of the trends calls and turns them into JSON with one key per field.
 * fromJson reads the same keys back, so a stored request can be restored and sent again.
 */
package com.ixdezo.emobile.Protocol;

import com.external.activeandroid.DataBaseModel;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request of the trends lists (/foods/foodlist) and of /trends/goods-type-all. page is always
 * written, so callers can remove it for the first page.
 */
@Table(name = "trandslistRequest")
public class trandslistRequest extends DataBaseModel {
	@Column(name = "uid")
	public int uid;
	@Column(name = "sid")
	public String sid;
	@Column(name = "count")
	public int count;
	@Column(name = "page")
	public int page;
	/**
	 * uid whose own trends are asked for.
	 */
	@Column(name = "is_my")
	public int is_my;
	@Column(name = "region_id")
	public int region_id;
	@Column(name = "type")
	public int type;
	@Column(name = "tag")
	public int tag;
	@Column(name = "search")
	public String search;

	@Override
	public void fromJson(JSONObject value) throws JSONException {
		if (value == null)
			return;
		// Missing numbers become 0 and missing text becomes empty text, so a restored request
		// sends zeros for absent keys rather than dropping them.
		uid = value.optInt("uid");
		sid = value.optString("sid");
		count = value.optInt("count");
		page = value.optInt("page");
		is_my = value.optInt("is_my");
		region_id = value.optInt("region_id");
		type = value.optInt("type");
		tag = value.optInt("tag");
		search = value.optString("search");
	}

	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("uid", uid);
		// A null sid or search is left out of the JSON, because put removes a key given null;
		// every int is always written, even when it is 0.
		localItemObject.put("sid", sid);
		localItemObject.put("count", count);
		localItemObject.put("page", page);
		localItemObject.put("is_my", is_my);
		localItemObject.put("region_id", region_id);
		localItemObject.put("type", type);
		localItemObject.put("tag", tag);
		localItemObject.put("search", search);
		return localItemObject;
	}
}
