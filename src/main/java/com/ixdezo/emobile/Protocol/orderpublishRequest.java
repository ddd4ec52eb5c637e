/*
 * Converts an order-publish request between JSON and a DataBaseModel table. Besides user and
 * session ids, it carries money, count, start time, charge id, pay type, requirement text and
 * contact details. fromJson and toJson handle the same twelve fields under the same JSON keys.
 */
package com.ixdezo.emobile.Protocol;

import com.external.activeandroid.DataBaseModel;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "orderpublishRequest")
public class orderpublishRequest extends DataBaseModel {
 
    @Column(name = "uid")
    public int uid;

    @Column(name = "sid")
    public String sid;

    /**
     * The field id is stored in a column named "fid" but read and written in JSON under the key
     * "id".
     */
    @Column(name = "fid")
    public String id;

    /**
     * money is kept as text, so a JSON number such as 12.5 arrives through optString as "12.5" and
     * goes back out as a string.
     */
    @Column(name = "money")
    public String money;

    @Column(name = "count")
    public int count;

    @Column(name = "start_time")
    public String start_time;

    @Column(name = "charge_id")
    public String charge_id;

    @Column(name = "pay_type")
    public int pay_type;

    @Column(name = "requirement")
    public String requirement;
    @Column(name = "true_name")
    public String true_name;
    @Column(name = "mobile")
    public String mobile;
    @Column(name = "address")
    public String address;
     /**
      * Returns early on null. Keys are read in a different order from the one toJson writes them,
      * which does not matter because each assignment stands alone. Absent ints become 0 and absent
      * strings become empty.
      */
     public void fromJson(JSONObject obj) throws JSONException {
   if (obj == null)
    return;

    this.pay_type = obj.optInt("pay_type");
    this.start_time = obj.optString("start_time");
    this.uid = obj.optInt("uid");
    this.charge_id = obj.optString("charge_id");
    this.id = obj.optString("id");
    this.money = obj.optString("money");
    this.sid = obj.optString("sid");
    this.count = obj.optInt("count");
    this.requirement = obj.optString("requirement");
     this.true_name = obj.optString("true_name");
    this.mobile = obj.optString("mobile");
    this.address = obj.optString("address");
 }

    /**
     * A string field that was never set, as on a newly constructed object, is null. Such a field
     * is left out here, since JSONObject.put with a null value removes the key.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();

        localItemObject.put("uid", this.uid);
        localItemObject.put("sid", this.sid);
        localItemObject.put("id", this.id);
        localItemObject.put("money", this.money);
        localItemObject.put("count", this.count);
        localItemObject.put("start_time", this.start_time);
        localItemObject.put("charge_id", this.charge_id);
        localItemObject.put("pay_type", this.pay_type);
        localItemObject.put("requirement", this.requirement);


        localItemObject.put("true_name", this.true_name);
        localItemObject.put("mobile", this.mobile);
        localItemObject.put("address", this.address);
        return localItemObject;
    }


}
