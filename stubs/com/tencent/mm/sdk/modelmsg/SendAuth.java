/*
 * Stand-in for the WeChat SDK class com.tencent.mm.sdk.modelmsg.SendAuth (sign-in services are not
 * rebuilt): the sign-in (authorisation) request.
 */
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class SendAuth {

	/** Asks WeChat to let the user sign in to the app: scope of the grant, state handed back. */
	public static class Req extends BaseReq {
		public String scope;
		public String state;
	}
}
