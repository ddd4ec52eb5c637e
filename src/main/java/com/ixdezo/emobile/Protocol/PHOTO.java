/*
 * Describes one picture, with an id, pixel size, four numbered paths, a plain path and large and
 * thumbnail paths, stored in the PHOTO table. fromJson and toJson map the same ten JSON keys, so a
 * round trip keeps every field. photo_id and path have no @Column and exist only in JSON.
 */
package com.ixdezo.emobile.Protocol;

import com.external.activeandroid.DataBaseModel;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "PHOTO")
public class PHOTO extends DataBaseModel {
	/**
	 * Read from and written to the JSON key "id"; without a column it is not stored in the PHOTO
	 * table.
	 */
	public int photo_id ;//id
	@Column(name = "height")
	public int height;// 高度
	@Column(name = "width")
	public int  width;// 宽度
	@Column(name = "path1")
	public String path1;//	图片路径
	@Column(name = "path2")
	public String path2;//	图片路径
	@Column(name = "path3")
	public String path3;//	图片路径
	@Column(name = "path4")
	public String path4;//	图片路径
	/**
	 * Not a column, so its value is lost when the photo is loaded from the database rather than
	 * from JSON.
	 */
	public String path;// 图片路径
	@Column(name = "large")
	public String large;// 图片路径（大）
	@Column(name = "thumb")
	public String thumb;// 图片路径（小）
	public PHOTO() {
		super();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void fromJson(JSONObject value) throws JSONException {
		if (null != value) {
			// A missing path key becomes "" and missing height or width becomes 0.
			path = value.optString("path");
			photo_id = value.optInt("id");
			path1 = value.optString("path1");
			path2 = value.optString("path2");
			path3 = value.optString("path3");
			path4 = value.optString("path4");
			height = value.optInt("height");
			width = value.optInt("width");
			thumb = value.optString("thumb");
			large = value.optString("large");
		}
	}
	public JSONObject toJson() throws JSONException{		
		JSONObject localItemObject=new JSONObject();
		localItemObject.put("path", path);
		localItemObject.put("id", photo_id);
		localItemObject.put("path1", path1);
		localItemObject.put("path2", path2);
		localItemObject.put("path3", path3);
		localItemObject.put("path4", path4);
		localItemObject.put("height", height);
		localItemObject.put("width", width);
		localItemObject.put("thumb", thumb);
		localItemObject.put("large", large);
		return localItemObject;
		 
	}
	 
}
