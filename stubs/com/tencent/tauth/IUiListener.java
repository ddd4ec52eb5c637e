/*
 * Stand-in for the QQ open SDK's callback (com.tencent.tauth.IUiListener); QQ sign-in is not rebuilt.
 */
package com.tencent.tauth;

public interface IUiListener {

	void onComplete(Object response);

	void onError(UiError error);

	void onCancel();
}
