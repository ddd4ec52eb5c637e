/*
 * Holds a label's picture and name, stored in the LABEL table and converted to and from a two-key
 * JSON object.
 */
package com.ixdezo.emobile.Protocol;

import com.external.activeandroid.DataBaseModel;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "LABEL")
public class LABEL extends DataBaseModel {
	@Column(name = "pic")
	public String pic;
	@Column(name = "name")
	public String name;
	
	public LABEL() {
		super();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void fromJson(JSONObject value) throws JSONException {
		// With a null object both fields keep their prior values; missing keys become "".
		if (null != value) {
			pic = value.optString("pic");
			name = value.optString("name");
		}
	}
	/**
	 * A null pic or name drops that key from the output, since org.json's put removes a key given
	 * a null value.
	 */
	public JSONObject toJson() throws JSONException{		
		JSONObject localItemObject=new JSONObject();
		localItemObject.put("pic", pic);
		localItemObject.put("name", name);
		return localItemObject;	 
	}
}
