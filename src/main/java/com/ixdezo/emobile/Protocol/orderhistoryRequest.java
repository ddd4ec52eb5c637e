/*
 * Converts an order-history request holding uid, sid, ver and order_id between JSON and a
 * DataBaseModel table. The parse and build methods mirror each other key for key.
 */
package com.ixdezo.emobile.Protocol;

import com.external.activeandroid.DataBaseModel;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "orderhistoryRequest")
public class orderhistoryRequest extends DataBaseModel {
	@Column(name = "uid")
	public int uid;

	@Column(name = "sid")
	public String sid;

	@Column(name = "ver")
	public int ver;

	@Column(name = "order_id")
	public int order_id;

	/**
	 * Returns at once on null. An optInt call coerces a numeric string, so "order_id":"42" gives
	 * 42, while a missing or non-numeric value gives 0.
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
	 * Builds a fresh object on each call, so later edits to it do not touch this model. A null sid
	 * is dropped from the output.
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
