/*
 * Holds the values of a refund application and converts them to and from a JSONObject under the
 * same keys. These are an order_id with a reason string, plus uid, sid and ver.
 */
package com.ixdezo.emobile.Protocol;

import com.external.activeandroid.DataBaseModel;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

//申请退款
@Table(name="orderApplyRefundRequest")
public class orderApplyRefundRequest extends DataBaseModel{
	@Column(name = "uid")
	public int uid ;

	@Column(name = "sid")
	public String sid ;
	@Column(name = "reason")
	public String reason ;
	@Column(name = "ver")
	public int ver ;
	@Column(name = "order_id")
	public int order_id ;

	@Override
	public void fromJson(JSONObject paramJSONObject) throws JSONException {
		if(paramJSONObject==null) return;
//		uid	int	H		用户id
//		sid	String	H		用户token
//		reason	String	H		退款理由
//		ver	int	H		版本号
//		order_id	big-int	H		
		this.uid = paramJSONObject.optInt("uid");
		this.sid = paramJSONObject.optString("sid");
		this.reason = paramJSONObject.optString("reason");
		this.ver = paramJSONObject.optInt("ver");
		// order_id is read with optInt, so a missing or non-numeric value becomes 0 instead of
		// throwing.
		this.order_id = paramJSONObject.optInt("order_id");

		
	}
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("uid", this.uid);
		localItemObject.put("sid", this.sid);
		// reason is written only when it is not null. After fromJson it is never null, because
		// optString does not return null.
		localItemObject.put("reason", this.reason);
		localItemObject.put("ver", this.ver);
		localItemObject.put("order_id", this.order_id);

		return localItemObject;
	}
	
}
