/*
 * Stand-in for the WeChat SDK class com.tencent.mm.sdk.modelbase.BaseResp (sign-in services are not
 * rebuilt): the type of the answer WeChat sends back to the app, with the members the app reads.
 */
package com.tencent.mm.sdk.modelbase;

/** A response that WeChat sends back to the app. */
public abstract class BaseResp {

	public interface ErrCode {
		int ERR_OK = 0;
	}

	/** ErrCode.ERR_OK when the user agreed. */
	public int errCode;
	/** The user's id for this app. */
	public String openId;
}
