/*
 * Holds a push notification's order id, type code, text and URL, stored in the PUSH_MESSAGE table
 * and mapped to and from a four-key JSON object.
 */
package com.ixdezo.emobile.Protocol;

import com.external.activeandroid.DataBaseModel;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "PUSH_MESSAGE")
public class PUSH_MESSAGE extends DataBaseModel {
	@Column(name = "order_id")
	public int order_id;//订单ID
	@Column(name = "type")
	public int type;//类型
	@Column(name = "content")
	public String content;//内容
	@Column(name = "url")
	public String url;// 链接
	
	public PUSH_MESSAGE() {
		super();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void fromJson(JSONObject value) throws JSONException {
		// A null object leaves all four fields unchanged; missing keys give "" or 0.
		if (null != value) {
			content = value.optString("content");
			order_id = value.optInt("order_id");
			type = value.optInt("type");
			url = value.optString("url");
		}
	}
	/**
	 * A null content or url drops that key from the output; order_id and type are always written.
	 */
	public JSONObject toJson() throws JSONException{		
		JSONObject localItemObject=new JSONObject();
		localItemObject.put("content", content);
		localItemObject.put("order_id", order_id);
		localItemObject.put("type", type);
		localItemObject.put("url", url);
		return localItemObject;	 
	}
}
