/*
 * Maps a service type record, with an id, a title and two icon strings, between a JSON object and
 * the SERVICE_TYPE table; fromJson and toJson use the same four keys, so a round trip keeps every
 * field.
 */
package com.ixdezo.emobile.Protocol;

import com.external.activeandroid.DataBaseModel;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "SERVICE_TYPE")
public class SERVICE_TYPE extends DataBaseModel {
    @Column(name = "SERVICE_TYPE_id")
    public int id;
    @Column(name = "icon")
    public String icon;
    @Column(name = "title")
    public String title;
    @Column(name = "large_icon")
    public String large_icon;

    /**
     * A null argument is ignored; an absent id becomes 0 and an absent string key becomes the
     * empty string, never null.
     */
    public void fromJson(JSONObject itemObject) throws JSONException {
        if(itemObject != null) {
            this.id = itemObject.optInt("id");
            this.icon = itemObject.optString("icon");
            this.title = itemObject.optString("title");
            this.large_icon = itemObject.optString("large_icon");
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("id", this.id);
        localItemObject.put("icon",this.icon);
        localItemObject.put("title",this.title);
        localItemObject.put("large_icon",this.large_icon);
        return  localItemObject;
    }
}
