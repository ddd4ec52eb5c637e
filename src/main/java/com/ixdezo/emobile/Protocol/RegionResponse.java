/*
 * Holds a reply that carries a status flag, an error code with its description and a region
 * string, and converts it to and from org.json objects; fromJson fills the fields and toJson
 * builds a fresh object with the same four keys.
 */
package com.ixdezo.emobile.Protocol;

import com.external.activeandroid.DataBaseModel;

import org.json.JSONException;
import org.json.JSONObject;

public class RegionResponse extends DataBaseModel {

    public int succeed;
    public int error_code;
    public String error_desc;
    public String regionInfo;

    /**
     * A null argument leaves every field unchanged, and a missing key becomes 0 or the empty
     * string through optInt and optString.
     */
    public void fromJson(JSONObject jsonObject) throws JSONException {
        JSONObject itemObject = jsonObject;
        if(itemObject != null) {
            this.succeed = itemObject.optInt("succeed");
            this.regionInfo = itemObject.optString("regionInfo");
            this.error_code = itemObject.optInt("error_code");
            this.error_desc = itemObject.optString("error_desc");
        }
    }

    public JSONObject toJson(JSONObject jsonObject) throws JSONException {
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("succeed",this.succeed);
        localItemObject.put("error_code", this.error_code);
        localItemObject.put("error_desc", this.error_desc);
        localItemObject.put("regionInfo", this.regionInfo);
        return  localItemObject;
    }
}
