/*
 * Holds one listener at a time: WXLogin stores it before sending, and onResumeLogin reports to
 * whichever listener the latest WXLogin stored. A second sign-in started before the first answer
 * arrives therefore replaces the first caller.
 */
package com.ixdezo.emobile.Utils;

import android.content.Context;
import android.widget.Toast;

import com.ZalteZa.ZalteZaApp;
import com.ixdezo.emobile.Config;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process-wide singleton around the WeChat SDK sign-in. WXLogin asks WeChat for the user's consent;
 * WeChat answers the app's wxapi entry screen, and the screen that started the sign-in hands that
 * answer to onResumeLogin, which tells the listener.
 */
public class WeiXinLogin {

	public interface WeiXinLoginListener {
		/** result: JSON text with the user's "openid". */
		void onSuccess(String result);

		void onError();
	}

	private static WeiXinLogin instance = null;
	private WeiXinLoginListener mListener;

	public static synchronized WeiXinLogin getInstance() {
		if (instance == null) {
			instance = new WeiXinLogin();
		}
		return instance;
	}

	/** Sends the sign-in request; when WeChat cannot take it, says so and reports an error. */
	public void WXLogin(WeiXinLoginListener listener) {
		// Stored before sending because the answer comes back later through another path and must
		// find its listener.
		mListener = listener;
		Context context = ZalteZaApp.getInstance();
		IWXAPI api = WXAPIFactory.createWXAPI(context, Config.APP_KEY_WEIXIN, true);
		SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		req.state = "chihuoquan";
		// sendReq returns false when WeChat cannot take the request; the listener is then told at
		// once, while mListener stays set.
		if (!api.sendReq(req)) {
			Toast.makeText(context, "未安装微信", Toast.LENGTH_SHORT).show();
			listener.onError();
		}
	}

	/** WeChat's answer to the last WXLogin: the listener gets the openid, or an error if refused. */
	public void onResumeLogin(BaseResp resp) {
		// Without a prior WXLogin there is nobody to tell, so the answer is dropped.
		if (mListener == null) {
			return;
		}
		if (resp.errCode != BaseResp.ErrCode.ERR_OK) {
			mListener.onError();
			return;
		}
		try {
			// put returns the same JSONObject, so the openid object is built and turned into text
			// in one expression.
			mListener.onSuccess(new JSONObject().put("openid", resp.openId).toString());
		} catch (JSONException e) {
			mListener.onError();
		}
	}
}
