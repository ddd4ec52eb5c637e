/*
 * Reads one label entry from JSON, taking its id from "id" and its name from "tagname".
 */
package com.ixdezo.emobile.Protocol;

import com.external.activeandroid.DataBaseModel;

import org.json.JSONObject;

public class LABEl_INFO extends DataBaseModel {
    public int label_id;
    public String label_name;

    @Override
    public void fromJson(JSONObject value) {
        if (null != value) {
            // The JSON key names differ from the field names, so "id" fills label_id and "tagname"
            // fills label_name.
            label_id = value.optInt("id");
            label_name = value.optString("tagname");
        }
    }
}
