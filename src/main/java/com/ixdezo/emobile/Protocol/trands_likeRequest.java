/*
 * Converts a like request between JSON and a DataBaseModel table. The request holds uid, sid, the
 * target id, type and ver, which are read and written in matching pairs.
 */
package com.ixdezo.emobile.Protocol;

import com.external.activeandroid.DataBaseModel;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "trands_likeRequest")
public class trands_likeRequest extends DataBaseModel {
	@Column(name = "uid")
	public int uid;

	@Column(name = "sid")
	public String sid;

	/**
	 * The field id has the column name "tid" but uses the JSON key "id". It is held as a string,
	 * so a numeric id such as 15 is read as "15".
	 */
	@Column(name = "tid")
	public String id;

	@Column(name = "type")
	public int type;

	@Column(name = "ver")
	public int ver;

	/**
	 * Returns on null. Otherwise an absent id or sid becomes an empty string and an absent int
	 * becomes 0.
	 */
	public void fromJson(JSONObject obj) throws JSONException {
		if (obj == null)
			return;

		this.id = obj.optString("id");
		this.type = obj.optInt("type");
		this.uid = obj.optInt("uid");
		this.sid = obj.optString("sid");
		this.ver = obj.optInt("ver");
	}

	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("uid", this.uid);
		localItemObject.put("sid", this.sid);
		localItemObject.put("id", this.id);
		localItemObject.put("type", this.type);
		localItemObject.put("ver", this.ver);
		return localItemObject;
	}

}
