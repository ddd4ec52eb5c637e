package com.ixdezo.emobile.Activity;

import com.ixdezo.emobile.FrameActivity.Withdraw_PasswordActivity;

/**
 * Sets a new password once B0_FindPassWorld has checked the mobile by SMS. The extras say which:
 * WITHDRAW_PWD (non-null) the pay password, set as Withdraw_PasswordActivity sets it; LOGIN_PWD the
 * login password, a flow that only the sign-in screen starts. MOBILE is the checked number.
 */
public class B0_reset_password extends Withdraw_PasswordActivity {
	public static final String MOBILE = "mobile";
	public static final String LOGIN_PWD = "login_pwd";
	public static final String WITHDRAW_PWD = "withdraw_pwd";
}
