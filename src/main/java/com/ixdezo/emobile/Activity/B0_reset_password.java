/*
 * Reuses Withdraw_PasswordActivity's password form and switches its behaviour on one extra. With
 * LOGIN_PWD present it retitles the screen, creates a UserModel, sends the new password as a
 * login-password reset and returns to sign-in on success. Without that extra it defers to the
 * parent for both sending and replies.
 */
package com.ixdezo.emobile.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.callback.AjaxStatus;
import com.example.chihuoquan.R;
import com.ixdezo.emobile.FrameActivity.Withdraw_PasswordActivity;
import com.ixdezo.emobile.Model.UserModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sets a new password once B0_FindPassWorld has checked the mobile by SMS. The extras say which:
 * WITHDRAW_PWD (non-null) the pay password, set as Withdraw_PasswordActivity sets it; LOGIN_PWD the
 * login password of MOBILE, the checked number, after which the user signs in with it.
 */
public class B0_reset_password extends Withdraw_PasswordActivity {
	public static final String MOBILE = "mobile";
	public static final String LOGIN_PWD = "login_pwd";
	public static final String WITHDRAW_PWD = "withdraw_pwd";

	/** Set in the login-password flow. */
	private UserModel userModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getIntent().getStringExtra(LOGIN_PWD) != null) {
			((TextView) findViewById(R.id.top_view_title)).setText("设置新的登录密码");
			userModel = new UserModel(this);
			userModel.addResponseListener(this);
		}
	}

	@Override
	protected void setNewPassword(String pwd) {
		// userModel doubles as the flag for the login-password flow.
		if (userModel == null) {
			super.setNewPassword(pwd);
		} else {
			// The mobile comes from the MOBILE extra and is not checked again on this screen.
			userModel.resetPassword(getIntent().getStringExtra(MOBILE), pwd);
		}
	}

	/** The new login password is set: back to the sign-in screen, which the reset was started from. */
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		if (url.endsWith("/user/reset-password")) {
			Intent intent = new Intent(this, B0_SigninActivity.class);
			// CLEAR_TOP brings back the existing sign-in screen and closes the screens above it,
			// so Back does not return into the reset flow.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			Toast.makeText(this, "设置登录密码成功", Toast.LENGTH_SHORT).show();
			finish();
		} else {
			// Replies other than the reset go to the parent, which handles the requests of the
			// pay-password flow.
			super.OnMessageResponse(url, jo, status);
		}
	}
}
