/*
 * Holds the values of a payment request for one order and converts them to and from a JSONObject.
 * These are balance, charge_id and money as strings, plus uid, sid and ver. Each key written by
 * toJson is the one fromJson reads, so a parsed object serializes back to the same keys.
 */
package com.ixdezo.emobile.Protocol;

import com.external.activeandroid.DataBaseModel;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

//支付接口
@Table(name="orderpayRequest")
public class orderPayRequest extends DataBaseModel{
	@Column(name = "balance")
	public String balance ;
	@Column(name = "uid")
	public int uid ;

	@Column(name = "sid")
	public String sid ;
	@Column(name = "charge_id")
	public String charge_id ;
	@Column(name = "money")
	public String money ;
	@Column(name = "ver")
	public int ver ;
	@Column(name = "order_id")
	public int order_id ;

	@Override
	public void fromJson(JSONObject paramJSONObject) throws JSONException {
		if(paramJSONObject==null) return;
//		uid	int	H		用户id
//		sid	String	H		用户token
//		balance	String	H		余额
//		charge_id	String	H		在线充值id
//		money	String	H		金额
//		ver	int	H		版本号
//		order_id	big-int	H		

		this.uid = paramJSONObject.optInt("uid");
		this.sid = paramJSONObject.optString("sid");
		// The amount fields stay strings, so this class never parses or rounds amounts. A JSON
		// number such as 20 is stored as its string form "20".
		this.balance = paramJSONObject.optString("balance");
		this.charge_id = paramJSONObject.optString("charge_id");
		this.money = paramJSONObject.optString("money");
		this.ver = paramJSONObject.optInt("ver");
		this.order_id = paramJSONObject.optInt("order_id");

		
	}
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("uid", this.uid);
		localItemObject.put("sid", this.sid);
		localItemObject.put("balance", this.balance);
		localItemObject.put("charge_id", this.charge_id);
		localItemObject.put("money", this.money);
		localItemObject.put("ver", this.ver);
		localItemObject.put("order_id", this.order_id);

		return localItemObject;
	}
	
}
