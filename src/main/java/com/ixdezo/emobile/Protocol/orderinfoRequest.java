/*
 * Holds an order-info lookup request (uid, sid, ver, order_id) and converts it to and from JSON
 * with matching key names. It also serves as a DataBaseModel row.
 */
package com.ixdezo.emobile.Protocol;

import com.external.activeandroid.DataBaseModel;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "orderinfoRequest")
public class orderinfoRequest extends DataBaseModel {
	@Column(name = "uid")
	public int uid;

	@Column(name = "sid")
	public String sid;

	@Column(name = "ver")
	public int ver;
	@Column(name = "order_id")
	public int order_id;

	/**
	 * On a null object the fields keep their earlier values. An absent int becomes 0 and an absent
	 * sid becomes an empty string.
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
	 * All three int keys are always written, but a null sid is omitted, since put with null
	 * removes the name.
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
