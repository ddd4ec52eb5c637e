package com.ixdezo.emobile.Model;

import android.content.Context;

import com.ZalteZa.model.BaseModel;
import com.ZalteZa.model.BeeCallback;
import com.ixdezo.emobile.SESSION;
import com.androidquery.callback.AjaxStatus;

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
	 * Stores the chat client id as the user's cid, by which other users find the user's wall and chat.
	 */
	public void save_cid(String clientId)
	{
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				UserModel.this.callback(this, url, jo, status);
				if(jo==null) return;
				try {
					if (jo.optInt("succeed") == 1) {
						UserModel.this.OnMessageResponse(url, jo, status);
					}
					else{
						UserModel.this.callback(url, jo.optInt("error_code"), jo.optString("error_desc"));
					}
				}
				catch (JSONException e) {
					e.printStackTrace();
				}
			}

		};
		Map<String,Object> params = new HashMap<String,Object>();
		try {
			JSONObject json = new JSONObject();
			json.put("uid", SESSION.getInstance().uid);
			json.put("sid", SESSION.getInstance().sid);
			json.put("cid", clientId);
			params.put("json", json.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		cb.url("/user/save-cid").type(JSONObject.class).params(params);

		this.ajax(cb);
	}
}
