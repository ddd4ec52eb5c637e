/*
 * Holds shipment details for one order, the express and express_no strings, with uid, sid and ver.
 * It converts these to and from a JSONObject under the same six keys.
 */
package com.ixdezo.emobile.Protocol;

import com.external.activeandroid.DataBaseModel;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

//确认发货(卖出的货物)接口
@Table(name="orderconfirm_payRequest")
public class orderConfirmSendGoodRequest extends DataBaseModel{
	@Column(name = "express")
	public String express ;
	@Column(name = "uid")
	public int uid ;

	@Column(name = "sid")
	public String sid ;
	@Column(name = "express_no")
	public String express_no ;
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
//		express	String	H		快递公司代号
//		express_no	String	H		物流单号
		this.uid = paramJSONObject.optInt("uid");
		this.sid = paramJSONObject.optString("sid");
		this.ver = paramJSONObject.optInt("ver");
		this.order_id = paramJSONObject.optInt("order_id");
		// express_no is read as a string, so a numeric value in the input becomes text, and any
		// leading zeros in a string value are kept.
		this.express = paramJSONObject.optString("express");
		this.express_no = paramJSONObject.optString("express_no");

		
	}
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("uid", this.uid);
		localItemObject.put("sid", this.sid);
		localItemObject.put("ver", this.ver);
		localItemObject.put("order_id", this.order_id);
		// Either express field, if null, is left out of the output.
		localItemObject.put("express", this.express);
		localItemObject.put("express_no", this.express_no);
		return localItemObject;
	}
	
}
