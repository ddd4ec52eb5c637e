/*
 * Holds the parameters of a comment list query, mapped between JSON and the commentlistRequest
 * table: uid, sid, by_id, by_no, count, ver, user and food_id. fromJson reads all eight keys and
 * toJson writes all eight back, so an instance built in code can be turned into a JSON object.
 */
package com.ixdezo.emobile.Protocol;

import com.external.activeandroid.DataBaseModel;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "commentlistRequest")
public class commentlistRequest extends DataBaseModel {
    @Column(name = "uid")
    public int uid;
    @Column(name = "sid")
    public String sid;
    @Column(name = "by_id")
    public int by_id;
    @Column(name = "by_no")
    public int by_no;
    @Column(name = "count")
    public int count;
    @Column(name = "ver")
    public int ver;
    @Column(name = "user")
    public int user;
    @Column(name = " food_id")
    public int food_id;

    /**
     * A null argument is ignored. sid, the only string field, becomes empty when absent, and the
     * seven int fields become 0.
     */
    public void fromJson(JSONObject itemObject) throws JSONException {
        if(itemObject != null) {
            this.food_id = itemObject.optInt("food_id");
            this.uid = itemObject.optInt("uid");
            this.sid = itemObject.optString("sid");
            this.by_id = itemObject.optInt("by_id");
            this.by_no = itemObject.optInt("by_no");
            this.count = itemObject.optInt("count");
            this.ver = itemObject.optInt("ver");
            this.user = itemObject.optInt("user");
        }
    }

    /**
     * Fields left unset are written as Java defaults, 0 for the ints; a null sid makes put remove
     * the sid key instead of writing it.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("uid", this.uid);
        localItemObject.put("sid", this.sid);
        localItemObject.put("by_id",this.by_id);
        localItemObject.put("by_no",this.by_no);
        localItemObject.put("count",this.count);
        localItemObject.put("ver",this.ver);
        localItemObject.put("user",this.user);
        localItemObject.put("food_id",this.food_id);
        return  localItemObject;
    }
}
