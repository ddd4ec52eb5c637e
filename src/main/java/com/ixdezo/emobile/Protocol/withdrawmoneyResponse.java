/*
 * Reads the reply of the withdraw-password check: the status fields and one flag, each given its
 * optInt or optString default when the key is missing.
 */
package com.ixdezo.emobile.Protocol;

import com.external.activeandroid.DataBaseModel;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply of /withdraw/ispwd: ispwd is 1 when the user has set a withdraw password.
 */
@Table(name = "withdrawmoneyResponse")
public class withdrawmoneyResponse extends DataBaseModel {
	@Column(name = "succeed")
	public int succeed;
	@Column(name = "error_code")
	public int error_code;
	@Column(name = "error_desc")
	public String error_desc;
	@Column(name = "ispwd")
	public int ispwd;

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
		// A missing key gives 0, so both an absent flag and any value other than 1 read as "not
		// set".
		ispwd = value.optInt("ispwd");
	}
}
