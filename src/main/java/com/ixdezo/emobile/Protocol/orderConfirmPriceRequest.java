/*
 * Holds a price and a commission, both as strings, for one order_id, together with uid, sid and
 * ver. It converts these six values to and from a JSONObject. toJson writes each value under the
 * key fromJson reads it from.
 */
package com.ixdezo.emobile.Protocol;

import com.external.activeandroid.DataBaseModel;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

//确认报价接口
@Table(name="orderwork_doneRequest")
public class orderConfirmPriceRequest extends DataBaseModel{
	@Column(name = "uid")
	public int uid ;

	@Column(name = "sid")
	public String sid ;
	@Column(name = "price")
	public String price ;
	@Column(name = "ver")
	public int ver ;
	@Column(name = "order_id")
	public int order_id ;
	@Column(name = "commission")
	public String commission ;

	@Override
	public void fromJson(JSONObject paramJSONObject) throws JSONException {
		if(paramJSONObject==null) return;
//		uid	int	H		用户id
//		sid	String	H		用户token
//		price	String	H		价格
//		ver	int	H		版本号
//		order_id	big-int	H		订单id
//		commission	String	H		佣金
		this.uid = paramJSONObject.optInt("uid");
		this.sid = paramJSONObject.optString("sid");
		// price and commission stay strings here, so this class does no number parsing or
		// rounding. A numeric JSON value such as 12.5 is stored as its string form "12.5".
		this.price = paramJSONObject.optString("price");
		this.commission = paramJSONObject.optString("commission");
		this.ver = paramJSONObject.optInt("ver");
		this.order_id = paramJSONObject.optInt("order_id");

		
	}
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("uid", this.uid);
		localItemObject.put("sid", this.sid);
		localItemObject.put("price", this.price);
		localItemObject.put("commission", this.commission);
		localItemObject.put("ver", this.ver);
		localItemObject.put("order_id", this.order_id);

		return localItemObject;
	}
	
}
