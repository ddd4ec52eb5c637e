/*
 * Parses one page of trends: the status fields, the more flag, then each "trends" element becomes
 * a TRENDS through its fromJson, in array order. Its keys are those of trandscacheResponse plus
 * more, so either class can read the same reply JSON.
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
 * Reply of /foods/foodlist read as trends, and of /trends/goods-type-all.
 */
@Table(name = "trandslistResponse")
public class trandslistResponse extends DataBaseModel {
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
	public ArrayList<TRENDS> trends = new ArrayList<TRENDS>();

	/**
	 * Null input leaves the fields as they were. Items are appended to trends.
	 */
	@Override
	public void fromJson(JSONObject value) throws JSONException {
		if (value == null)
			return;
		succeed = value.optInt("succeed");
		error_code = value.optInt("error_code");
		error_desc = value.optString("error_desc");
		more = value.optInt("more");
		JSONArray subItemArray = value.optJSONArray("trends");
		// A missing or non-array "trends" adds nothing, and the page then simply looks empty with
		// no error.
		if (subItemArray != null) {
			for (int p = 0; p < subItemArray.length(); p++) {
				// getJSONObject throws JSONException for an element that is not an object,
				// stopping the parse after the items already added.
				JSONObject subItemObject = subItemArray.getJSONObject(p);
				TRENDS subItem = new TRENDS();
				subItem.fromJson(subItemObject);
				trends.add(subItem);
			}
		}
	}
}
