/*
 * Stand-in for the QQ open SDK's token (com.tencent.connect.auth.QQToken); QQ sign-in is not rebuilt,
 * so the token never carries a user's open id.
 */
package com.tencent.connect.auth;

public class QQToken {

	/** The signed-in user's id for this app; null, as nobody signs in through QQ here. */
	public String getOpenId() {
		return null;
	}
}
