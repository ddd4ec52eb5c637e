/*
 * Holds the order_id of a cancellation with uid, sid and ver, and converts these four values to
 * and from a JSONObject under the same keys.
 */
package com.ixdezo.emobile.Protocol;

import com.external.activeandroid.DataBaseModel;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

//取消确认接口
@Table(name="ordercancelRequest")
public class ordercancelRequest extends DataBaseModel{
	@Column(name = "uid")
	public int uid ;

	@Column(name = "sid")
	public String sid ;
	@Column(name = "ver")
	public int ver ;
	@Column(name = "order_id")
	public int order_id ;

	@Override
	public void fromJson(JSONObject paramJSONObject) throws JSONException {
		if(paramJSONObject==null) return;
//		uid	int	H		用户id
//		sid	String	H		用户token
//		ver	int	H		版本号
//		order_id	big-int	H		订单id

		this.uid = paramJSONObject.optInt("uid");
		this.sid = paramJSONObject.optString("sid");
		this.ver = paramJSONObject.optInt("ver");
		// A missing or non-numeric order_id reads as 0 rather than throwing, and the same holds
		// for uid and ver.
		this.order_id = paramJSONObject.optInt("order_id");

		
	}
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("uid", this.uid);
		localItemObject.put("sid", this.sid);
		// sid is left out when it is null; the int fields are always written, even when zero.
		localItemObject.put("ver", this.ver);
		localItemObject.put("order_id", this.order_id);

		return localItemObject;
	}
	
}
