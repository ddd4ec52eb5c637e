/*
 * Stand-in for the WeChat SDK class com.tencent.mm.sdk.modelbase.BaseResp: the app only passes it
 * around as the type of the last WeChat response, so it has no members yet.
 */
package com.tencent.mm.sdk.modelbase;

/** A response that WeChat sends back to the app. */
public abstract class BaseResp {
}
