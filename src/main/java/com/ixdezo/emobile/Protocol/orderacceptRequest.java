/*
 * Holds the order_id of an order to accept with uid, sid and ver, and converts these four values
 * to and from a JSONObject under matching keys.
 */
package com.ixdezo.emobile.Protocol;

import com.external.activeandroid.DataBaseModel;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

//确认订单接口

@Table(name="orderacceptRequest")
public class orderacceptRequest extends DataBaseModel{
	@Column(name = "order_id")
	public int order_id ;
	
	@Column(name = "sid")
	public String sid ;
	@Column(name = "ver")
	public int ver ;
	@Column(name = "uid")
	public int uid = 0;

	@Override
	public void fromJson(JSONObject paramJSONObject) throws JSONException {
		// Null input returns early and leaves the fields unchanged, so uid keeps its initial 0 on
		// a new object.
		if(paramJSONObject==null) return;
//		uid	int	H		用户id
//		sid	String	H		用户token
//		ver	int	H		版本号
//		order_id	big-int	H		订单id
		this.uid = paramJSONObject.optInt("uid");
		this.sid = paramJSONObject.optString("sid");
		this.ver = paramJSONObject.optInt("ver");
		this.order_id = paramJSONObject.optInt("order_id");
		
		
		
		
		
	}
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("uid", this.uid);
		localItemObject.put("sid", this.sid);
		localItemObject.put("ver", this.ver);
		// order_id is written even when it is 0, for example on an object that fromJson never
		// filled.
		localItemObject.put("order_id", this.order_id);
		return localItemObject;
	}
	
}
