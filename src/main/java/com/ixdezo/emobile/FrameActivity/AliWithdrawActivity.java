/*
 * Shows an Alipay withdrawal form, but only after the server says the user has a withdrawal
 * password. onCreate registers this activity for replies from UserBalanceModel and DrawModel,
 * builds the views, then asks isPassword. The "/withdraw/ispwd" reply either shows every form row
 * and labels the button "提现", or hides the rows and relabels the button "设置提现密码". That label is
 * the state onClick reads: it opens Withdraw_PasswordActivity, or it checks amount, account, real
 * name and password in that order before calling withdrawMoney. The "/withdraw/money" reply clears
 * the amount and password and closes the screen.
 */
package com.ixdezo.emobile.FrameActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ZalteZa.model.BusinessResponse;
import com.ZalteZa.view.ToastView;
import com.ixdezo.emobile.Activity.B0_FindPassWorld;
import com.ixdezo.emobile.Activity.B0_reset_password;
import com.ixdezo.emobile.Model.DrawModel;
import com.ixdezo.emobile.Model.UserBalanceModel;
import com.ixdezo.emobile.Protocol.withdrawmoneyResponse;
import com.velrivex.imwall.BaseActivity;
import com.example.chihuoquan.R;
import com.androidquery.callback.AjaxStatus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提现界面
 */

public class AliWithdrawActivity extends BaseActivity implements
		OnClickListener, BusinessResponse {
	/**
	 * Form rows shown or hidden together by the ispwd reply.
	 */
	private LinearLayout ll_alipay, ll_realname, ll_money;
	private Intent intent;
	/**
	 * Amount, Alipay account, real name and password inputs; their text goes unchanged to
	 * withdrawMoney.
	 */
	EditText alipay_account, tv_real_name, pay_pwd, recharge_edit;
	TextView top_view_title, top_view_right_text;
	ImageView top_view_back;
	Button withward_comfirm;
	DrawModel withdraw_list;
	LinearLayout lin_pay;
	/**
	 * Model that sends both the password check and the withdrawal, with replies coming back to
	 * OnMessageResponse.
	 */
	UserBalanceModel withdrawModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ali_withward);
		withdrawModel = new UserBalanceModel(this);
		// The listener must be registered before isPassword is called, or its reply would not
		// reach OnMessageResponse.
		withdrawModel.addResponseListener(this);
		withdraw_list = new DrawModel(this);
		withdraw_list.addResponseListener(this);
		// Views must exist before the ispwd reply, because the handler changes their visibility
		// and the button label.
		InitView();
		// Asynchronous; until the reply arrives, the form shows whatever the layout sets by
		// default.
		withdrawModel.isPassword();
	}

	public void InitView() {
		ll_alipay = (LinearLayout) findViewById(R.id.ll_alipay);
		ll_realname = (LinearLayout) findViewById(R.id.ll_realname);
		ll_money = (LinearLayout) findViewById(R.id.ll_money);
		alipay_account = (EditText) findViewById(R.id.alipay_account);
		tv_real_name = (EditText) findViewById(R.id.tv_real_name);
		pay_pwd = (EditText) findViewById(R.id.pay_pwd);
		lin_pay = (LinearLayout) findViewById(R.id.lin_pay);
		top_view_title = (TextView) findViewById(R.id.top_view_title);
		top_view_title.setText(R.string.mybalance_withdraw);
		recharge_edit = (EditText) findViewById(R.id.recharge_edit);
		withward_comfirm = (Button) findViewById(R.id.withward_comfirm);
		top_view_back = (ImageView) findViewById(R.id.top_view_back);
		top_view_right_text = (TextView) findViewById(R.id.top_view_right_text);
		top_view_right_text.setText(R.string.withdraw_record);
		top_view_right_text.setOnClickListener(this);
		top_view_back.setOnClickListener(this);
		withward_comfirm.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.withward_comfirm:
			// Without a withdrawal password the button is relabelled to set one, and leads there.
			if ("设置提现密码".equals(withward_comfirm.getText().toString())) {
				startActivity(new Intent(this, Withdraw_PasswordActivity.class));
				break;
			}
			// Checks run in order and the first empty field gets a toast and stops the click;
			// length() counts characters, so text made only of spaces passes.
			if (recharge_edit.length() <= 0) {
				Toast.makeText(this, R.string.fill_in_money, 2000).show();
				break;
			} else if (alipay_account.length() <= 0) {
				Toast.makeText(this, "请输入支付宝账户", 2000).show();
				break;
			} else if (tv_real_name.length() <= 0) {
				Toast.makeText(this, "请输入真实姓名", 2000).show();
				break;
			} else if (pay_pwd.length() <= 0) {
				Toast.makeText(this, "请输入支付密码", 2000).show();
				break;
			}
			// The amount goes as raw text, and no numeric check is done here.
			withdrawModel.withdrawMoney(recharge_edit.getText().toString(),
					alipay_account.getText().toString(), tv_real_name.getText().toString(), pay_pwd.getText().toString());
			break;
		case R.id.tv_reset_paypwd:
			intent = new Intent(this, B0_FindPassWorld.class);
			// Adds the WITHDRAW_PWD extra to the recovery screen's intent, so it handles the
			// withdrawal password.
			intent.putExtra(B0_reset_password.WITHDRAW_PWD, "WITHDRAW_PWD");
			startActivity(intent);
			break;
		case R.id.top_view_back:
			finish();
			break;
		case R.id.top_view_right_text:
			// This local intent hides the field of the same name, which keeps its last value.
			Intent intent = new Intent();
			intent.setClass(this, Withdraw_recordActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// Any reply on this path clears the two sensitive fields, shows the success toast and
		// closes; jo is not read for it.
		if (url.endsWith("/withdraw/money")) {
			pay_pwd.setText("");
			recharge_edit.setText("");
			Toast.makeText(this, R.string.withdraw_success, 2000).show();
			finish();
		}

		if (url.endsWith("/withdraw/ispwd")) {
			withdrawmoneyResponse response = new withdrawmoneyResponse();
			response.fromJson(jo);
			// ispwd == 1 means a withdrawal password exists, so the full form and the record link
			// are shown.
			if (response.ispwd == 1) {
				top_view_right_text.setVisibility(View.VISIBLE);
				ll_alipay.setVisibility(View.VISIBLE);
				ll_realname.setVisibility(View.VISIBLE);
				ll_money.setVisibility(View.VISIBLE);
				lin_pay.setVisibility(View.VISIBLE);
				withward_comfirm.setVisibility(View.VISIBLE);
				top_view_right_text.setVisibility(View.VISIBLE);
				withward_comfirm.setText("提现");
			} else {
				ToastView toast = new ToastView(this, "您未设置提现密码，请先设置提现密码！");
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.setDuration(3000);
				toast.show();
				top_view_right_text.setVisibility(View.GONE);
				ll_alipay.setVisibility(View.GONE);
				ll_realname.setVisibility(View.GONE);
				ll_money.setVisibility(View.GONE);
				lin_pay.setVisibility(View.GONE);
				withward_comfirm.setVisibility(View.VISIBLE);
				withward_comfirm.setText("设置提现密码");
			}
		}
	}
}
