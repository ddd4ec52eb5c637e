/*
 * Maps a service-category list request between JSON and a DataBaseModel table. The request holds
 * uid, sid, service_category_id and ver, read and written under matching key names.
 */
package com.ixdezo.emobile.Protocol;

import com.external.activeandroid.DataBaseModel;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "servicecategorylistRequest")
public class servicecategorylistRequest extends DataBaseModel {
	@Column(name = "uid")
	public int uid;

	@Column(name = "sid")
	public String sid;

	@Column(name = "service_category_id")
	public int service_category_id;

	@Column(name = "ver")
	public int ver;

	/**
	 * On null the method returns at once. An absent or non-numeric service_category_id becomes 0,
	 * and a numeric string such as "7" becomes 7.
	 */
	public void fromJson(JSONObject obj) throws JSONException {
		if (obj == null)
			return;
		this.uid = obj.optInt("uid");
		this.sid = obj.optString("sid");
		this.service_category_id = obj.optInt("service_category_id");
		this.ver = obj.optInt("ver");
	}

	/**
	 * Writes all four fields. sid is dropped if it is null.
	 */
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("uid", this.uid);
		localItemObject.put("sid", this.sid);
		localItemObject.put("service_category_id", this.service_category_id);
		localItemObject.put("ver", this.ver);
		return localItemObject;
	}
}
