/*
 * Maps a withdrawal record, with its amount, category, id, state and creation time, between a JSON
 * object and the WITHDRAW_ORDER table; toJson writes the same keys that fromJson reads.
 */
package com.ixdezo.emobile.Protocol;

import com.external.activeandroid.DataBaseModel;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "WITHDRAW_ORDER")
public class WITHDRAW_ORDER extends DataBaseModel {
    @Column(name = "amount")
    public String amount;
    @Column(name = "category")
    public int category;
    /**
     * Read from the JSON key "id" and stored in WITHDRAW_ORDER_id, the only column here declared
     * unique.
     */
    @Column(name = "WITHDRAW_ORDER_id", unique = true)
    public int id;
    @Column(name = "state")
    public int state;
    @Column(name = "created_at")
    public String created_at;

    /**
     * Missing id, category or state keys become 0 through optInt, so several parsed orders can
     * share id 0 in the unique column.
     */
    public void fromJson(JSONObject itemObject) throws JSONException {
        if(itemObject != null) {
            this.amount = itemObject.optString("amount");
            this.category = itemObject.optInt("category");
            this.id = itemObject.optInt("id");
            this.state = itemObject.optInt("state");
            this.created_at = itemObject.optString("created_at");
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("amount",this.amount);
        localItemObject.put("category",this.category);
        localItemObject.put("id",this.id);
        localItemObject.put("state",this.state);
        localItemObject.put("created_at",this.created_at);
        return  localItemObject;
    }
}
