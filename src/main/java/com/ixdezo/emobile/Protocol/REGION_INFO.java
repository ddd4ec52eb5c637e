/*
 * Holds a region's id and name and maps them to and from the JSON keys "region_id" and
 * "region_name".
 */
package com.ixdezo.emobile.Protocol;

import com.external.activeandroid.DataBaseModel;

import org.json.JSONException;
import org.json.JSONObject;

public class REGION_INFO extends DataBaseModel {
    public int region_id;
    public String region_name;
    @Override
    public void fromJson(JSONObject value) {
        if (null != value) {
            region_id = value.optInt("region_id");
            region_name = value.optString("region_name");
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("region_id", region_id);
        localItemObject.put("region_name", region_name);
        return localItemObject;

    }
}
