/*
 * Holds the fields of a comment submission and converts them to and from a JSONObject. toJson
 * writes each field under the key fromJson reads it from, so a parsed object serializes back to
 * the same keys. The content field is a nested CONTENT object; the other fields are plain ints and
 * strings.
 */
package com.ixdezo.emobile.Protocol;

import com.external.activeandroid.DataBaseModel;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

//评论
@Table(name="commentsendRequest")
public class commentsendRequest extends DataBaseModel{
	@Column(name = "ver")
	public int ver ;
	@Column(name = "rank")
	public int rank ;
	@Column(name = "order_id")
	public int order_id ;
	@Column(name = "sid")
	public String sid ;
	@Column(name = "uid")
	public int uid = 0;
	@Column(name = "content")
	public CONTENT content;

	@Column(name = "food_id")
	public String food_id ;
	@Override
	public void fromJson(JSONObject paramJSONObject) throws JSONException {
		if(paramJSONObject==null) return;
//		content	CONTENT	H	CONTENT	评论内容
//		uid	big-int	H		用户id
//		food_id	String	H		菜品id
//		sid	String	H		
//		rank	int	H		
//		ver	int	H		
//		order_id	int		
		CONTENT tmp_content = new CONTENT();
		// content is replaced by a new CONTENT even when the key is absent, so after any non-null
		// input the null check in toJson passes and content is written.
		tmp_content.fromJson(paramJSONObject.optJSONObject("content"));
		this.content = tmp_content;
		
		// optInt and optString do not throw on a missing key; each int field then falls back to 0.
		this.uid = paramJSONObject.optInt("uid");
		this.food_id = paramJSONObject.optString("food_id");
		this.sid = paramJSONObject.optString("sid");
		this.rank = paramJSONObject.optInt("rank");
		this.ver = paramJSONObject.optInt("ver");
		this.order_id = paramJSONObject.optInt("order_id");
		
	}
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		if ( this.content != null)
			localItemObject.put("content",this.content.toJson());
		localItemObject.put("food_id", this.food_id);
		localItemObject.put("uid", this.uid);
		localItemObject.put("sid", this.sid);
		localItemObject.put("rank", this.rank);
		localItemObject.put("ver", this.ver);
		localItemObject.put("order_id", this.order_id);
		return localItemObject;
	}
	
}
