package com.ixdezo.emobile.Model;

import android.content.Context;

import com.ZalteZa.model.BaseModel;
import com.ZalteZa.model.BeeCallback;
import com.androidquery.callback.AjaxStatus;
import com.ixdezo.emobile.Protocol.AddressResponse;
import com.ixdezo.emobile.Protocol.LOCATION;
import com.ixdezo.emobile.SESSION;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Client for the user's own endpoints (/user/..., the deposit and the disclaimer). Every request carries
 * the session's uid and sid and is posted as one "json" parameter.
 */
public class UserModel extends BaseModel {

	public UserModel(Context context) {
		super(context);
	}

	/**
	 * Saves the user's (a cook's) place: {uid, sid, location {lat, lon, name}}. The reply carries
	 * only the status, read as ChangeDCAdressActivity reads it.
	 */
	public void changeLocation(LOCATION location) {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				try {
					UserModel.this.callback(this, url, jo, status);
					if (jo == null) return;
					AddressResponse resp = new AddressResponse();
					resp.fromJson(jo);
					if (resp.succeed == 1) {
						UserModel.this.OnMessageResponse(url, jo, status);
					} else {
						UserModel.this.callback(url, resp.error_code, resp.error_desc);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		Map<String, Object> params = new HashMap<String, Object>();
		try {
			JSONObject request = new JSONObject();
			request.put("uid", SESSION.getInstance().uid);
			request.put("sid", SESSION.getInstance().sid);
			request.put("location", location.toJson());
			params.put("json", request.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		cb.url("/user/changelocation").type(JSONObject.class).params(params);
		this.ajax(cb);
	}
}
