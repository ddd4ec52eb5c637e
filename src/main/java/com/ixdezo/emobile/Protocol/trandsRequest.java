/*
 * Converts a request between JSON and a DataBaseModel table. The request carries user and session
 * ids, an item id, type, area and address ids, product name, price, introduction, content, cid, an
 * is_product flag, address and end time. fromJson and toJson cover the same fourteen fields, and
 * the item id is the only one whose JSON key differs from its field name.
 */
package com.ixdezo.emobile.Protocol;

import com.external.activeandroid.DataBaseModel;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "trandsRequest")
public class trandsRequest extends DataBaseModel {
    @Column(name = "uid")
    public int uid;

    @Column(name = "sid")
    public String sid;

    /**
     * tid is read from and written to the JSON key "id", while its column is named "tid". A JSON
     * key "tid" is therefore ignored.
     */
    @Column(name = "tid")
    public int tid;
    @Column(name = "type")
    public int type;

    @Column(name = "area_id")
    public int area_id;

    @Column(name = "address_id")
    public int address_id;

    @Column(name = "product_name")
    public String product_name;

    /**
     * price is held as text, so a numeric JSON value such as 9.9 is stored as "9.9" and written
     * back as a string.
     */
    @Column(name = "price")
    public String price;

    @Column(name = "introduce")
    public String introduce;

    @Column(name = "content")
    public String content;

    @Column(name = "cid")
    public String cid;

    @Column(name = "is_product")
    public int is_product;

    @Column(name = "address")
    public String address;


    @Column(name = "endtime")
    public String endtime;
    /**
     * Returns early on null. Otherwise area_id, address_id, uid, tid, type and is_product default
     * to 0, and every string field defaults to an empty string when its key is absent.
     */
    public void fromJson(JSONObject obj) throws JSONException {
        if (obj == null)
            return;

        this.area_id = obj.optInt("area_id");
        this.address_id = obj.optInt("address_id");
        this.uid = obj.optInt("uid");
        this.tid = obj.optInt("id");
        this.type = obj.optInt("type");
        this.sid = obj.optString("sid");
        this.endtime = obj.optString("endtime");
        this.product_name= obj.optString("product_name");
        this.price = obj.optString("price");
        this.introduce = obj.optString("introduce");
        this.content = obj.optString("content");
        this.cid = obj.optString("cid");
        this.is_product = obj.optInt("is_product");
        this.address = obj.optString("address");

    }

    /**
     * All fourteen fields are written, with tid under "id". The int keys are always present, but a
     * null string field is left out because put with a null value removes the key.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();

        localItemObject.put("content", this.content);
        localItemObject.put("area_id", this.area_id);
        localItemObject.put("address_id", this.address_id);
        localItemObject.put("product_name", this.product_name);
        localItemObject.put("uid", this.uid);
        localItemObject.put("price", this.price);
        localItemObject.put("introduce", this.introduce);
        localItemObject.put("sid", this.sid);
        localItemObject.put("id", this.tid);

        localItemObject.put("address", this.address);
        localItemObject.put("is_product", this.is_product);
        localItemObject.put("cid", this.cid);
        localItemObject.put("endtime", this.endtime);


        localItemObject.put("type", this.type);
        return localItemObject;
    }


}
