/*
 * Moves an order-confirmation request between JSON and a DataBaseModel table row. The request
 * carries uid, sid, ver and order_id. fromJson and toJson use the same four key names, so writing
 * out and reading back restores the same values.
 */
package com.ixdezo.emobile.Protocol;

import com.external.activeandroid.DataBaseModel;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "orderacceptRequest")
public class orderconfirmReceiveRequest extends DataBaseModel {
	@Column(name = "uid")
	public int uid;

	@Column(name = "sid")
	public String sid;

	@Column(name = "ver")
	public int ver;

	@Column(name = "order_id")
	public int order_id;

	/**
	 * A null object returns early and leaves the fields unchanged. An absent key gives 0 for an
	 * int field and an empty string for sid.
	 */
	public void fromJson(JSONObject obj) throws JSONException {
		if (obj == null)
			return;
		this.uid = obj.optInt("uid");
		this.sid = obj.optString("sid");
		this.ver = obj.optInt("ver");
		this.order_id = obj.optInt("order_id");

	}

	/**
	 * A null sid is left out of the result, because JSONObject.put with a null value removes the
	 * key.
	 */
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("uid", this.uid);
		localItemObject.put("sid", this.sid);
		localItemObject.put("ver", this.ver);
		localItemObject.put("order_id", this.order_id);

		return localItemObject;
	}

}
