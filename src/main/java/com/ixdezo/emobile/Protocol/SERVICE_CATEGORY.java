/*
 * Maps a category record between a JSON object and the SERVICE_CATEGORY table, with fromJson
 * reading id, title and father_id and toJson writing the same three keys back.
 */
package com.ixdezo.emobile.Protocol;

import com.external.activeandroid.DataBaseModel;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "SERVICE_CATEGORY")
public class SERVICE_CATEGORY extends DataBaseModel {
    /**
     * Filled from the JSON key "id" but stored under SERVICE_CATEGORY_id, so table queries must
     * use the longer name.
     */
    @Column(name = "SERVICE_CATEGORY_id")
    public int id;
    @Column(name = "title")
    public String title;
    @Column(name = "father_id")
    public int father_id;

    public void fromJson(JSONObject itemObject) throws JSONException {
        if(itemObject != null) {
            this.id = itemObject.optInt("id");
            this.title = itemObject.optString("title");
            this.father_id = itemObject.optInt("father_id");
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("id", this.id);
        localItemObject.put("title",this.title);
        localItemObject.put("father_id",this.father_id);
        return  localItemObject;
    }
}
