/*
 * Stand-in for the QQ open SDK's error (com.tencent.tauth.UiError); QQ sign-in is not rebuilt.
 */
package com.tencent.tauth;

public class UiError {
	public final int errorCode;
	public final String errorMessage;

	public UiError(int errorCode, String errorMessage) {
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
	}

	@Override
	public String toString() {
		return errorCode + " " + errorMessage;
	}
}
