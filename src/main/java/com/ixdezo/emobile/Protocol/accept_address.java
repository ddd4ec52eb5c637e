/*
 * Maps a delivery address between JSON and the accept_address table: recipient name, phone, zip
 * code and address text, together with the succeed, error_code and error_desc status fields.
 * fromJson and toJson cover the same seven keys, so parsed values survive a round trip.
 */
package com.ixdezo.emobile.Protocol;

import com.external.activeandroid.DataBaseModel;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "accept_address")
public class accept_address extends DataBaseModel {
    @Column(name = "true_name")
    public String true_name;
    @Column(name = "mobile")
    public String mobile;
    @Column(name = "zip_code")
    public String zip_code;
    @Column(name = "address")
    public String address;
    /**
     * The reply status sits in the same row as the address, so storing an instance also stores the
     * status it arrived with.
     */
    @Column(name = "succeed")
    public int succeed;
    @Column(name = "error_code")
    public int error_code;
    @Column(name = "error_desc")
    public String error_desc;

    /**
     * A null argument is ignored; each absent string key yields the empty string and each absent
     * int key yields 0.
     */
    public void fromJson(JSONObject itemObject) throws JSONException {
        if(itemObject != null) {
            this.true_name = itemObject.optString("true_name");
            this.mobile = itemObject.optString("mobile");
            this.address = itemObject.optString("address");
            this.zip_code = itemObject.optString("zip_code");
            this.succeed = itemObject.optInt("succeed");
            this.error_code = itemObject.optInt("error_code");
            this.error_desc = itemObject.optString("error_desc");
        }
    }

    /**
     * Builds a new JSONObject on each call, so later changes to the returned object do not reach
     * this instance.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("true_name",this.true_name);
        localItemObject.put("mobile",this.mobile);
        localItemObject.put("zip_code",this.zip_code);
        localItemObject.put("address",this.address);
        localItemObject.put("succeed",this.succeed);
        localItemObject.put("error_code", this.error_code);
        localItemObject.put("error_desc", this.error_desc);
        return  localItemObject;
    }
}
