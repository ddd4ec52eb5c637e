/*
 * Persisted model for a withdrawal request, holding the amount, account details, a password and
 * the uid and sid values, converted to and from JSON. fromJson copies all seven keys. toJson
 * writes the two ints, uid and ver, every time and writes each string only when it is not null.
 */
package com.ixdezo.emobile.Protocol;

import com.external.activeandroid.DataBaseModel;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "withdrawmoneyRequest")
public class withdrawmoneyRequest extends DataBaseModel {


    @Column(name = "ver")
    public int ver;
    /**
     * The amount is kept and sent as a string, so no numeric parsing or rounding happens here.
     */
    @Column(name = "amount")
    public String amount;
    @Column(name = "uid")
    public int uid;
    @Column(name = "sid")
    public String sid;
    @Column(name = "pwd")
    public String pwd;
    @Column(name = "alipay_account")
    public String alipay_account;
    @Column(name = "real_name")
    public String real_name;

    @Override
    public void fromJson(JSONObject localItemObject) throws JSONException {
        // Null input is ignored; missing string keys become empty strings and a missing uid or ver
        // becomes 0, so a parsed object serializes with all seven keys.
        if (localItemObject != null) {
            this.amount = localItemObject.optString("amount");
            this.pwd = localItemObject.optString("pwd");
            this.alipay_account = localItemObject.optString("alipay_account");
            this.real_name = localItemObject.optString("real_name");
            this.uid = localItemObject.optInt("uid");
            this.sid = localItemObject.optString("sid");
            this.ver = localItemObject.optInt("ver");
        }

    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();

        if ((this.amount != null)) {
            localItemObject.put("amount", this.amount);
        }

        localItemObject.put("uid", this.uid);

        if ((this.sid != null)) {
            localItemObject.put("sid", this.sid);
        }

        localItemObject.put("ver", this.ver);

        if ((this.pwd != null)) {
            localItemObject.put("pwd", this.pwd);
        }

        if ((this.real_name != null)) {
            localItemObject.put("real_name", this.real_name);
        }

        if ((this.alipay_account != null)) {
            localItemObject.put("alipay_account", this.alipay_account);
        }

        return localItemObject;
    }

}
