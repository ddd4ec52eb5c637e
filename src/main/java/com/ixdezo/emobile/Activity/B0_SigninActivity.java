/*
 * Drives sign-in from the button to the main screen. onClick checks the input or starts a QQ or
 * WeChat login, remembers in mThirdId the id to use with the social cloud, and asks UserModel to
 * sign in. The reply to /user/signup arrives in OnMessageResponse, which stores the user and
 * session; signInToSocialCloud then logs into the chat service and calls goToMainActivity whether
 * that login succeeds or fails. mThirdId must be set before each request, because both the reply
 * handler and the social-cloud login read it.
 */
package com.ixdezo.emobile.Activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;

import com.ZalteZa.Utils.Utils;
import com.ZalteZa.model.BusinessResponse;
import com.ZalteZa.view.ToastView;
import com.androidquery.callback.AjaxStatus;
import com.arrownock.social.IAnSocialCallback;
import com.example.chihuoquan.R;
import com.ixdezo.emobile.Model.UserModel;
import com.ixdezo.emobile.Protocol.USER;
import com.ixdezo.emobile.SESSION;
import com.ixdezo.emobile.Utils.QQLogin;
import com.ixdezo.emobile.Utils.ToastUtils;
import com.ixdezo.emobile.Utils.WeiXinLogin;
import com.ixdezo.emobile.tool.updateActivity;
import com.velrivex.controller.IMManager;
import com.velrivex.controller.UserManager;
import com.velrivex.model.Users;
import com.velrivex.util.SpfHelper;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sign in with mobile and password (the server registers a mobile it does not know). The user is kept in
 * "user_info" (isLogin, uid, sid, user, cid, third_id: the name the app signs in to the social cloud
 * with) and SESSION, the chat sign-in in SpfHelper; then the main screen opens. "忘记密码" resets the
 * login password by SMS code; QQ and WeChat sign in through their apps.
 */
public class B0_SigninActivity extends Activity implements BusinessResponse, View.OnClickListener {

