/*
 * Carries the uid, sid and ver of a request and converts them to and from a JSONObject under the
 * same three keys.
 */
package com.ixdezo.emobile.Protocol;

import com.external.activeandroid.DataBaseModel;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

//获取业务提醒通知未读条数接口(我的)
@Table(name="messageunread_countRequest")
public class messageunread_countRequest extends DataBaseModel{
	@Column(name = "sid")
	public String sid ;
	@Column(name = "ver")
	public int ver ;
	@Column(name = "uid")
	public int uid = 0;
	@Override
	public void fromJson(JSONObject paramJSONObject) throws JSONException {
		if(paramJSONObject==null) return;
//		uid	int	H		
//		sid	String	H		
//		ver	int	H	
		this.uid = paramJSONObject.optInt("uid");
		// Missing keys do not throw: uid and ver become 0 through optInt, and sid is set through
		// optString, which never yields null.
		this.sid = paramJSONObject.optString("sid");
		this.ver = paramJSONObject.optInt("ver");
		
		
		
		
		
	}
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("uid", this.uid);
		localItemObject.put("sid", this.sid);
		localItemObject.put("ver", this.ver);
		return localItemObject;
	}
	
}
