/*
 * Parses a page of foods: first the succeed/error status fields, then each element of the "foods"
 * array becomes a FOODS through that class's fromJson and is added in array order. There is no
 * paging flag in this reply shape.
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
 * Reply of /foods/foodlist: one page of foods.
 */
@Table(name = "foodslistResponse")
public class foodslistResponse extends DataBaseModel {
	@Column(name = "succeed")
	public int succeed;
	@Column(name = "error_code")
	public int error_code;
	@Column(name = "error_desc")
	public String error_desc;
	/**
	 * Has no column; it is filled only by fromJson.
	 */
	public ArrayList<FOODS> foods = new ArrayList<FOODS>();

	/**
	 * Null input leaves the fields as they were. Items are appended to foods.
	 */
	@Override
	public void fromJson(JSONObject value) throws JSONException {
		if (value == null)
			return;
		succeed = value.optInt("succeed");
		error_code = value.optInt("error_code");
		error_desc = value.optString("error_desc");
		JSONArray subItemArray = value.optJSONArray("foods");
		// A missing or non-array "foods" adds nothing and is not treated as an error.
		if (subItemArray != null) {
			for (int p = 0; p < subItemArray.length(); p++) {
				// An element that is not an object throws JSONException, leaving the foods before
				// it in the list.
				JSONObject subItemObject = subItemArray.getJSONObject(p);
				FOODS subItem = new FOODS();
				subItem.fromJson(subItemObject);
				foods.add(subItem);
			}
		}
	}
}
