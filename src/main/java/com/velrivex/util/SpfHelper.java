/*
 * Reads and writes one private preferences file. Each getInstance call wraps that file anew, and
 * all wrappers see the same stored values.
 */
package com.velrivex.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The stored chat sign-in (preferences file "chat_sign_in"): user name, password, user id and IM
 * client id.
 */
public class SpfHelper {
	private final SharedPreferences prefs;

	private SpfHelper(Context ct) {
		prefs = ct.getSharedPreferences("chat_sign_in", Context.MODE_PRIVATE);
	}

	/** A helper on the preferences of ct's application (cheap; not kept, so it never outlives the app). */
	public static SpfHelper getInstance(Context ct) {
		return new SpfHelper(ct);
	}

	public void saveUserInfo(String userName, String password, String userId, String clientId) {
		// commit writes synchronously, so the four values are stored by the time the method
		// returns.
		prefs.edit().putString("userName", userName).putString("password", password)
				.putString("userId", userId).putString("clientId", clientId).commit();
	}

	/** True when a sign-in is stored. */
	public boolean hasSignIn() {
		// Only userId decides; a stored clientId without a userId still counts as no sign-in.
		return prefs.getString("userId", null) != null;
	}

	/** The stored client id, null when none. */
	public String getMyClientId() {
		return prefs.getString("clientId", null);
	}

	public void clearUserInfo() {
		// Removes every key in this file, not only the four written here.
		prefs.edit().clear().commit();
	}
}
