/*
 * Carries a request for a page of published orders between JSON and a DataBaseModel table. Its
 * fields are uid, sid, by_id, page, count, published_order and ver. Each field is read in fromJson
 * and written in toJson under its own name.
 */
package com.ixdezo.emobile.Protocol;

import com.external.activeandroid.DataBaseModel;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "orderlistpublishedRequest")
public class orderlistpublishedRequest extends DataBaseModel {
    @Column(name = "uid")
    public int uid;

    @Column(name = "sid")
    public String sid;

    @Column(name = "by_id")
    public int by_id;

    @Column(name = "page")
    public int page;

    @Column(name = "count")
    public int count;

    @Column(name = "published_order")
    public int published_order;

    @Column(name = "ver")
    public int ver;

    /**
     * A null object returns without change. Each absent int key becomes 0, and sid becomes an
     * empty string. A numeric string is coerced, so "page":"3" sets page to 3, while "page":"x"
     * sets 0.
     */
    public void fromJson(JSONObject obj) throws JSONException {
        if (obj == null)
            return;
        this.uid = obj.optInt("uid");
        this.sid = obj.optString("sid");
        this.by_id = obj.optInt("by_id");
        this.page = obj.optInt("page");
        this.count = obj.optInt("count");
        this.published_order = obj.optInt("published_order");
        this.ver = obj.optInt("ver");
    }

    /**
     * Writes all seven fields on each call. The six int keys are always present. A null sid is
     * dropped because put with a null value removes the key.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();

        localItemObject.put("uid", this.uid);
        localItemObject.put("sid", this.sid);
        localItemObject.put("by_id", this.by_id);
        localItemObject.put("page", this.page);
        localItemObject.put("count", this.count);
        localItemObject.put("published_order", this.published_order);
        localItemObject.put("ver", this.ver);

        return localItemObject;
    }
}
