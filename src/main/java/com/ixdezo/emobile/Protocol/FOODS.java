/*
 * Maps one food post between server JSON and a database row stored in the TRENDS table, including
 * its author, counters, prices, flags and attached photos. fromJson copies each key into a public
 * field and hands the nested "user" object and each element of "pics" to USER and PHOTO to parse.
 * toJson goes the other way, building one JSONObject with every key fromJson reads and delegating
 * to USER.toJson and PHOTO.toJson for the nested parts. Missing string keys arrive as "" and
 * missing numeric keys as 0, following org.json's opt* defaults.
 */
package com.ixdezo.emobile.Protocol;

import com.external.activeandroid.DataBaseModel;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The table name is TRENDS, not FOODS, so queries against this model must use that name.
 */
@Table(name = "TRENDS")
public class FOODS extends DataBaseModel implements Serializable {
	@Column(name = "user")
	public USER user;// 用户
	@Column(name = "food_id")
	public int id ;
	@Column(name = "title")
	public String title ;// 标题
	@Column(name = "note")
	public String  note ;// 内容文本
	@Column(name = "label")
	public String label;// 标签
	@Column(name = "create_at")
	public String  create_at;// 创建时间
	@Column(name = "distance")
	public String  distance;// 距离
	@Column(name = "time")
	public String time ;// 时间
	@Column(name = "send_fee")
	public String send_fee;// 送餐费
	@Column(name = "price")
	public String price;// 价格
	@Column(name = "praise")
	public int praise;// 赞数
	@Column(name = "comment_num")
	public int  comment_num;//评论条数
	public ArrayList<PHOTO> pics = new ArrayList<PHOTO>();// 图片
	public ArrayList<byte[]> bytes=new ArrayList<byte[]>();
	@Column(name = "is_cansend")
	public int is_cansend ;// 是否可送餐
	@Column(name = "address_id")
	public int  address_id;//外卖点
	@Column(name = "is_toeat")
	public int  is_toeat;//去过
	@Column(name = "is_desirable")
	public int  is_desirable;//想去
	@Column(name = "good_comment")
	public int  good_comment;//点评数
	@Column(name = "is_book")
	public int is_book;//是否被订阅
	@Column(name = "is_attention")
	public int is_attention;//是否关注
	@Column(name = "address")
	public String address;//地址
	@Column(name = "birthday_time")
	public String birthday_time;
	@Column(name = "is_praise")
	public int is_praise;
	public FOODS() {
		super();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void fromJson(JSONObject value) throws JSONException {
		// A null object leaves every field at its current value rather than resetting it.
		if (null != value) {
			label = value.optString("label");
			send_fee = value.optString("send_fee");
			price = value.optString("price");
			time = value.optString("time");
			birthday_time=value.optString("birthday_time");
			distance = value.optString("distance");
			is_attention = value.optInt("is_attention");
			is_praise = value.optInt("is_praise");
			praise = value.optInt("praise");
			is_toeat =value.optInt("is_toeat");
			is_desirable =value.optInt("is_desirable");
			is_cansend = value.optInt("is_cansend");
			address_id = value.optInt("address_id");
			id  = value.optInt("id");
			good_comment = value.optInt("good_comment");
			create_at = value.optString("create_at");
			note = value.optString("note");
			// A fresh USER is built and assigned even when the "user" key is absent; what it then
			// holds depends on how USER.fromJson treats a null argument.
			USER obj = new USER();
			obj.fromJson(value.optJSONObject("user"));
			user = obj;
			is_book = value.optInt("is_book");
			title = value.optString("title");			
			praise = value.optInt("praise");
			comment_num = value.optInt("comment_num");
			address = value.optString("address");
			// A missing or non-array "pics" gives null here and leaves the list unchanged.
			JSONArray subItemArray = value.optJSONArray("pics");
			if (subItemArray != null) {
				for (int p = 0;p<subItemArray.length();p++) {
					// getJSONObject throws JSONException if an element is not an object, which
					// aborts parsing and leaves the photos read so far in the list.
					JSONObject subItemObject = subItemArray.getJSONObject(p);
					PHOTO subItem = new PHOTO();
					subItem.fromJson(subItemObject);
					pics.add(subItem);
				}
			}
		}
	}
	public JSONObject toJson() throws JSONException{		
		JSONObject localItemObject=new JSONObject();
		JSONArray itemJSONArray=new JSONArray();
		localItemObject.put("is_book", is_book);
		localItemObject.put("send_fee", send_fee);
		localItemObject.put("birthday_time", birthday_time);
		localItemObject.put("distance", distance);
		localItemObject.put("is_attention", is_attention);
		localItemObject.put("is_praise", is_praise);
		localItemObject.put("is_toeat", is_toeat);
		localItemObject.put("is_desirable", is_desirable);
		localItemObject.put("is_cansend", is_cansend);
		localItemObject.put("id", id);
		localItemObject.put("time", time);
		localItemObject.put("address_id", address_id);
		localItemObject.put("create_at", create_at);		
		localItemObject.put("good_comment", good_comment);
		localItemObject.put("user", user);
		localItemObject.put("note", note);
		localItemObject.put("praise", praise);
		localItemObject.put("title", title);
		localItemObject.put("address", address);
		localItemObject.put("price", price);
		localItemObject.put("label", label);
		localItemObject.put("comment_num", comment_num);
		// Each photo becomes its own JSONObject, preserving list order, so an empty list still
		// yields an empty "pics" array rather than no key.
		for(int i = 0; i<pics.size(); i++){
			PHOTO itemData = pics.get(i);
			JSONObject itemJSONObject = itemData.toJson();
			itemJSONArray.put(itemJSONObject);
		}
		localItemObject.put("pics", itemJSONArray);
		if(user!=null){
			localItemObject.put("user", user.toJson());
		}
		return localItemObject;
		 
	}
}
