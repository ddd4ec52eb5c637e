/*
 * Maps a user record between fields and the server's JSON, and hands the nested avatar and
 * location objects to PHOTO and LOCATION so each parses its own keys. fromJson and toJson use the
 * same keys, including "id" for uid on both sides, so a toJson result read back restores the
 * record.
 */
package com.ixdezo.emobile.Protocol;

import com.external.activeandroid.DataBaseModel;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A user as sent with foods, trends and the profile. Serializable through DataBaseModel, since it
 * travels in Bundles. The JSON key "id" is read into uid, as in SIMPLE_USER.
 */
@Table(name = "USER")
public class USER extends DataBaseModel {
	@Column(name = "USER_id")
	public int uid;
	@Column(name = "cid")
	public String cid;// 聊天id
	@Column(name = "nickname")
	public String nickname;
	@Column(name = "avatar")
	public PHOTO avatar;
	@Column(name = "brief")
	public String brief;
	@Column(name = "signature")
	public String signature;
	@Column(name = "gender")
	public int gender;
	/**
	 * Share of good comments, 0..1, as text.
	 */
	@Column(name = "comment_goodrate")
	public String comment_goodrate;
	@Column(name = "location")
	public LOCATION location;
	@Column(name = "mobile_phone")
	public String mobile_phone;
	/**
	 * 2 = cook.
	 */
	@Column(name = "user_group")
	public int user_group;
	@Column(name = "birthday_time")
	public String birthday_time;

	/**
	 * Null input leaves the fields as they were. Otherwise avatar and location are always new
	 * objects, even when their keys are absent.
	 */
	@Override
	public void fromJson(JSONObject value) throws JSONException {
		if (value == null)
			return;
		// The JSON key is "id", not "uid"; optInt gives 0 when it is missing or not numeric.
		uid = value.optInt("id");
		cid = value.optString("cid");
		nickname = value.optString("nickname");
		// A new PHOTO is built before parsing, so the earlier avatar object is replaced, never
		// partly overwritten.
		PHOTO photo = new PHOTO();
		photo.fromJson(value.optJSONObject("avatar"));
		avatar = photo;
		brief = value.optString("brief");
		signature = value.optString("signature");
		gender = value.optInt("gender");
		comment_goodrate = value.optString("comment_goodrate");
		LOCATION loc = new LOCATION();
		loc.fromJson(value.optJSONObject("location"));
		location = loc;
		mobile_phone = value.optString("mobile_phone");
		user_group = value.optInt("user_group");
		// The birthday stays as the text that was sent, because nothing here parses it as a date.
		birthday_time = value.optString("birthday_time");
	}

	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("id", uid);
		localItemObject.put("cid", cid);
		localItemObject.put("nickname", nickname);
		// avatar and location can be null only before any fromJson or when a caller sets them so;
		// in that case the key is left out rather than written as null.
		if (avatar != null) {
			localItemObject.put("avatar", avatar.toJson());
		}
		localItemObject.put("brief", brief);
		localItemObject.put("signature", signature);
		localItemObject.put("gender", gender);
		localItemObject.put("comment_goodrate", comment_goodrate);
		if (location != null) {
			localItemObject.put("location", location.toJson());
		}
		localItemObject.put("mobile_phone", mobile_phone);
		localItemObject.put("user_group", user_group);
		localItemObject.put("birthday_time", birthday_time);
		return localItemObject;
	}
}
