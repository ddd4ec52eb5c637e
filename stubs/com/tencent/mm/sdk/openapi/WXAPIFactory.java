/*
 * Stand-in for the WeChat SDK class com.tencent.mm.sdk.openapi.WXAPIFactory: WeChat is not on this
 * device (sign-in services are not rebuilt), so the line it makes takes no request.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			@Override
			public boolean sendReq(BaseReq req) {
				// Every request is refused; in the WeChat SDK, sendReq gives true once the request
				// is handed to an installed WeChat.
				return false;
			}
		};
	}
}
