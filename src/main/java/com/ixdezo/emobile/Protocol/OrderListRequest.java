/*
 * Carries the paging query for an order list: an area id, a page size, a page number and a session
 * id. toJson produces the four-key request body, and fromJson reads the same keys back.
 */
package com.ixdezo.emobile.Protocol;

import com.external.activeandroid.DataBaseModel;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderListRequest extends  DataBaseModel {
    public int area_id ;
    public int    count;
    public int    page ;
    public String sid;
    @Override
    public void fromJson(JSONObject value) throws JSONException {
        if (null != value) {
            // Absent keys give 0 for the numbers and "" for sid.
            area_id = value.optInt("area_id");
            count = value.optInt("count");
            page = value.optInt("page");
            sid = value.optString("sid");
        }
    }

    /**
     * A null sid drops the "sid" key from the body, while the three numeric keys are always
     * present.
     */
    public JSONObject toJson() throws JSONException{
        JSONObject regionObj = new JSONObject();
        regionObj.put("area_id", area_id);
        regionObj.put("count", count);
        regionObj.put("page", page);
        regionObj.put("sid", sid);
        return regionObj;
    }
}
