/*
 * Parses and writes a response between JSON and a DataBaseModel row. The response carries a
 * success flag, an error code and text, uid, an item id, is_product, cid, address, a users string
 * and four nested PHOTO slots. Each photo is parsed and written through PHOTO's own fromJson and
 * toJson.
 */
package com.ixdezo.emobile.Protocol;

import com.external.activeandroid.DataBaseModel;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "trandsResponse")
public class trandsResponse extends DataBaseModel {
    @Column(name = "uid" )
    public int uid;

    /**
     * tid maps to the JSON key "id", not "tid", in both directions.
     */
    @Column(name = "tid" )
    public int tid;

    @Column(name = "is_product" )
    public int is_product;

    @Column(name = "succeed" )
    public int succeed;

    @Column(name = "photo0")
    public PHOTO photo0;

    @Column(name = "photo1")
    public PHOTO photo1;

    @Column(name = "photo2")
    public PHOTO photo2;

    @Column(name = "photo3")
    public PHOTO photo3;

    @Column(name = "cid" )
    public String cid;

    @Column(name = "address" )
    public String address;

    /**
     * users is kept as a plain string. If the JSON holds an array there, such as [1,2], optString
     * returns its JSON text "[1,2]".
     */
    @Column(name = "users" )
    public String users;
    @Column(name = "error_code" )
    public int error_code;

     @Column(name = "error_desc" )
    public String error_desc;


    /**
     * A null object returns and leaves all fields unchanged. Absent int keys give 0, and absent
     * string keys give an empty string.
     */
    public void fromJson(JSONObject obj) throws JSONException {
        if (obj == null)
            return;

        this.uid = obj.optInt("uid");
        this.tid = obj.optInt("id");
        this.is_product = obj.optInt("is_product");
        this.succeed = obj.optInt("succeed");
        this.error_code = obj.optInt("error_code");

        // Each photo slot always receives a new PHOTO, even when its key is missing and
        // optJSONObject hands null to PHOTO.fromJson. All four photo fields are therefore non-null
        // after parsing.
        PHOTO temp_photo0 = new PHOTO();
        temp_photo0.fromJson(obj.optJSONObject("photo0"));
        this.photo0 = temp_photo0;

        PHOTO temp_photo1 = new PHOTO();
        temp_photo1.fromJson(obj.optJSONObject("photo1"));
        this.photo1 = temp_photo1;

        PHOTO temp_photo2 = new PHOTO();
        temp_photo2.fromJson(obj.optJSONObject("photo2"));
        this.photo2 = temp_photo2;

        PHOTO temp_photo3 = new PHOTO();
        temp_photo3.fromJson(obj.optJSONObject("photo3"));
        this.photo3 = temp_photo3;


        this.cid = obj.optString("cid");
        this.address = obj.optString("address");
        this.error_desc = obj.optString("error_desc");
        this.users = obj.optString("users");
 }

    /**
     * Writes the scalar fields first and the photos last. A null cid, address, error_desc or users
     * is left out, because put with null removes the key.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("uid", this.uid);
        localItemObject.put("id", this.tid);
        localItemObject.put("is_product", this.is_product);
        localItemObject.put("succeed", this.succeed);
        localItemObject.put("cid", this.cid);
        localItemObject.put("address", this.address);

        localItemObject.put("error_code", this.error_code);
        localItemObject.put("error_desc", this.error_desc);

        localItemObject.put("users", this.users);


        // Because fromJson fills every slot, a parsed response writes photo0 through photo3 back
        // out. A slot is skipped only when its field is null, as on an object never passed through
        // fromJson.
        if (this.photo0!= null) {
            localItemObject.put("photo0", this.photo0.toJson());
        }

        if (this.photo1 != null) {
            localItemObject.put("photo1", this.photo1.toJson());
        }
        if (this.photo2 != null) {
            localItemObject.put("photo2", this.photo2.toJson());
        }
        if (this.photo3 != null) {
            localItemObject.put("photo3", this.photo3.toJson());
        }
        return localItemObject;
    }

}
