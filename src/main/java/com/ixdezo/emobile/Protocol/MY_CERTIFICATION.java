/*
 * Links an id to a nested CERTIFICATION and stores the pair in the MY_CERTIFICATION table.
 * fromJson reads "id" and hands the "certification" object to CERTIFICATION.fromJson; toJson
 * writes the id and, when present, the nested certification.
 */
package com.ixdezo.emobile.Protocol;

import com.external.activeandroid.DataBaseModel;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "MY_CERTIFICATION")
public class MY_CERTIFICATION extends DataBaseModel {
	@Column(name = "certification")
	public CERTIFICATION certification;
	@Column(name = "MY_CERTIFICATION_id")
	public int id ;
	
	public MY_CERTIFICATION() {
		super();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void fromJson(JSONObject value) throws JSONException {
		if (null != value) {
			id = value.optInt("id");
			// The certification field is always replaced with a new instance, even when the key is
			// missing from the JSON.
			CERTIFICATION obj = new CERTIFICATION();
			obj.fromJson(value.optJSONObject("certification"));
			certification=obj;
		}
	}
	public JSONObject toJson() throws JSONException{		
		JSONObject localItemObject=new JSONObject();
		localItemObject.put("id", id);
		// When certification is null the key is left out, so the output then has only "id".
		if(certification!=null){
			localItemObject.put("certification", certification.toJson());
		}
		return localItemObject;	 
	}
}
