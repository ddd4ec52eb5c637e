/*
 * Maps one place between fields and the server's JSON under the same three keys, so the output of
 * toJson read back by fromJson restores the values.
 */
package com.ixdezo.emobile.Protocol;

import com.external.activeandroid.DataBaseModel;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A place: latitude, longitude and its address text.
 */
@Table(name = "LOCATION")
public class LOCATION extends DataBaseModel {
	@Column(name = "lat")
	public double lat;// 纬度
	@Column(name = "lon")
	public double lon;// 经度
	@Column(name = "name")
	public String name;// 地址

	/**
	 * Null input leaves the fields as they were; missing numbers become 0.
	 */
	@Override
	public void fromJson(JSONObject value) throws JSONException {
		if (value == null)
			return;
		// optDouble also gives 0 when the value is not a number, so 0 can mean absent or
		// unreadable.
		lat = value.optDouble("lat", 0);
		lon = value.optDouble("lon", 0);
		name = value.optString("name");
	}

	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("lat", lat);
		localItemObject.put("lon", lon);
		// A null name leaves the key out, because org.json's put removes a key when given null.
		localItemObject.put("name", name);
		return localItemObject;
	}
}
