/*
 * Screen for creating the withdrawal password: the confirm button checks the two fields locally
 * and only then sends the password through UserBalanceModel.SetNewPwd. The server's
 * /withdraw/setpwd reply, delivered to OnMessageResponse, returns to WithdrawActivity and closes
 * this screen. Nothing changes here until that reply arrives.
 */
package com.ixdezo.emobile.FrameActivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ZalteZa.model.BusinessResponse;
import com.ixdezo.emobile.Model.UserBalanceModel;
import com.example.chihuoquan.R;
import com.androidquery.callback.AjaxStatus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置提现密码页面
 * 
 */
public class Withdraw_PasswordActivity extends Activity implements BusinessResponse  {

	UserBalanceModel withdrawModel;
	ImageView top_view_back;
	TextView top_view_title;
	EditText confirm_withdraw_pwd ;// 确认支付密码
	EditText withdraw_pwd ;//新的支付密码
	Button withward_comfirm_pwd;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_withward_password);
		withdrawModel=new UserBalanceModel(this);
		withdrawModel.addResponseListener(this);
		invitView();
	}
	private void invitView() {
		top_view_back=(ImageView)findViewById(R.id.top_view_back);
		top_view_title=(TextView)findViewById(R.id.top_view_title);
		top_view_title.setText("设置新的支付密码");
		confirm_withdraw_pwd=(EditText) findViewById(R.id.confirm_withdraw_pwd);
		withdraw_pwd=(EditText) findViewById(R.id.withdraw_pwd);
		withward_comfirm_pwd=(Button) findViewById(R.id.withward_comfirm_pwd);
		withward_comfirm_pwd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Only the confirm field is length-checked, but the equality test below means both
				// fields must then hold at least 6 characters before anything is sent. For
				// example, "12345" in both fields is rejected here, and "123456" against "123457"
				// fails the next test.
				if (confirm_withdraw_pwd.length() < 6) {
					Toast.makeText(Withdraw_PasswordActivity.this, "密码必须大于六位数", 2000).show();
				} else {
					if (!confirm_withdraw_pwd.getText().toString()
							.equals(withdraw_pwd.getText().toString())) {
						Toast.makeText(Withdraw_PasswordActivity.this, "两次输入的密码不一样", 2000).show();
					} else {
						// The confirm field's text is sent; at this point it equals the other
						// field.
						setNewPassword(confirm_withdraw_pwd.getText().toString()); // 发送请求
					}
				}
			}
		});
		top_view_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}
	/** Sends the new password (here the pay password). */
	protected void setNewPassword(String pwd) {
		withdrawModel.SetNewPwd(pwd);
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		// WithdrawActivity is started again, in place of the one below (which still shows the setup
		// button), because its onCreate asks the server again whether a password exists. The screen
		// then shows the withdrawal entries.
		if (url.endsWith("/withdraw/setpwd")) {
		       Intent intent = new Intent(Withdraw_PasswordActivity.this, WithdrawActivity.class);
		       // With only this flag, the matching WithdrawActivity and every activity above it
		       // are finished, and a new instance is created.
		       intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		       startActivity(intent);
		       Toast.makeText(Withdraw_PasswordActivity.this, "设置支付密码成功", 2000).show();
		       // Also closes this screen when no WithdrawActivity lies beneath it for CLEAR_TOP to
		       // clear down to.
		       finish();
		}
	}
		

}
