/*
 * Parses the status fields plus deposit for both calls, which share this one reply shape; fromJson
 * is its only mapping.
 */
package com.ixdezo.emobile.Protocol;

import com.external.activeandroid.DataBaseModel;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply of /order/deposit and /user/certify. deposit is the amount a cook pays to be certified.
 */
@Table(name = "usercertifyResponse")
public class usercertifyResponse extends DataBaseModel {
	@Column(name = "succeed")
	public int succeed;
	@Column(name = "error_code")
	public int error_code;
	@Column(name = "error_desc")
	public String error_desc;
	@Column(name = "deposit")
	public String deposit;

	/**
	 * Null input leaves the fields as they were.
	 */
	@Override
	public void fromJson(JSONObject value) throws JSONException {
		if (value == null)
			return;
		succeed = value.optInt("succeed");
		error_code = value.optInt("error_code");
		error_desc = value.optString("error_desc");
		// optString turns a numeric JSON value into its text form, and a missing key into empty
		// text.
		deposit = value.optString("deposit");
	}
}
