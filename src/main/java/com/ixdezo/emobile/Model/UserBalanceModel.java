/*
 * Sends the wallet calls. Each starts from request(), a fresh withdrawmoneyRequest holding the
 * session's uid and sid, adds its own fields and posts its toJson. Only the balance reply is kept:
 * read, given each reply's url and body, copies the balance into publicBalance. All other replies
 * reach listeners without being stored here.
 */
package com.ixdezo.emobile.Model;

import android.content.Context;

import com.ZalteZa.model.BaseModel;
import com.ixdezo.emobile.Protocol.userbalanceResponse;
import com.ixdezo.emobile.Protocol.withdrawmoneyRequest;
import com.ixdezo.emobile.SESSION;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Client for the wallet endpoints (/user/balance, /user/profile, /withdraw/...). Every request is a
 * withdrawmoneyRequest carrying the session's uid and sid, posted as one "json" parameter; listeners
 * hear only replies with succeed == 1, the others show the server's error description.
 */
public class UserBalanceModel extends BaseModel {

	/** The balance in yuan as the server gives it, set from /user/balance before listeners run. */
	public String publicBalance;

	public UserBalanceModel(Context context) {
		super(context);
	}

	/**
	 * Returns a new object on every call, so fields set for one call never carry over into the
	 * next.
	 */
	private withdrawmoneyRequest request() {
		withdrawmoneyRequest request = new withdrawmoneyRequest();
		request.uid = SESSION.getInstance().uid;
		request.sid = SESSION.getInstance().sid;
		return request;
	}

	/** The profile of user uid (its bound mobile is read by the pay password reset). */
	public void getProfile(int uid) {
		withdrawmoneyRequest request = request();
		// Replaces the session uid that request() set, so another user's profile is asked with
		// this session's sid.
		request.uid = uid;
		post("/user/profile", request::toJson, false);
	}

	/** The balance; it lands in publicBalance. */
	public void get() {
		post("/user/balance", request()::toJson, false);
	}

	/** Whether a pay password is set: the reply's ispwd is 1 when it is. */
	public void isPassword() {
		post("/withdraw/ispwd", request()::toJson, false);
	}

	/** Sets (or replaces) the pay password. */
	public void SetNewPwd(String pwd) {
		withdrawmoneyRequest request = request();
		request.pwd = pwd;
		post("/withdraw/setpwd", request::toJson, true);
	}

	/** Withdraws amount yuan to an Alipay account, checked against the pay password. */
	public void withdrawMoney(String amount, String alipay_account, String real_name, String pwd) {
		withdrawmoneyRequest request = request();
		request.amount = amount;
		request.alipay_account = alipay_account;
		request.real_name = real_name;
		request.pwd = pwd;
		post("/withdraw/money", request::toJson, true);
	}

	/** Credits a paid recharge of amount yuan. */
	public void InMoney(String amount) {
		withdrawmoneyRequest request = request();
		request.amount = amount;
		post("/withdraw/inmoney", request::toJson, true);
	}

	@Override
	protected void read(String url, JSONObject jo) throws JSONException {
		// Matched on the url's ending, so whatever prefix comes before the path still matches.
		// Every other endpoint keeps nothing.
		if (url.endsWith("/user/balance")) {
			userbalanceResponse balance = new userbalanceResponse();
			balance.fromJson(jo);
			// Kept as the server's string without parsing, so its format is whatever the server
			// sends.
			publicBalance = balance.balance;
		}
	}
}
