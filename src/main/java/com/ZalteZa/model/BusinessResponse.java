/*
 * Listener contract that screens implement to hear a model's replies; BaseModel.OnMessageResponse
 * calls it for each registered listener in turn.
 */
package com.ZalteZa.model;

import com.androidquery.callback.AjaxStatus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives the replies of a model's requests. Listeners tell the requests apart with
 * url.endsWith(path); jo is the reply body (null for a failed list fetch).
 */
public interface BusinessResponse {

	void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException;
}
