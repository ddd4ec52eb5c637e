package com.ixdezo.emobile.Model;

import android.content.Context;

import com.ZalteZa.model.BaseModel;
import com.ZalteZa.model.BeeCallback;
import com.ixdezo.emobile.Protocol.HelpResponse;
import com.androidquery.callback.AjaxStatus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Client for the help centre's questions and answers (/order/help). The reply's help lists them as
 * {title, content}; the listeners read it.
 */
public class QuestionModel extends BaseModel {

	public QuestionModel(Context context) {
		super(context);
	}

	public void get() {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				try {
					QuestionModel.this.callback(this, url, jo, status);
					if (jo == null) return;
					HelpResponse resp = new HelpResponse();
					resp.fromJson(jo);
					if (resp.succeed == 1) {
						QuestionModel.this.OnMessageResponse(url, jo, status);
					} else {
						QuestionModel.this.callback(url, resp.error_code, resp.error_desc);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		};
		// The questions are the same for everyone, so the request is empty.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("json", new JSONObject().toString());
		cb.url("/order/help").type(JSONObject.class).params(params);
		this.ajaxProgress(cb);
	}
}
