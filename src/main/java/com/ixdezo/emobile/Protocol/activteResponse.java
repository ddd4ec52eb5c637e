/*
 * Holds a reply with a url, a succeed flag, an is_active flag and an error code with its text,
 * mapped between JSON and the activteResponse table; fromJson reads the five keys and toJson
 * writes them back.
 */
package com.ixdezo.emobile.Protocol;

import com.external.activeandroid.DataBaseModel;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "activteResponse")
public class activteResponse extends DataBaseModel {
    @Column(name = "url")
    public String url;
    @Column(name = "succeed")
    public int succeed;
    @Column(name = "is_active")
    public int is_active;
    @Column(name = "error_code")
    public int error_code;
    @Column(name = "error_desc")
    public String error_desc;

    /**
     * Overrides the DataBaseModel hook. A null argument leaves the fields unchanged, and absent
     * keys give 0 or the empty string.
     */
    @Override
    public void fromJson(JSONObject itemObject) throws JSONException {
        if(itemObject != null) {
            this.url = itemObject.optString("url");
            this.succeed = itemObject.optInt("succeed");
            this.is_active = itemObject.optInt("is_active");
            this.error_code = itemObject.optInt("error_code");
            this.error_desc = itemObject.optString("error_desc");
        }
    }

    /**
     * Builds a new object on each call, so changes to the returned JSON do not touch this
     * instance.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("url",this.url);
        localItemObject.put("succeed",this.succeed);
        localItemObject.put("error_code", this.error_code);
        localItemObject.put("error_desc", this.error_desc);
        localItemObject.put("is_active", this.is_active);
        return  localItemObject;
    }
}
