/*
 * Stand-in for the QQ open SDK's session (com.tencent.connect.auth.QQAuth); QQ sign-in is not rebuilt,
 * so no session is ever valid.
 */
package com.tencent.connect.auth;

import android.content.Context;

public class QQAuth {
	private final QQToken token = new QQToken();

	public static QQAuth createInstance(String appId, Context context) {
		return new QQAuth();
	}

	public QQToken getQQToken() {
		return token;
	}

	public boolean isSessionValid() {
		// Always false, as getOpenId here always gives null; in the QQ SDK it turns true once a
		// user has signed in.
		return token.getOpenId() != null;
	}
}
