/*
 * Stand-in for the WeChat SDK class com.tencent.mm.sdk.modelbase.BaseReq (sign-in services are not
 * rebuilt): the type of a request the app sends to WeChat.
 */
package com.tencent.mm.sdk.modelbase;

/** A request that the app sends to WeChat. */
public abstract class BaseReq {
}
