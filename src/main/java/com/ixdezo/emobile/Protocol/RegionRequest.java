/*
 * Carries a single parent id for a region lookup and maps it to and from the JSON key "parent".
 */
package com.ixdezo.emobile.Protocol;

import com.external.activeandroid.DataBaseModel;

import org.json.JSONException;
import org.json.JSONObject;

public class RegionRequest extends  DataBaseModel {
    public int parent ;
    @Override
    public void fromJson(JSONObject value) throws JSONException {
        if (null != value) {
            // A missing "parent" key sets the field to 0.
            parent = value.optInt("parent");
        }
    }

    public JSONObject toJson() throws JSONException{
        JSONObject regionObj = new JSONObject();
        regionObj.put("parent", parent);
        return regionObj;
    }
}
