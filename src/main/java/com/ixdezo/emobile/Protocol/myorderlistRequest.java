/*
 * Holds eight request values and converts them to and from a JSONObject: the ints by_id, page,
 * count, type, tag, uid and ver, and the string sid. toJson writes each field under the key
 * fromJson reads it from, so the two methods round-trip the same key set.
 */
package com.ixdezo.emobile.Protocol;

import com.external.activeandroid.DataBaseModel;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

//我的订单状态列表接口(例我点的订单)
@Table(name="orderlistpublishedRequest")
public class myorderlistRequest extends DataBaseModel{
	@Column(name = "by_id")
	public int by_id ;
	@Column(name = "page")
	public int page ;
	@Column(name = "tag")
	public int tag ;

	@Column(name = "sid")
	public String sid ;
	@Column(name = "count")
	public int count ;
	@Column(name = "uid")
	public int uid = 0;
	@Column(name = "type")
	public int type ;
	@Column(name = "ver")
	public int ver ;

	@Override
	public void fromJson(JSONObject paramJSONObject) throws JSONException {
		// With null input the method returns at once and every field keeps its earlier value; for
		// example, uid stays 0 on a new object.
		if(paramJSONObject==null) return;

//		uid	int	H		
//		sid	String	H		
//		by_id	int	H		
//		page	int	H		
//		count	int	H		
//		type	int	H		
//		ver	int	H		
//		tag	int		
		this.uid = paramJSONObject.optInt("uid");
		this.sid = paramJSONObject.optString("sid");
		this.by_id = paramJSONObject.optInt("by_id");
		this.page = paramJSONObject.optInt("page");

		this.count = paramJSONObject.optInt("count");
		this.tag = paramJSONObject.optInt("tag");
		this.type = paramJSONObject.optInt("type");
		this.ver = paramJSONObject.optInt("ver");	
	}
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		
		// Every int field is written even when zero, so a never-set page is sent as 0 rather than
		// left out.
		localItemObject.put("uid", this.uid);
		localItemObject.put("sid", this.sid);
		localItemObject.put("by_id", this.by_id);
		localItemObject.put("page", this.page);

		localItemObject.put("count", this.count);
		localItemObject.put("type", this.type);
		localItemObject.put("ver", this.ver);
		localItemObject.put("tag", this.tag);

		return localItemObject;
	}
	
}
