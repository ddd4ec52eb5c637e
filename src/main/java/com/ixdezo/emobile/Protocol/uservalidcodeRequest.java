/*
 * Carries a phone number and a verification code as a persisted model. fromJson reads them from
 * JSON, and toJson writes them back, leaving out null strings but always including ver.
 */
package com.ixdezo.emobile.Protocol;

import com.external.activeandroid.DataBaseModel;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "uservalidcodeRequest")
public class uservalidcodeRequest extends DataBaseModel {

	public uservalidcodeRequest() {
	}

	@Column(name = "ver")
	public int ver;
	@Column(name = "mobile_phone")
	public String mobile_phone;
	@Column(name = "verify_code")
	public String verify_code;
	

	@Override
	public void fromJson(JSONObject localItemObject) throws JSONException {
		// Null input changes nothing; absent keys yield empty strings and ver 0, which toJson will
		// then emit rather than skip.
		if (localItemObject != null) {
			this.mobile_phone = localItemObject.optString("mobile_phone");
			this.ver = localItemObject.optInt("ver");
			this.verify_code = localItemObject.optString("verify_code");
		}
	}

	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();

		if ((this.mobile_phone != null)) {
			localItemObject.put("mobile_phone", this.mobile_phone);
		}

		localItemObject.put("ver", this.ver);

		if ((this.verify_code != null)) {
			localItemObject.put("verify_code", this.verify_code);
		}

		return localItemObject;
	}

}
