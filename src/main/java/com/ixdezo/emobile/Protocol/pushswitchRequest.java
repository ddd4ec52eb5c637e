/*
 * Converts a push-switch request between JSON and a DataBaseModel table. The request holds the
 * switch value as an int, plus uid, sid, UUID and ver. Both directions use the same five keys.
 */
package com.ixdezo.emobile.Protocol;

import com.external.activeandroid.DataBaseModel;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "pushswitchRequest")
public class pushswitchRequest extends DataBaseModel {
	@Column(name = "push_switch")
	public int push_switch;

	@Column(name = "sid")
	public String sid;

	@Column(name = "uid")
	public int uid;

	@Column(name = "UUID")
	public String UUID;

	@Column(name = "ver")
	public int ver;

	/**
	 * Returns on null without touching the fields. push_switch, uid and ver become 0 when absent,
	 * and sid and UUID become empty strings.
	 */
	public void fromJson(JSONObject obj) throws JSONException {
		if (obj == null)
			return;
		this.push_switch = obj.optInt("push_switch");
		this.uid = obj.optInt("uid");
		this.sid = obj.optString("sid");
		this.UUID = obj.optString("UUID");
		this.ver = obj.optInt("ver");
	}

	/**
	 * Int keys are always written. A null sid or UUID is omitted, since JSONObject.put with a null
	 * value removes the key.
	 */
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("push_switch", this.push_switch);
		localItemObject.put("uid", this.uid);
		localItemObject.put("sid", this.sid);
		localItemObject.put("UUID", this.UUID);
		localItemObject.put("ver", this.ver);
		return localItemObject;
	}
}
