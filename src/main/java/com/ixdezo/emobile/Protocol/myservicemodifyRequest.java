/*
 * Holds a service_id and a price together with uid, sid and ver, and converts these five values to
 * and from a JSONObject under matching keys.
 */
package com.ixdezo.emobile.Protocol;

import com.external.activeandroid.DataBaseModel;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

//修改服务
@Table(name="myservicemodifyRequest")
public class myservicemodifyRequest extends DataBaseModel{
	@Column(name = "sid")
	public String sid ;
	@Column(name = "price")
	public String price ;
	@Column(name = "ver")
	public int ver ;
	@Column(name = "service_id")
	public int service_id ;
	@Column(name = "uid")
	public int uid = 0;

	@Override
	public void fromJson(JSONObject paramJSONObject) throws JSONException {
		if(paramJSONObject==null) return;
//		sid	String	H		用户token
//		uid	int	H     用户id
//		service_id	int	H    服务id
//		price	string	H    价格
//		ver	int	H		
		this.service_id = paramJSONObject.optInt("service_id");
		this.uid = paramJSONObject.optInt("uid");
		this.sid = paramJSONObject.optString("sid");

		// price is kept as a string, so text in the input is copied as it is. optString turns a
		// numeric JSON price into its string form.
		this.price = paramJSONObject.optString("price");
		this.ver = paramJSONObject.optInt("ver");




	}
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		
		localItemObject.put("service_id", this.service_id);
		localItemObject.put("uid", this.uid);
		localItemObject.put("sid", this.sid);

		// A price of null is left out of the output instead of being written.
		localItemObject.put("price", this.price);
		localItemObject.put("ver", this.ver);


		return localItemObject;
	}
	
}
