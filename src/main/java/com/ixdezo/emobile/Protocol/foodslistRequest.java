package com.ixdezo.emobile.Protocol;

import com.external.activeandroid.DataBaseModel;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

//获取菜品列表接口
@Table(name="foodslistRequest")
public class foodslistRequest extends DataBaseModel{
	@Column(name = "distance")
	public String distance ;
	@Column(name = "location")
	public LOCATION location;
	@Column(name = "sid")
	public String sid ;
	@Column(name = "age")
	public String age ;
	@Column(name = "gender")
	public int gender ;
	@Column(name = "count")
	public int count ;
	@Column(name = "uid")
	public int uid = 0;
	@Column(name = "page")
	public int page ;

	@Column(name = "cook_uid")
	public int cook_uid ;



	/**
	 * Every field is overwritten: missing ints become 0 and missing strings an empty string. age
	 * and distance stay text, e.g. "20-45" or "20,45" for age.
	 */
	@Override
	public void fromJson(JSONObject paramJSONObject) throws JSONException {
		if(paramJSONObject==null) return;
//		distance	String	H		如1100米, 10公里
//		location	Location	S	地理信息	当前位置
//		字段包含: lon:	经度 lat:	纬度 radius:	定位精度(整数,单位米)
//		sid	String	H	
//		age	String	H		年龄: 10(10岁或同上, "-10"、"10-"、"20,45"、"20-45"
//		gender	int	H		(0:    无限制1:男2       女)
//		count	int	H		要获取的数量最大值
//		uid	big-int	H		用户id
//		page	int	H		要获取的页号
//		cook_uid	int	s		厨师id

		this.cook_uid = paramJSONObject.optInt("cook_uid");
		this.uid = paramJSONObject.optInt("uid");
		this.gender = paramJSONObject.optInt("gender");
		this.count = paramJSONObject.optInt("count");
		this.age = paramJSONObject.optString("age");

		this.sid = paramJSONObject.optString("sid");
		this.distance = paramJSONObject.optString("distance");
		
		// location is always a new LOCATION, even when the key is absent, so it is never null
		// after a non-null parse.
		LOCATION tmp_location = new LOCATION();
		tmp_location.fromJson(paramJSONObject.optJSONObject("location"));
		this.location = tmp_location;
		
		this.page = paramJSONObject.optInt("page");
		
		
		
	}
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();

		localItemObject.put("uid", this.uid);
		
		// location is sent only when set, while cook_uid, gender, page and count go out as 0 when
		// unset.
		if ( this.location != null)
			localItemObject.put("location",this.location.toJson());

		localItemObject.put("cook_uid", this.cook_uid);
		localItemObject.put("distance", this.distance);
		localItemObject.put("gender", this.gender);
		localItemObject.put("age", this.age);

		localItemObject.put("sid", this.sid);
		localItemObject.put("page", this.page);
		localItemObject.put("count", this.count);

		return localItemObject;
	}
	
}
