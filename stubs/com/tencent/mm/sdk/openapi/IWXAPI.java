/*
 * Stand-in for the WeChat SDK interface com.tencent.mm.sdk.openapi.IWXAPI (sign-in services are not
 * rebuilt): the app's line to WeChat.
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {

	/** Hands the request to WeChat; false when WeChat cannot take it (not installed). */
	boolean sendReq(BaseReq req);
}
