/*
 * Drives password recovery by SMS code: the user enters a mobile number, requests a code, types it
 * in, and on successful verification moves to B0_reset_password with the number and the two
 * password-mode extras. When the WITHDRAW_PWD extra is present, onCreate also asks
 * UserBalanceModel for the profile, and OnMessageResponse fills in and remembers the bound mobile
 * so Next can insist the entered number matches it. A TimeCount started after each successful code
 * request locks the resend button for 60 seconds.
 */
package com.ixdezo.emobile.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bmob.v3.BmobSMS;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.RequestSMSCodeListener;
import cn.bmob.v3.listener.VerifySMSCodeListener;

import com.ZalteZa.Utils.Utils;
import com.ZalteZa.model.BusinessResponse;
import com.ZalteZa.view.ToastView;
import com.ixdezo.emobile.Model.UserBalanceModel;
import com.ixdezo.emobile.Model.UserModel;
import com.ixdezo.emobile.Protocol.userprofileResponse;
import com.ixdezo.emobile.Utils.ToastUtils;
import com.ixdezo.emobile.tool.MyApplication;
import com.example.chihuoquan.R;
import com.androidquery.callback.AjaxStatus;

import org.json.JSONException;
import org.json.JSONObject;

public class B0_FindPassWorld extends Activity implements BusinessResponse, View.OnClickListener {

