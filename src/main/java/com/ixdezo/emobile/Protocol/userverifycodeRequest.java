/*
 * Persisted request model holding only a phone number and ver. fromJson reads both keys, and
 * toJson always writes ver but writes mobile_phone only when it is not null.
 */
package com.ixdezo.emobile.Protocol;

import com.external.activeandroid.DataBaseModel;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "userverifycodeRequest")
public class userverifycodeRequest extends DataBaseModel {

	@Column(name = "ver")
	public int ver;
	@Column(name = "mobile_phone")
	public String mobile_phone;

	public userverifycodeRequest() {

	}

	@Override
	public void fromJson(JSONObject localItemObject) throws JSONException {
		// With null input the fields keep their values; otherwise a missing key gives an empty
		// string or 0.
		if (localItemObject != null) {
			this.mobile_phone = localItemObject.optString("mobile_phone");
			this.ver = localItemObject.optInt("ver");
		}

	}

	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();

		if ((this.mobile_phone != null)) {
			localItemObject.put("mobile_phone", this.mobile_phone);
		}

		localItemObject.put("ver", this.ver);

		return localItemObject;
	}

}
