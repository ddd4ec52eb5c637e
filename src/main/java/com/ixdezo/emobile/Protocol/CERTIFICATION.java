/*
 * A model with no fields: fromJson reads nothing and toJson always returns a new empty object, so
 * a round trip keeps none of the server's data.
 */
package com.ixdezo.emobile.Protocol;

import com.external.activeandroid.DataBaseModel;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A certification held by a user (MY_CERTIFICATION.certification). No code reads any of its
 * fields, so it carries none.
 */
@Table(name = "CERTIFICATION")
public class CERTIFICATION extends DataBaseModel {

	@Override
	public void fromJson(JSONObject value) throws JSONException {
	}

	public JSONObject toJson() throws JSONException {
		return new JSONObject();
	}
}
