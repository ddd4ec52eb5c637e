/*
 * Maps an order-info response between JSON and a DataBaseModel row. The response holds a success
 * flag, a nested ORDER_PUBLIC_INFO, and an error code and text. The nested order is read and
 * written through its own fromJson and toJson.
 */
package com.ixdezo.emobile.Protocol;

import com.external.activeandroid.DataBaseModel;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "orderinfoResponse")
public class orderinfoResponse extends DataBaseModel {
	@Column(name = "succeed")
	public int succeed;

	@Column(name = "order_info")
	public ORDER_PUBLIC_INFO order_info;

	@Column(name = "error_code")
	public int error_code;

	@Column(name = "error_desc")
	public String error_desc;

	public void fromJson(JSONObject obj) throws JSONException {
		if (obj == null)
			return;

		this.succeed = obj.optInt("succeed");

		// A new ORDER_PUBLIC_INFO is assigned here even when "order_info" is absent and
		// optJSONObject passes null. As a result, order_info is never null once fromJson has run
		// past the null check.
		ORDER_PUBLIC_INFO temp_order = new ORDER_PUBLIC_INFO();
		temp_order.fromJson(obj.optJSONObject("order_info"));
		this.order_info = temp_order;

		this.error_code = obj.optInt("error_code");
		this.error_desc = obj.optString("error_desc");
	}

	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();

		localItemObject.put("succeed", this.succeed);
		// Because fromJson always fills order_info, a parsed response writes an "order_info" key
		// back out. The key is skipped only when the field was never set.
		if (this.order_info != null) {
			localItemObject.put("order_info", this.order_info.toJson());
		}

		localItemObject.put("error_code", this.error_code);
		localItemObject.put("error_desc", this.error_desc);

		return localItemObject;
	}

}
