/*
 * Stand-in for the QQ open SDK's profile request (com.tencent.connect.UserInfo); QQ sign-in is not
 * rebuilt, so there is no profile to fetch.
 */
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class UserInfo {

	public UserInfo(Context context, QQToken token) {
	}

	public void getUserInfo(IUiListener listener) {
		// The listener hears the error at once, inside this call; the QQ SDK fetches the profile
		// over the network and answers later.
		listener.onError(new UiError(-1, "未登录QQ"));
	}
}
