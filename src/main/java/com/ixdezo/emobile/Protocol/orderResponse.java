/*
 * Parses a reply carrying succeed, error_code, error_desc and a nested ORDER_PUBLIC_INFO, and can
 * write the same keys back to a JSONObject. order_info is converted through its own fromJson and
 * toJson.
 */
package com.ixdezo.emobile.Protocol;

import com.external.activeandroid.DataBaseModel;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name="orderacceptResponse")
public class orderResponse extends DataBaseModel{
	@Column(name = "order_info")
	public ORDER_PUBLIC_INFO order_info;

	@Column(name = "error_desc")
	public String error_desc ;
	@Column(name = "error_code")
	public int error_code ;
	@Column(name = "succeed")
	public int succeed ;
	
	
	@Override
	public void fromJson(JSONObject paramJSONObject) throws JSONException {
		if(paramJSONObject==null) return;
//		error_desc	string	s		错误信息
//		order_info	Order	H	ORDER	订单详情
//		error_code	int	H		错误代码
//		succeed	const	H		

		this.succeed = paramJSONObject.optInt("succeed");
		// order_info is always replaced by a new ORDER_PUBLIC_INFO, even when the key is missing.
		// So after any non-null input the null check in toJson passes, and that object's toJson
		// result is written.
		ORDER_PUBLIC_INFO tmp_order_info = new ORDER_PUBLIC_INFO();
		tmp_order_info.fromJson(paramJSONObject.optJSONObject("order_info"));
		this.order_info = tmp_order_info;
		
		// A missing error_code or succeed reads as 0 through optInt instead of throwing.
		this.error_code = paramJSONObject.optInt("error_code");
		this.error_desc = paramJSONObject.optString("error_desc");
		
		
	}
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();

		localItemObject.put("succeed", this.succeed);
		if ( this.order_info != null)
			localItemObject.put("order_info",this.order_info.toJson());

		localItemObject.put("error_code", this.error_code);

		localItemObject.put("error_desc", this.error_desc);
		return localItemObject;
	}
	
}
