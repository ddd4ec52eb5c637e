package com.ixdezo.emobile.Protocol;

import com.external.activeandroid.DataBaseModel;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

//发布菜品
@Table(name="foodsRequest")
public class foodsRequest extends DataBaseModel{
	@Column(name = "note")
	public String note ;
	@Column(name = "cid")
	public String cid ;
	@Column(name = "time")
	public String time ;
	@Column(name = "is_toeat")
	public int is_toeat ;
	@Column(name = "title")
	public String title ;
	@Column(name = "advance")
	public int advance ;
	@Column(name = "sid")
	public String sid ;
	@Column(name = "del_photo_id")
	public String del_photo_id ;
	@Column(name = "uid")
	public int uid = 0;
	@Column(name = "send_fee")
	public String send_fee ;
	@Column(name = "is_desirable")
	public int is_desirable ;
	@Column(name = "label")
	public int label ;
	@Column(name = "tid")
	public int tid = 0;
	@Column(name = "price")
	public String price ;
	@Column(name = "is_cansend")
	public int is_cansend ;
	@Column(name = "is_book")
	public int is_book ;

	/**
	 * Only uid, id, sid, cid, title and del_photo_id are read. The price, flag, time, note, label
	 * and advance fields keep what they held before, so fromJson followed by toJson does not
	 * reproduce the input.
	 */
	@Override
	public void fromJson(JSONObject paramJSONObject) throws JSONException {
		if(paramJSONObject==null) return;
//		note	String	H		菜品备注
//		cid	String	H		分类id
//		time	String	H		时间
//		is_toeat	int	H		是否可到店
//		title	String	H		菜名
//		sid	String	H	
//		del_photo_id	String	H			
//		uid	int	H		用户id
//		send_fee	String	H		配送费用
//		is_desirable	int	H		是否精彩
//		label	int	H		标签id
//		id	int	H		菜ID
//		price	String	H		菜品价格
//		is_cansend	int	H		是否可配送
//		is_book	int	H		是否可预定

		this.uid = paramJSONObject.optInt("uid");
		// The JSON key is "id" but the field and column are tid; toJson writes it back under "id".
		this.tid = paramJSONObject.optInt("id");
		this.sid = paramJSONObject.optString("sid");
		this.cid = paramJSONObject.optString("cid");

		this.title = paramJSONObject.optString("title");

		this.del_photo_id = paramJSONObject.optString("del_photo_id");

		
	}
	/**
	 * String fields that are still null are omitted, because put with null removes the key. The
	 * int flags are always sent, as 0 when unset.
	 */
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("title", this.title);
		localItemObject.put("label", this.label);
		
		localItemObject.put("is_book", this.is_book);
		localItemObject.put("is_cansend", this.is_cansend);
		localItemObject.put("send_fee", this.send_fee);
		localItemObject.put("price", this.price);
		localItemObject.put("is_desirable", this.is_desirable);
		localItemObject.put("is_toeat", this.is_toeat);
		localItemObject.put("time", this.time);

		localItemObject.put("note", this.note);
		localItemObject.put("advance", this.advance);

		localItemObject.put("uid", this.uid);
		localItemObject.put("sid", this.sid);
		localItemObject.put("id", this.tid);
		localItemObject.put("cid", this.cid);
		localItemObject.put("del_photo_id", this.del_photo_id);
		return localItemObject;
	}
	
}
