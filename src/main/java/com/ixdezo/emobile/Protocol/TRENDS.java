/*
 * Maps a posted item, with price and fee strings, status flags, counters, an embedded USER and a
 * list of PHOTO pictures, between JSON and the TRENDS table, and the class can be passed as
 * Serializable. fromJson reads the scalar keys with optInt and optString, parses the user into a
 * new USER and appends each element of the pics array as a PHOTO. toJson writes the scalars,
 * rebuilds the pics array from the list and then writes the user as its own JSON object.
 */
package com.ixdezo.emobile.Protocol;

import com.external.activeandroid.DataBaseModel;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "TRENDS")
public class TRENDS extends DataBaseModel implements Serializable {

    @Column(name = "label")
    public String label;
    @Column(name = "send_fee")
    public String send_fee;
    @Column(name = "price")
    public String price;
    @Column(name = "time")
    public String time;
    @Column(name = "birthday_time")
    public String birthday_time;
    @Column(name = "distance")
    public String distance;
    @Column(name = "is_attention")
    public int is_attention;
    @Column(name = "is_praise")
    public int is_praise;
    @Column(name = "praise")
    public int praise;
    @Column(name = "is_toeat")
    public int is_toeat;
    @Column(name = "is_desirable")
    public int is_desirable;
    @Column(name = "is_cansend")
    public int is_cansend;
    @Column(name = "address_id")
    public int address_id;
    /**
     * Filled from the JSON key "id" but stored in column food_id.
     */
    @Column(name = "food_id")
    public int id;
    @Column(name = "good_comment")
    public int good_comment;
    @Column(name = "create_at")
    public String create_at;
    @Column(name = "note")
    public String note;
    @Column(name = "user")
    public USER user;
    @Column(name = "title")
    public String title;
    @Column(name = "address")
    public String address;
    @Column(name = "comment_num")
    public int comment_num;

    /**
     * Not a column. Only fromJson fills it, and it appends, so calling fromJson twice on one
     * instance leaves the pictures of both calls in the list.
     */
    public ArrayList<PHOTO> pics = new ArrayList<PHOTO>();
    public ArrayList<byte[]> bytes = new ArrayList<byte[]>();

    @Override
    public void fromJson(JSONObject itemObject) throws JSONException {
        if(itemObject != null) {
            this.label = itemObject.optString("label");
            this.send_fee = itemObject.optString("send_fee");
            this.price = itemObject.optString("price");
            this.time = itemObject.optString("time");
            this.birthday_time = itemObject.optString("birthday_time");
            this.distance = itemObject.optString("distance");
            this.is_attention = itemObject.optInt("is_attention");
            this.is_praise = itemObject.optInt("is_praise");
            this.praise = itemObject.optInt("praise");
            this.is_toeat = itemObject.optInt("is_toeat");
            this.is_desirable = itemObject.optInt("is_desirable");
            this.is_cansend = itemObject.optInt("is_cansend");
            this.address_id = itemObject.optInt("address_id");
            this.id = itemObject.optInt("id");
            this.good_comment = itemObject.optInt("good_comment");
            this.create_at = itemObject.optString("create_at");
            this.note = itemObject.optString("note");
            // A new USER is made on every call, so after fromJson with a non-null argument the
            // user field is never null, even when the JSON lacks a user key.
            USER user = new USER();
            user.fromJson(itemObject.optJSONObject("user"));
            this.user = user;
            this.title = itemObject.optString("title");
            this.praise = itemObject.optInt("praise");
            this.comment_num = itemObject.optInt("comment_num");
            this.address = itemObject.optString("address");
            // optJSONArray yields null when pics is absent or not an array, and the list then
            // keeps its current contents.
            JSONArray subItemArray = itemObject.optJSONArray("pics");
            if(subItemArray != null) {
                for(int s = 0;s < subItemArray.length();s++) {
                    // getJSONObject throws JSONException if an element is not an object, and the
                    // pictures before it stay in the list.
                    JSONObject subItemObject = subItemArray.getJSONObject(s);
                    PHOTO subItem = new PHOTO();
                    subItem.fromJson(subItemObject);
                    this.pics.add(subItem);
                }
            }
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        JSONArray itemJSONArray = new JSONArray();
        PHOTO itemData;
        JSONObject itemJSONObject;
        localItemObject.put("send_fee", this.send_fee);
        localItemObject.put("birthday_time",this.birthday_time);
        localItemObject.put("distance",this.distance);
        localItemObject.put("is_attention",this.is_attention);
        localItemObject.put("is_praise",this.is_praise);
        localItemObject.put("is_toeat",this.is_toeat);
        localItemObject.put("is_desirable",this.is_desirable);
        localItemObject.put("is_cansend",this.is_cansend);
        localItemObject.put("id",this.id);
        localItemObject.put("time",this.time);
        localItemObject.put("address_id",this.address_id);
        localItemObject.put("create_at",this.create_at);
        localItemObject.put("good_comment", this.good_comment);
        // This first entry holds the USER instance itself; the put further down replaces it with
        // user.toJson() whenever user is set.
        localItemObject.put("user",this.user);
        localItemObject.put("note",this.note);
        localItemObject.put("praise", this.praise);
        localItemObject.put("title",this.title);
        localItemObject.put("address",this.address);
        localItemObject.put("price",this.price);
        localItemObject.put("label",this.label);
        localItemObject.put("comment_num",this.comment_num);
        // Each PHOTO is converted in list order, and an empty list still writes pics as an empty
        // array.
        for(int s = 0;s < this.pics.size();s++) {
            itemData = this.pics.get(s);
            itemJSONObject = itemData.toJson();
            itemJSONArray.put(itemJSONObject);
        }
        localItemObject.put("pics", itemJSONArray);

        // Runs after the scalar keys so that its nested object overwrites the earlier user entry.
        if(this.user != null) {
            localItemObject.put("user",this.user.toJson());
        }
        return  localItemObject;
    }
}
