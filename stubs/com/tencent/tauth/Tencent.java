/*
 * Stand-in for the QQ open SDK's entry (com.tencent.tauth.Tencent); QQ sign-in is not rebuilt: QQ is
 * not on this device, so a sign-in reports an error saying so.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class Tencent {

	/** The error code of a sign-in that QQ, not being installed, cannot take. */
	public static final int ERROR_NOT_INSTALLED = -6;

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	/** No session: nobody has signed in through QQ here. */
	public boolean isSessionValid() {
		return false;
	}

	public int login(Activity activity, String scope, IUiListener listener) {
		// onError runs inside this call, before login returns; the QQ SDK opens the sign-in and
		// answers later, through onActivityResult.
		listener.onError(new UiError(ERROR_NOT_INSTALLED, "未安装QQ"));
		return ERROR_NOT_INSTALLED;
	}

	/** QQ's answer to a sign-in screen; there is none here. */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
