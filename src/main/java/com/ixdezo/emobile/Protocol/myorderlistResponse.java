/*
 * Parses a page of order summaries: the status fields, the more flag, then each "orders" element
 * becomes an ORDER_PUBLIC_INFO in array order. One shape serves both the buyer list and the cook
 * list, and no field here records which of the two a page came from.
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
 * Reply of /order/order-list: one page of my orders (as buyer or as cook).
 */
@Table(name = "myorderlistResponse")
public class myorderlistResponse extends DataBaseModel {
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
	public ArrayList<ORDER_PUBLIC_INFO> orders = new ArrayList<ORDER_PUBLIC_INFO>();

	/**
	 * Null input leaves the fields as they were. Items are appended to orders.
	 */
	@Override
	public void fromJson(JSONObject value) throws JSONException {
		if (value == null)
			return;
		succeed = value.optInt("succeed");
		error_code = value.optInt("error_code");
		error_desc = value.optString("error_desc");
		// A missing "more" becomes 0, which reads the same as "no more pages".
		more = value.optInt("more");
		JSONArray subItemArray = value.optJSONArray("orders");
		if (subItemArray != null) {
			for (int p = 0; p < subItemArray.length(); p++) {
				// An element that is not an object throws JSONException after the earlier orders
				// have already been added.
				JSONObject subItemObject = subItemArray.getJSONObject(p);
				ORDER_PUBLIC_INFO subItem = new ORDER_PUBLIC_INFO();
				subItem.fromJson(subItemObject);
				orders.add(subItem);
			}
		}
	}
}
