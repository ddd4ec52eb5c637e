/*
 * Pairs a SERVICE_TYPE with a price and an id, stored in the MY_SERVICE table. fromJson reads "id"
 * and "price" and hands the "service_type" object to SERVICE_TYPE.fromJson; toJson reverses this
 * and includes the service type only when it is set.
 */
package com.ixdezo.emobile.Protocol;

import com.external.activeandroid.DataBaseModel;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "MY_SERVICE")
public class MY_SERVICE extends DataBaseModel {
	@Column(name = "service_type")
	public SERVICE_TYPE service_type;
	@Column(name = "price")
	public String price ;
	@Column(name = "MY_SERVICE_id")
	public int id ;
	
	public MY_SERVICE() {
		super();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void fromJson(JSONObject value) throws JSONException {
		if (null != value) {
			id = value.optInt("id");
			price = value.optString("price");
			// A new SERVICE_TYPE is assigned on every call, whether or not "service_type" is
			// present in the input.
			SERVICE_TYPE obj = new SERVICE_TYPE();
			obj.fromJson(value.optJSONObject("service_type"));
			service_type=obj;
		}
	}
	public JSONObject toJson() throws JSONException{		
		JSONObject localItemObject=new JSONObject();
		localItemObject.put("id", id);
		localItemObject.put("price", price);
		// A null service_type omits the key, and a null price is dropped by org.json, so the
		// output may hold only "id".
		if(service_type!=null){
			localItemObject.put("service_type", service_type.toJson());
		}
		return localItemObject;	 
	}
	
	 
}
