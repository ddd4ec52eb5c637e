/*
 * Reads a status reply that may carry an unread count, a balance, or both, since one class serves
 * two calls. A field the current call does not send keeps its default: 0 for total, empty text for
 * balance.
 */
package com.ixdezo.emobile.Protocol;

import com.external.activeandroid.DataBaseModel;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply of /user/read-count: total is the number of unread messages; and of /user/balance: balance is
 * the balance in yuan, as text.
 */
@Table(name = "userbalanceResponse")
public class userbalanceResponse extends DataBaseModel {
	@Column(name = "succeed")
	public int succeed;
	@Column(name = "error_code")
	public int error_code;
	@Column(name = "error_desc")
	public String error_desc;
	@Column(name = "total")
	public int total;
	@Column(name = "balance")
	public String balance;

	/**
	 * Null input leaves the fields as they were.
	 */
	@Override
	public void fromJson(JSONObject value) throws JSONException {
		if (value == null)
			return;
		succeed = value.optInt("succeed");
		error_code = value.optInt("error_code");
		error_desc = value.optString("error_desc");
		total = value.optInt("total");
		// balance stays as text and nothing here parses it as a number, so a malformed amount
		// cannot make fromJson throw.
		balance = value.optString("balance");
	}
}
