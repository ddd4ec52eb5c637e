// Stand-in for the Arrownock social SDK (com.arrownock.social): a small working replacement of the members
// this app calls. Replies of the in-memory cloud (AnSocial) arrive here.
package com.arrownock.social;

import org.json.JSONObject;

/**
 * Reply of one AnSocial operation, called on the main thread. Success carries {"response":{...}},
 * failure carries {"meta":{"message":"..."}}.
 */
public interface IAnSocialCallback {
	void onSuccess(JSONObject result);

	void onFailure(JSONObject result);
}
