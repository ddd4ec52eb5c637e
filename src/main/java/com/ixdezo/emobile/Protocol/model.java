/*
 * An empty data model: fromJson ignores its input, including null, and toJson always returns a new
 * JSONObject with no keys.
 */
package com.ixdezo.emobile.Protocol;

import com.external.activeandroid.DataBaseModel;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * empty json data model
 */
@Table(name="model")
public class model extends DataBaseModel{
	@Override
	public void fromJson(JSONObject paramJSONObject) throws JSONException {
		
	}
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		
		
		
		return localItemObject;
	}
	
}
