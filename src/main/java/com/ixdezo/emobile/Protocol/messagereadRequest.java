/*
 * Carries an int message value with uid, sid and ver, and maps these four to and from a JSONObject
 * under matching keys, so toJson after fromJson yields the same keys.
 */
package com.ixdezo.emobile.Protocol;

import com.external.activeandroid.DataBaseModel;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name="messagereadRequest")
public class messagereadRequest extends DataBaseModel{
	
	
	@Column(name = "message")
	public int message ;	
	
	@Column(name = "sid")
	public String sid ;
	@Column(name = "ver")
	public int ver ;
	@Column(name = "uid")
	public int uid = 0;

	@Override
	public void fromJson(JSONObject paramJSONObject) throws JSONException {
		// A null input leaves every field as it was rather than resetting it.
		if(paramJSONObject==null) return;
//		message	int	H		
//		uid	int	H		
//		sid	String	H		
//		ver	int	H		
		this.message = paramJSONObject.optInt("message");
		this.uid = paramJSONObject.optInt("uid");
		this.sid = paramJSONObject.optString("sid");
		this.ver = paramJSONObject.optInt("ver");
		
		
		
	}
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		
		localItemObject.put("message", this.message);
		localItemObject.put("uid", this.uid);
		// If sid was never assigned it is null, and put with a null value leaves the key out of
		// the result.
		localItemObject.put("sid", this.sid);
		localItemObject.put("ver", this.ver);
		return localItemObject;
	}
	
}
