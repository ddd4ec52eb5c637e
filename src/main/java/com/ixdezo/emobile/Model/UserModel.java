/*
 * Builds each request as a JSONObject, mostly seeded by request() with the session's uid and sid,
 * then adds the call's fields. The request passes down the send overloads to one post carrying a
 * "json" parameter, plus an image file for certify alone. Sign-in and password reset start from a
 * usersignupRequest instead and carry no uid or sid. Replies go to listeners, except the invite
 * code and the disclaimer, which read copies into fields first.
 */
package com.ixdezo.emobile.Model;

import android.content.Context;

import com.ZalteZa.model.BaseModel;
import com.ixdezo.emobile.Protocol.LOCATION;
import com.ixdezo.emobile.Protocol.usersignupRequest;
import com.ixdezo.emobile.SESSION;

import java.io.File;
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

	/** The cook agreement's text, set by getDisclaimer before the listeners hear of it. */
	public String mContent;

	public UserModel(Context context) {
		super(context);
	}

	/**
	 * Fetches the session user's invite code into invite_code.
	 */
	public void getInviteCode() {
		send("/user/invite-code", request());
	}

	/**
	 * Saves the user's (a cook's) place: {uid, sid, location {lat, lon, name}}. The reply carries
	 * only the status.
	 */
	public void changeLocation(LOCATION location) {
		JSONObject request = request();
		try {
			// If the location cannot be serialised, the request still goes out without it.
			request.put("location", location.toJson());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		send("/user/changelocation", request);
	}

	/**
	 * Stores the chat client id as the user's cid, by which other users find the user's wall and chat.
	 */
	public void save_cid(String clientId) {
		JSONObject request = request();
		try {
			request.put("cid", clientId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		send("/user/save-cid", request);
	}

	/**
	 * Asks the deposit a cook pays to be certified; the reply carries it as deposit ("0": none).
	 */
	public void getCertifyMoney() {
		send("/order/deposit", request());
	}

	/**
	 * Applies to be a cook: {uid, sid, username, identity_card, deposit, location {lat, lon, name}},
	 * with the ID photo as the file vetify_avatar. The reply carries only the status.
	 */
	public void certify(String realName, String idCard, String deposit, File idPhoto, String address,
			double lat, double lon) {
		JSONObject request = request();
		// The raw values are wrapped in a LOCATION, so certify sends the same {lat, lon, name}
		// shape as changeLocation.
		LOCATION location = new LOCATION();
		location.name = address;
		location.lat = lat;
		location.lon = lon;
		try {
			request.put("username", realName);
			request.put("identity_card", idCard);
			request.put("deposit", deposit);
			request.put("location", location.toJson());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The only call that passes a file; all others reach the three-argument send with a null
		// photo.
		send("/user/certify", request, idPhoto);
	}

	/**
	 * Fetches the cook agreement's text into mContent.
	 */
	public void getDisclaimer() {
		send("/comment/disclaimer", request());
	}

	/**
	 * Signs in with the mobile and password (the server registers a mobile it does not know); the
	 * reply carries the user and the session's sid.
	 */
	public void signin(String mobile, String password) {
		usersignupRequest request = new usersignupRequest();
		request.mobile = mobile;
		request.password = password;
		// No uid or sid is set here, unlike the request() based calls.
		send("/user/signup", request);
	}

	/** Signs in as the user of a QQ or WeChat open id (the server makes one the first time). */
	public void signinThird(String third_id, String platform) {
		usersignupRequest request = new usersignupRequest();
		request.third_id = third_id;
		request.platform = platform;
		send("/user/signup", request);
	}

	/** Sets the login password of the mobile, whose SMS code the app has checked. */
	public void resetPassword(String mobile, String password) {
		usersignupRequest request = new usersignupRequest();
		request.mobile = mobile;
		// The new password goes in pwd_new, not in password as signin uses.
		request.pwd_new = password;
		send("/user/reset-password", request);
	}

	/** Counts what changed for the user since it was last read; the reply carries it as total. */
	public void read_count() {
		send("/user/read-count", request());
	}

	/** A request holding the session's uid and sid, for the caller to add to. */
	private JSONObject request() {
		JSONObject request = new JSONObject();
		try {
			// Read from SESSION on every call, so a request built after sign-in carries the
			// current uid and sid.
			request.put("uid", SESSION.getInstance().uid);
			request.put("sid", SESSION.getInstance().sid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return request;
	}

	@Override
	protected void read(String url, JSONObject jo) {
		if (url.endsWith("/user/invite-code")) {
			// optString gives an empty string for an absent key, so invite_code is never null once
			// a reply gets here.
			invite_code = jo.optString("invite_code");
		} else if (url.endsWith("/comment/disclaimer")) {
			mContent = jo.optString("content");
		}
	}

	private void send(String path, usersignupRequest request) {
		try {
			// Converts the protocol object and joins the common path; if conversion throws,
			// nothing is sent.
			send(path, request.toJson());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void send(String path, JSONObject request) {
		send(path, request, null);
	}

	/** Posts the request as "json" to the path, with the photo (if any) as the file vetify_avatar. */
	private void send(String path, JSONObject request, File photo) {
		Map<String, Object> params = new HashMap<String, Object>();
		// The whole request is one string parameter, and the photo goes alongside as its own
		// field, so the map mixes String and File values.
		params.put("json", request.toString());
		if (photo != null) {
			params.put("vetify_avatar", photo);
		}
		// Every call from this class passes false, the sign-in and certify calls included.
		post(path, params, false);
	}
}
