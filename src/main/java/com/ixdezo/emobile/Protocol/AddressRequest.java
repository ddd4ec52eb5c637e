/*
 * Carries the address calls' fields in both directions. toJson writes every field under its own
 * name, and fromJson reads them back with org.json's defaults. The Table and Column annotations
 * map the same fields to a local table through DataBaseModel.
 */
package com.ixdezo.emobile.Protocol;

import com.external.activeandroid.DataBaseModel;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request of the /order/* address calls. aid is the address id; each call sets only the fields it
 * needs, and unset strings are left out of toJson.
 */
@Table(name = "AddressRequest")
public class AddressRequest extends DataBaseModel {
	@Column(name = "uid")
	public int uid;
	@Column(name = "sid")
	public String sid;
	@Column(name = "aid")
	public int aid;
	@Column(name = "true_name")
	public String true_name;// 收货人
	@Column(name = "mobile")
	public String mobile;
	@Column(name = "postcode")
	public String postcode;
	@Column(name = "area_name")
	public String area_name;// 省 市 区
	@Column(name = "address")
	public String address;// 详细地址
	@Column(name = "is_default")
	public int is_default;

	@Override
	public void fromJson(JSONObject value) throws JSONException {
		if (value == null)
			return;
		// opt getters never throw on missing keys: an absent int becomes 0 and an absent string
		// becomes an empty string, not null.
		uid = value.optInt("uid");
		sid = value.optString("sid");
		aid = value.optInt("aid");
		true_name = value.optString("true_name");
		mobile = value.optString("mobile");
		postcode = value.optString("postcode");
		area_name = value.optString("area_name");
		address = value.optString("address");
		is_default = value.optInt("is_default");
	}

	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		// Ints are always written, so an unset aid or is_default goes out as 0.
		localItemObject.put("uid", uid);
		// org.json's put with a null value removes the key, which is how unset strings drop out of
		// the JSON.
		localItemObject.put("sid", sid);
		localItemObject.put("aid", aid);
		localItemObject.put("true_name", true_name);
		localItemObject.put("mobile", mobile);
		localItemObject.put("postcode", postcode);
		localItemObject.put("area_name", area_name);
		localItemObject.put("address", address);
		localItemObject.put("is_default", is_default);
		return localItemObject;
	}
}
