/*
 * Holds the server's reply to a label request: a success flag, an error code with its description,
 * and a label string. It parses those four keys from JSON and can write them back out.
 */
package com.ixdezo.emobile.Protocol;

import com.external.activeandroid.DataBaseModel;

import org.json.JSONException;
import org.json.JSONObject;

public class LabelResponse extends DataBaseModel {
    public int succeed;
    public int error_code;
    public String error_desc;
    public String label;

    @Override
    public void fromJson(JSONObject value) throws JSONException {
        if (null != value) {
            succeed = value.optInt("succeed");
            label = value.optString("label");
            error_code = value.optInt("error_code");
            error_desc = value.optString("error_desc");
        }
    }

    /**
     * The passed-in object is not used or modified; a fresh JSONObject is built and returned. A
     * null error_desc or label is left out of the result.
     */
    @Override
    public JSONObject toJson(JSONObject localItemObject) throws JSONException{
        JSONObject regionObj = new JSONObject();
        regionObj.put("succeed", succeed);
        regionObj.put("error_code", error_code);
        regionObj.put("error_desc", error_desc);
        regionObj.put("label", label);
        return regionObj;
    }
}
