/*
 * Maps an identity record between JSON and the VETIFY table: a user name, an avatar string, an
 * identity card string, a deposit amount held as text and an integer role. fromJson and toJson use
 * the same five keys.
 */
package com.ixdezo.emobile.Protocol;

import com.external.activeandroid.DataBaseModel;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "VETIFY")
public class VETIFY extends DataBaseModel {
    @Column(name = "username")
    public String username;
    @Column(name = "vetify_avatar")
    public String vetify_avatar;
    @Column(name = "identity_card")
    public String identity_card;
    /**
     * Kept as the string the JSON supplies, so no numeric parsing or rounding happens here.
     */
    @Column(name = "deposit")
    public String deposit;
    @Column(name = "role")
    public int role;

    /**
     * A null argument leaves the fields as they were; an absent key gives the empty string, or a
     * role of 0.
     */
    public void fromJson(JSONObject itemObject) throws JSONException {
        if(itemObject != null) {
            this.username = itemObject.optString("username");
            this.vetify_avatar = itemObject.optString("vetify_avatar");
            this.identity_card = itemObject.optString("identity_card");
            this.deposit = itemObject.optString("deposit");
            this.role = itemObject.optInt("role");
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("username",this.username);
        localItemObject.put("vetify_avatar",this.vetify_avatar);
        localItemObject.put("identity_card",this.identity_card);
        localItemObject.put("deposit",this.deposit);
        localItemObject.put("role",this.role);
        return  localItemObject;
    }
}