	private TextView top_view_title;
	private ImageView top_view_back;
	/**
	 * Replaced by a new timer on every successful code request; null until the first one.
	 */
	private TimeCount mTime;
	private EditText b0_et_mobile;
	private EditText mVerifyCode;
	private Button mNext;
	private Button mGetVerifyCodeAgain;
	private UserModel mUserModel;
	private UserBalanceModel mUserBalance;
	/**
	 * A non-null value selects the withdraw-password mode; both this and login_pwd are forwarded
	 * unchanged to the reset screen.
	 */
	private String withdraw_pwd = null;
	private String login_pwd = null;
	/**
	 * Set only by a successful profile response, so it stays null outside withdraw mode or until
	 * that response arrives, and the match check on Next is then skipped.
	 */
	private String strBindMobile;
	private int mUserId;  //用户Id
	/**
	 * 当Activity第一次被创建时，将调用该方法。
	 * @param savedInstanceState   Activity存在前一个实例,则为Activity的前一个实例的状态;否则为null
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.b0_find_pass_world);

		// Registering this activity as listener routes the model's results into OnMessageResponse.
		mUserModel = new UserModel(this);
		mUserModel.addResponseListener(this);
		top_view_title = (TextView) findViewById(R.id.top_view_title);
		top_view_title.setText("找回密码");

		top_view_back = (ImageView) findViewById(R.id.top_view_back);
		mVerifyCode = (EditText) findViewById(R.id.b0_et_verify_code);
		b0_et_mobile = (EditText) findViewById(R.id.b0_et_mobile);
		mNext = (Button) findViewById(R.id.b0_btn_next);
		mGetVerifyCodeAgain = (Button) findViewById(R.id.b0_btn_get_verify_code_again);

		withdraw_pwd = getIntent().getStringExtra(B0_reset_password.WITHDRAW_PWD);
		// The profile is fetched only in withdraw mode; in login mode the mobile field starts
		// empty.
		if(withdraw_pwd != null)
		{
			SharedPreferences shared = getSharedPreferences("user_info",this.MODE_PRIVATE);
			// Falls back to 0 when no uid was ever stored, and that 0 is still sent to getProfile.
			mUserId = shared.getInt("uid", 0);
			mUserBalance = new UserBalanceModel(this);
			mUserBalance.addResponseListener(this);
			mUserBalance.getProfile(mUserId);
		}

		login_pwd = getIntent().getStringExtra(B0_reset_password.LOGIN_PWD);
		System.out.println("B0_reset_password.LOGIN_PWD:"+login_pwd);
		System.out.println("B0_reset_password.WITHDRAW_PWD:"+withdraw_pwd);
		mGetVerifyCodeAgain.setOnClickListener(this);
		top_view_back.setOnClickListener(this);
		mNext.setOnClickListener(this);

		MyApplication.getInstance().addActivity(this); //添加该Activity到Activity列表
	}

	/**
	 * Uses the mobile field's window token to hide the soft keyboard; called just before
	 * verification starts.
	 */
	private void CloseKeyBoard(){
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(b0_et_mobile.getWindowToken(), 0);
	}
	
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		// Responses are told apart by URL suffix; a bound-mobile response closes the screen
		// without reading the JSON.
		if(url.endsWith("/user/bound-mobile")) //B2
		{
			finish();
		}
		else if(url.endsWith("/user/profile")) //E1
		{
			userprofileResponse profileResponse = new userprofileResponse();
			profileResponse.fromJson(jo);
			// Any other succeed value is ignored, leaving strBindMobile null.
			if (profileResponse.succeed == 1) {
				strBindMobile = profileResponse.user.mobile_phone;
				// A profile with no bound mobile leaves the field empty and only shows a toast.
				if(strBindMobile != null)
				{
					b0_et_mobile.setText(strBindMobile);
				}
				else
				{
					final ToastView toast = new ToastView(this, "您未绑定手机号，请先绑定手机号码");
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}

			}
		}
	}

	/**
	 * Checks both inputs for emptiness, then lets BmobSMS check the code; the result arrives in
	 * the callback, where success opens the reset screen and failure shows the error code and
	 * message.
	 */
	private void verifySmsCode(String mobile, String code) {

		if (TextUtils.isEmpty(mobile) || TextUtils.isEmpty(code)) {
			ToastUtils.showShort("请输入手机号和验证码");
		} else {
			BmobSMS.verifySmsCode(this,mobile, code, new VerifySMSCodeListener() {

				@Override
				public void done(BmobException ex) {
					if (ex == null) {//短信验证码验证成功
						Intent intent=new Intent(B0_FindPassWorld.this,B0_reset_password.class);
						// The number sent on is the field's text when the callback runs, not the
						// mobile argument.
						intent.putExtra(B0_reset_password.MOBILE,b0_et_mobile.getText().toString());
						intent.putExtra(B0_reset_password.LOGIN_PWD,login_pwd);
						intent.putExtra(B0_reset_password.WITHDRAW_PWD,withdraw_pwd);
						startActivity(intent);
					} else {
						ToastUtils.showShort("验证失败：code ="+ex.getErrorCode()+",msg = "+ex.getLocalizedMessage());
					}
				}
			});
		}
	}
	/**
	 * Asks BmobSMS to send a code to the number with a fixed template name; only a successful send
	 * starts the resend countdown.
	 */
	private void requestSmsCode(String mobile) {
		if (TextUtils.isEmpty(mobile)) {
			ToastUtils.showShort("请输入手机号码");
			return;
		} else {
			BmobSMS.requestSMSCode(this,mobile,"注册", new RequestSMSCodeListener() {

				@Override
				public void done(Integer smsId, BmobException ex) {
					if (ex == null) {//短信验证码发送成功
						ToastUtils.showShort("短信验证码已经发送");
						// 60000 ms in 1000 ms ticks keeps the resend button disabled for about 60
						// seconds.
						mTime = new TimeCount(60000, 1000);
						mTime.start();
					} else {
						ToastUtils.showShort("errorCode = "+ex.getErrorCode()+",errorMsg = "+ex.getLocalizedMessage());

					}
				}
			});
		}
	}
	@Override
	public void onClick(View v) 
	{
		// The mobile text is not trimmed while the code is, so a number with a trailing space
		// fails the length or format checks.
		String mobile = b0_et_mobile.getText().toString();
		String verify_code = mVerifyCode.getText().toString().trim();
		switch (v.getId()) 
		{
			case R.id.top_view_back:
				B0_FindPassWorld.this.finish();
				break;
			case R.id.b0_btn_get_verify_code_again: 
				if ("".equals(mobile))  //判断手机号码是否正确
				{
					final ToastView toast = new ToastView(this, getString(R.string.please_input_mobile_phone));
	    			toast.setGravity(Gravity.CENTER, 0, 0);
	    			toast.show();
	    			b0_et_mobile.requestFocus(); 
	    			break;
				}
				else if(mobile.length()<11 || !Utils.isMobile(mobile))
				{
					final ToastView toast = new ToastView(this, getString(R.string.wrong_mobile_phone));
	    			toast.setGravity(Gravity.CENTER, 0, 0);
	    			toast.show();
	    			b0_et_mobile.requestFocus(); 
	    			break;
				}
				else
				{
					requestSmsCode(mobile);//发送短信
					mVerifyCode.requestFocus();
					break;
				}
				
			case R.id.b0_btn_next: 
				if ("".equals(mobile))
				{
					final ToastView toast = new ToastView(this, getString(R.string.please_input_mobile_phone));
	    			toast.setGravity(Gravity.CENTER, 0, 0);
	    			toast.show();
	    			b0_et_mobile.requestFocus();
	    			break;
				}
				else if(mobile.length()<11 || !Utils.isMobile(mobile)) 
				{
					final ToastView toast = new ToastView(this, getString(R.string.wrong_mobile_phone));
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					b0_et_mobile.requestFocus();
					break;
				}
				else
				 {
					if("".equals(verify_code))
					{
						final ToastView toast = new ToastView(this, getString(R.string.please_input_verify_code));
		    			toast.setGravity(Gravity.CENTER, 0, 0);
		    			toast.show();
		    			mVerifyCode.setText("");
						mVerifyCode.requestFocus();
						break;
					}
					else if (verify_code.length() < 6)
					{
						final ToastView toast = new ToastView(this, "输入6位的短信验证码");
		    			toast.setGravity(Gravity.CENTER, 0, 0);
		    			toast.show();
		    			mVerifyCode.requestFocus();
		    			break;
					}
					else
					{
						// The bound-number comparison needs both withdraw mode and a loaded bound
						// mobile; e.g. if the profile reply has not arrived yet, any valid number
						// is verified.
						if(withdraw_pwd != null && strBindMobile != null)
						{
							if(b0_et_mobile.getText().toString().equals(strBindMobile))
							{
								CloseKeyBoard();
								verifySmsCode(b0_et_mobile.getText().toString(),verify_code);//调用短信验证
								break;
							}
							else
							{
								final ToastView toast = new ToastView(this, "输入的手机号和绑定的手机号不一致");
			    				toast.setGravity(Gravity.CENTER, 0, 0);
			    				toast.show();
								break;
							}
						}
						else
						{
							CloseKeyBoard();
							verifySmsCode(b0_et_mobile.getText().toString(),verify_code);//调用短信验证
							break;
						}

					}
				}
			// Every branch above ends in break, so neither case falls through to another.
			default: break;
		}	
	}

	/**
	 * Shows the resend countdown on mGetVerifyCodeAgain: each tick disables it and shows the
	 * seconds left, and onFinish restores its label and re-enables it.
	 */
	class TimeCount extends CountDownTimer
	{
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}
		@Override
		public void onFinish() {
		    mGetVerifyCodeAgain.setText(getString(R.string.get_verify_code_again));
		    mGetVerifyCodeAgain.setClickable(true);
		}
		@Override
		public void onTick(long millisUntilFinished) {
		    mGetVerifyCodeAgain.setClickable(false);
		    // Integer division truncates, e.g. 59500 ms left shows as 59.
		    mGetVerifyCodeAgain.setText(millisUntilFinished/1000 + getString(R.string.resend_after));
		}
	}
}
