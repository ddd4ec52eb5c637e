/*
 * Holds the fields of a sign-up request as a persisted model and converts them to and from JSON.
 * fromJson copies every key from an incoming object and hands the nested location to LOCATION.
 * toJson writes the fields back, skipping any string or location that is null but always writing
 * ver. Because optString gives an empty string for a missing key, fromJson followed by toJson
 * emits every string key, with empty strings where the input had none.
 */
package com.ixdezo.emobile.Protocol;

import com.external.activeandroid.DataBaseModel;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "usersignupRequest")
public class usersignupRequest extends DataBaseModel {

	@Column(name = "ver")
	public int ver;
	@Column(name = "third_id")
	public String third_id;
	@Column(name = "avatar")
	public String avatar;
	@Column(name = "brief")
	public String brief;
	@Column(name = "password")
	public String password;
	@Column(name = "mobile")
	public String mobile;
	@Column(name = "pwd_new")
	public String pwd_new;
	@Column(name = "platform")
	public String platform;
	@Column(name = "nickname")
	public String nickname;
	@Column(name = "invite_code")
	public String invite_code;
	@Column(name = "mobile_phone")
	public String mobile_phone;
	/**
	 * Nested object, serialized through its own fromJson and toJson rather than as a plain value.
	 */
	@Column(name = "location")
	public LOCATION location;


	@Override
	public void fromJson(JSONObject localItemObject) throws JSONException {
		// A null argument leaves every field as it was; missing keys become empty strings and a
		// missing ver becomes 0.
		if (localItemObject != null) {
			this.third_id = localItemObject.optString("third_id");
			this.avatar = localItemObject.optString("avatar");
			this.brief = localItemObject.optString("brief");
			this.platform = localItemObject.optString("platform");
			this.mobile_phone = localItemObject.optString("mobile_phone");
			// A fresh LOCATION is built and assigned even when the input has no location key, so
			// location is set after any non-null input.
			LOCATION _location = new LOCATION();
			_location.fromJson(localItemObject.optJSONObject("location"));
			this.location = _location;
			this.nickname = localItemObject.optString("nickname");
			this.invite_code = localItemObject.optString("invite_code");
			this.mobile = localItemObject.optString("mobile");
			this.pwd_new = localItemObject.optString("pwd_new");
			this.ver = localItemObject.optInt("ver");
			this.password = localItemObject.optString("password");
		}
	}

	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();

		if ((this.platform != null)) {
			localItemObject.put("platform", this.platform);
		}

		if ((this.mobile_phone != null)) {
			localItemObject.put("mobile_phone", this.mobile_phone);
		}

		if ((this.location != null)) {
			localItemObject.put("location", this.location.toJson());
		}

		if ((this.third_id != null)) {
			localItemObject.put("third_id", this.third_id);
		}

		if ((this.avatar != null)) {
			localItemObject.put("avatar", this.avatar);
		}

		if ((this.brief != null)) {
			localItemObject.put("brief", this.brief);
		}

		if ((this.nickname != null)) {
			localItemObject.put("nickname", this.nickname);
		}

		if ((this.invite_code != null)) {
			localItemObject.put("invite_code", this.invite_code);
		}

		// ver is an int, so it is written every time, as 0 if never set.
		localItemObject.put("ver", this.ver);

		if ((this.password != null)) {
			localItemObject.put("password", this.password);
		}

		if ((this.mobile != null)) {
			localItemObject.put("mobile", this.mobile);
		}

		if ((this.pwd_new != null)) {
			localItemObject.put("pwd_new", this.pwd_new);
		}

		return localItemObject;
	}

}
