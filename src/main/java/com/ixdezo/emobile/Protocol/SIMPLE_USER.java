/*
 * Maps a user summary between JSON and the SIMPLE_USER table, including a nested LOCATION and
 * PHOTO that are parsed and written through their own fromJson and toJson. fromJson reads the flat
 * fields with optInt and optString and builds the two nested objects, while toJson writes the flat
 * fields back and calls the nested toJson only when those references are set.
 */
package com.ixdezo.emobile.Protocol;

import com.external.activeandroid.DataBaseModel;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "SIMPLE_USER")
public class SIMPLE_USER extends DataBaseModel {
    @Column(name = "comment_count")
    public int comment_count;
    /**
     * Read from and written to the JSON key "id", not "uid", and stored in column SIMPLE_USER_id.
     */
    @Column(name = "SIMPLE_USER_id")
    public int uid;
    @Column(name = "cid")
    public String cid;
    @Column(name = "mobile_phone")
    public String mobile_phone;
    @Column(name = "user_group")
    public int user_group;
    /**
     * After fromJson with a non-null argument this is a new instance even when the JSON has no
     * location key.
     */
    @Column(name = "location")
    public LOCATION location;
    @Column(name = "nickname")
    public String nickname;
    @Column(name = "current_service_price")
    public String current_service_price;
    @Column(name = "joined_at")
    public String joined_at;
    @Column(name = "comment_goodrate")
    public String comment_goodrate;
    @Column(name = "gender")
    public int gender;
    @Column(name = "avatar")
    public PHOTO avatar;

    public void fromJson(JSONObject itemObject) throws JSONException {
        if(itemObject != null) {
            this.comment_count = itemObject.optInt("comment_count");
            this.uid = itemObject.optInt("id");
            this.mobile_phone = itemObject.optString("mobile_phone");
            this.cid = itemObject.optString("cid");
            this.user_group = itemObject.optInt("user_group");
            // A fresh LOCATION is built on each call and given the result of optJSONObject, which
            // is null when the key is absent or not an object; what the instance then holds
            // depends on LOCATION.fromJson.
            LOCATION location = new LOCATION();
            location.fromJson(itemObject.optJSONObject("location"));
            this.location = location;
            this.nickname = itemObject.optString("nickname");
            this.current_service_price = itemObject.optString("current_service_price");
            this.joined_at = itemObject.optString("joined_at");
            this.comment_goodrate = itemObject.optString("comment_goodrate");
            this.gender = itemObject.optInt("gender");
            PHOTO avatar = new PHOTO();
            avatar.fromJson(itemObject.optJSONObject("avatar"));
            this.avatar = avatar;
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("comment_count", this.comment_count);
        localItemObject.put("id", this.uid);
        localItemObject.put("cid",this.cid);
        localItemObject.put("mobile_phone",this.mobile_phone);
        localItemObject.put("user_group",this.user_group);
        // Null when fromJson was never run with a non-null object or the field was cleared; the
        // location key is then left out instead of being written.
        if(this.location != null) {
            localItemObject.put("location",this.location.toJson());
        }
        localItemObject.put("nickname",this.nickname);
        localItemObject.put("current_service_price",this.current_service_price);
        localItemObject.put("joined_at",this.joined_at);
        localItemObject.put("comment_goodrate",this.comment_goodrate);
        localItemObject.put("gender",this.gender);
        // Same rule as location: a null avatar leaves the avatar key out of the output.
        if(this.avatar != null) {
            localItemObject.put("avatar",this.avatar.toJson());
        }
        return  localItemObject;
    }
}
