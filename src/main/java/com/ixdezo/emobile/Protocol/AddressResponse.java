/*
 * Parses the address calls' reply into status fields, the address list kept as raw text, and one
 * nested ADDRESS built by its own fromJson. There is no toJson, so it is only read.
 */
package com.ixdezo.emobile.Protocol;

import com.external.activeandroid.DataBaseModel;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply of the /order/* address calls (and of /user/changelocation). addresslist holds the text of
 * the JSON array of addresses (/order/address-list); address is the one address of
 * /order/address-detail.
 */
@Table(name = "AddressResponse")
public class AddressResponse extends DataBaseModel {
	@Column(name = "succeed")
	public int succeed;
	@Column(name = "error_code")
	public int error_code;
	@Column(name = "error_desc")
	public String error_desc;
	/**
	 * The array as text; callers parse it with new JSONArray(addresslist).
	 */
	@Column(name = "addresslist")
	public String addresslist;
	@Column(name = "address")
	public ADDRESS address;

	/**
	 * Null input leaves the fields as they were. Otherwise address is always a new ADDRESS, even
	 * when the key is absent.
	 */
	@Override
	public void fromJson(JSONObject value) throws JSONException {
		if (value == null)
			return;
		succeed = value.optInt("succeed");
		error_code = value.optInt("error_code");
		error_desc = value.optString("error_desc");
		// optString returns an array's JSON text, or an empty string when the key is absent. new
		// JSONArray("") throws, so an empty value needs checking before parsing.
		addresslist = value.optString("addresslist");
		ADDRESS obj = new ADDRESS();
		// optJSONObject yields null when the key is missing or not an object. ADDRESS.fromJson
		// then returns at once, leaving every field of the new ADDRESS null.
		obj.fromJson(value.optJSONObject("address"));
		address = obj;
	}

	/**
	 * One delivery address. area_name is the region text, address the street part, and
	 * address_detail the two together.
	 */
	@Table(name = "ADDRESS")
	public static class ADDRESS extends DataBaseModel {
		@Column(name = "true_name")
		public String true_name;
		@Column(name = "mobile")
		public String mobile;
		@Column(name = "area_name")
		public String area_name;
		@Column(name = "address")
		public String address;
		@Column(name = "address_detail")
		public String address_detail;

		@Override
		public void fromJson(JSONObject value) throws JSONException {
			if (value == null)
				return;
			// Once an object is given, absent keys become empty strings, so null fields only come
			// from a missing address object.
			true_name = value.optString("true_name");
			mobile = value.optString("mobile");
			area_name = value.optString("area_name");
			address = value.optString("address");
			address_detail = value.optString("address_detail");
		}
	}
}
