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

	/** The user's invite code, set by getInviteCode before the listeners hear of it. */
	public String invite_code;

	public UserModel(Context context) {
		super(context);
	}

	/**
	 * Fetches the session user's invite code into invite_code.
	 */
	public void getInviteCode() {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				try {
					UserModel.this.callback(this, url, jo, status);
					if (jo == null) return;
					if (jo.optInt("succeed") == 1) {
						invite_code = jo.optString("invite_code");
						UserModel.this.OnMessageResponse(url, jo, status);
					} else {
						UserModel.this.callback(url, jo.optInt("error_code"), jo.optString("error_desc"));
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
			params.put("json", request.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		cb.url("/user/invite-code").type(JSONObject.class).params(params);
		this.ajax(cb);
	}
}
