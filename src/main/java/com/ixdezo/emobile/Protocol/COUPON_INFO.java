/*
 * Maps a held coupon to and from JSON. The outer object carries this copy's amount and state. The
 * nested COUPON, parsed by its own fromJson, carries the coupon's type, value, text and end time.
 * toJson mirrors fromJson key for key, so a parsed object writes back the same shape.
 */
package com.ixdezo.emobile.Protocol;

import com.external.activeandroid.DataBaseModel;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A coupon held by the user: the coupon itself, the amount of this copy, and its state
 * (0 not taken, 1 unused, 2 expired, other used).
 */
@Table(name = "COUPON_INFO")
public class COUPON_INFO extends DataBaseModel {
	@Column(name = "coupon")
	public COUPON coupon;
	/**
	 * The key is spelled mount, not amount, in both reading and writing.
	 */
	@Column(name = "mount")
	public String mount;// 金额
	/**
	 * An absent state reads as 0, which the class doc counts as not taken.
	 */
	@Column(name = "state")
	public int state;

	/**
	 * Null input leaves the fields as they were. Otherwise coupon is always a new COUPON.
	 */
	@Override
	public void fromJson(JSONObject value) throws JSONException {
		if (value == null)
			return;
		COUPON obj = new COUPON();
		// A missing coupon key leaves this COUPON's fields null, since COUPON.fromJson returns on
		// null input.
		obj.fromJson(value.optJSONObject("coupon"));
		coupon = obj;
		mount = value.optString("mount");
		state = value.optInt("state");
	}

	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		// Always true after fromJson; the check only matters for objects built by hand.
		if (coupon != null) {
			localItemObject.put("coupon", coupon.toJson());
		}
		localItemObject.put("mount", mount);
		localItemObject.put("state", state);
		return localItemObject;
	}

	/**
	 * The coupon: type 0 is a money coupon worth money; end_time is "yyyy-MM-dd ...".
	 */
	@Table(name = "COUPON")
	public static class COUPON extends DataBaseModel {
		@Column(name = "type")
		public int type;
		/**
		 * Kept as text, so callers parse it before any arithmetic.
		 */
		@Column(name = "money")
		public String money;
		@Column(name = "content")
		public String content;
		@Column(name = "end_time")
		public String end_time;

		@Override
		public void fromJson(JSONObject value) throws JSONException {
			if (value == null)
				return;
			type = value.optInt("type");
			money = value.optString("money");
			content = value.optString("content");
			end_time = value.optString("end_time");
		}

		public JSONObject toJson() throws JSONException {
			JSONObject localItemObject = new JSONObject();
			localItemObject.put("type", type);
			localItemObject.put("money", money);
			localItemObject.put("content", content);
			localItemObject.put("end_time", end_time);
			return localItemObject;
		}
	}
}
