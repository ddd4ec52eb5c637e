/*
 * Fetches the help centre's questions with a single post of an empty JSON object. There is no read
 * override, so the reply goes to listeners without being stored here.
 */
package com.ixdezo.emobile.Model;

import android.content.Context;

import com.ZalteZa.model.BaseModel;

import java.util.HashMap;
import java.util.Map;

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
		// The questions are the same for everyone, so the request is empty.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("json", new JSONObject().toString());
		post("/order/help", params, true);
	}
}