	private EditText mMobile;
	private EditText mPassword;
	private UserModel mUserModel;
	private SharedPreferences mShared;
	/** The name the user signs in to the social cloud with: the mobile, or the QQ / WeChat open id. */
	private String mThirdId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.b0_signin);
		mShared = getSharedPreferences("user_info", MODE_PRIVATE);
		mUserModel = new UserModel(this);
		// Registered before any request, so the sign-in reply reaches this screen.
		mUserModel.addResponseListener(this);
		mMobile = (EditText) findViewById(R.id.b0_et_mobile);
		mPassword = (EditText) findViewById(R.id.b0_et_password);
		findViewById(R.id.b0_btn_signin).setOnClickListener(this);
		findViewById(R.id.b0_tv_forget_password).setOnClickListener(this);
		findViewById(R.id.b0_btn_qq).setOnClickListener(this);
		findViewById(R.id.b0_btn_weixin).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.b0_btn_signin:
			String mobile = mMobile.getText().toString().trim();
			// The password is not trimmed, so spaces count toward the minimum of six.
			String password = mPassword.getText().toString();
			// Checks run in this order and stop at the first failure: empty mobile, then the
			// mobile's format, then a password shorter than 6 characters.
			if ("".equals(mobile)) {
				toast(getString(R.string.please_input_mobile_phone));
			} else if (!Utils.isMobile(mobile)) {
				toast(getString(R.string.wrong_mobile_phone));
			} else if (password.length() < 6) {
				toast(getString(R.string.please_input_password));
			} else {
				// Set before the request because the reply handler stores it as third_id.
				mThirdId = mobile;
				mUserModel.signin(mobile, password);
			}
			break;
		case R.id.b0_tv_forget_password:
			Intent intent = new Intent(this, B0_FindPassWorld.class);
			// B0_reset_password tests LOGIN_PWD only for null, so the extra just has to be
			// present.
			intent.putExtra(B0_reset_password.LOGIN_PWD, "LOGIN_PWD");
			startActivity(intent);
			break;
		case R.id.b0_btn_qq:
			QQLogin.getInstance().login(this, new QQLogin.QQLoginListener() {
				@Override
				public void onSuccess(Object json) {
					// The open id is read from QQLogin after success, not from the json argument.
					signinThird(QQLogin.getInstance().getOpenId(), "qq");
				}

				@Override
				public void onError() {
					ToastUtils.showShort(QQLogin.MSG_ERROR);
				}

				@Override
				public void onCancel() {
					ToastUtils.showShort(QQLogin.MSG_CANCEL);
				}
			});
			break;
		case R.id.b0_btn_weixin:
			WeiXinLogin.getInstance().WXLogin(new WeiXinLogin.WeiXinLoginListener() {
				@Override
				public void onSuccess(String result) {
					try {
						// WeChat's result is JSON text whose openid is used; text without it goes
						// to onError, which shows nothing.
						signinThird(new JSONObject(result).getString("openid"), "weixin");
					} catch (JSONException e) {
						onError();
					}
				}

				@Override
				public void onError() {
				}
			});
			break;
		default:
			break;
		}
	}

	/** Signs in as the user of that QQ or WeChat open id. */
	private void signinThird(String openId, String platform) {
		mThirdId = openId;
		mUserModel.signinThird(openId, platform);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards every activity result to QQLogin, since the QQ login started in onClick reports
		// back through this result.
		QQLogin.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		// Only this reply starts a session; other replies are ignored here.
		if (url.endsWith("/user/signup")) {
			JSONObject user = jo.getJSONObject("user");
			USER me = new USER();
			me.fromJson(user);
			String sid = jo.getString("sid");
			// commit writes synchronously, so the stored cid is already in place when
			// signInToSocialCloud compares against it.
			mShared.edit().putBoolean("isLogin", true).putInt("uid", me.uid).putString("sid", sid)
					.putString("user", user.toString()).putString("cid", me.cid)
					.putString("third_id", mThirdId).commit();
			// SESSION keeps the same uid and sid in memory for the running process.
			SESSION.getInstance().uid = me.uid;
			SESSION.getInstance().sid = sid;
			signInToSocialCloud();
		}
	}

	/** Signs in to the social cloud as third_id (made there the first time), then goes on either way. */
	private void signInToSocialCloud() {
		UserManager.getInstance(this).login(mThirdId, new IAnSocialCallback() {
			@Override
			public void onSuccess(JSONObject response) {
				try {
					Users user = new Users(response.getJSONObject("response").getJSONObject("user"));
					// mThirdId is stored in both name fields, together with the cloud's user id
					// and client id.
					SpfHelper.getInstance(B0_SigninActivity.this).saveUserInfo(mThirdId, mThirdId,
							user.userId, user.clientId);
					// a user new to the social cloud: the server learns the client id others chat to
					if (!user.clientId.equals(mShared.getString("cid", ""))) {
						// The preferences are updated before save_cid, so a later sign-in compares
						// against the new client id.
						mShared.edit().putString("cid", user.clientId).commit();
						mUserModel.save_cid(user.clientId);
					}
					IMManager.getInstance(B0_SigninActivity.this).connect(user.clientId);
					UserManager.getInstance(B0_SigninActivity.this).setCurrentUser(user);
					IMManager.getInstance(B0_SigninActivity.this).fetchAllRemoteTopic();
					UserManager.getInstance(B0_SigninActivity.this).fetchMyRemoteFriend(null);
					IMManager.getInstance(B0_SigninActivity.this).bindAnPush();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Reached even when the response could not be read, so the user gets to the main
				// screen with the chat setup skipped.
				goToMainActivity();
			}

			@Override
			public void onFailure(JSONObject response) {
				// A failed chat login does not stop sign-in, and the session stored above stays.
				goToMainActivity();
			}
		});
	}

	/** On to the main screen, in the language the start screen takes from the system. */
	private void goToMainActivity() {
		// Only the exact default locale zh_CN picks zh; zh_TW, en_US or any other locale gives en.
		updateActivity.updateActivity("zh_CN".equals(Locale.getDefault().toString()) ? "zh" : "en", this);
	}

	private void toast(String text) {
		ToastView toast = new ToastView(this, text);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
}
