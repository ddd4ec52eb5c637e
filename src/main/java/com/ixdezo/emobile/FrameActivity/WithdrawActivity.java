/*
 * Entry screen for withdrawing balance: on creation it asks the server through UserBalanceModel
 * whether a withdrawal password is set, and the reply in OnMessageResponse decides which controls
 * stay visible. With a password, the Alipay entry, the record link and the reset-password link are
 * shown. Without one, the payment entries are hidden and the confirm button becomes a shortcut to
 * setting the password. Both models register this activity as their response listener, so replies
 * for either pass through the same URL checks, and each click starts another screen or closes this
 * one.
 */
package com.ixdezo.emobile.FrameActivity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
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
 * 提现方式选择页面
 * 
 */
public class WithdrawActivity extends BaseActivity implements View.OnClickListener, BusinessResponse  {

	/**
	 * Model used for the password check; its replies reach OnMessageResponse because this activity
	 * is registered as its listener.
	 */
	UserBalanceModel withdrawModel;
	DrawModel withdraw_list;
	LinearLayout alipayButton;
	LinearLayout wechatButton;
	ImageView top_view_back;
	TextView top_view_title;
	TextView top_view_right_text;
	Button withward_comfirm;
	private Intent intent;
	private TextView tv_reset_paypwd ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_withward);
		withdrawModel=new UserBalanceModel(this);
		withdrawModel.addResponseListener(this);
		withdraw_list=new DrawModel(this);
		withdraw_list.addResponseListener(this);
		// The reply handler touches views found in InitView, so this relies on the response
		// arriving after InitView has run.
		withdrawModel.isPassword();
		InitView();
	}
	public void InitView(){
		top_view_title=(TextView)findViewById(R.id.top_view_title);
		top_view_title.setText(R.string.mybalance_withdraw);
		alipayButton=(LinearLayout) findViewById(R.id.alipayButton);
		wechatButton=(LinearLayout) findViewById(R.id.wechatButton);
		withward_comfirm=(Button)findViewById(R.id.withward_comfirm);
		top_view_back=(ImageView)findViewById(R.id.top_view_back);
		top_view_right_text=(TextView)findViewById(R.id.top_view_right_text);
		tv_reset_paypwd =(TextView)findViewById(R.id.tv_reset_paypwd);
		// setFlags replaces the paint's flags with the underline flag rather than adding it to the
		// existing ones.
		tv_reset_paypwd.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		alipayButton.setOnClickListener(this);
		wechatButton.setOnClickListener(this);
		top_view_right_text.setText(R.string.withdraw_record);
		top_view_right_text.setOnClickListener(this);
		top_view_back.setOnClickListener(this);
		withward_comfirm.setOnClickListener(this);
		tv_reset_paypwd.setOnClickListener(this);//重置密码
	}
	@Override
	public void onClick(View v) {
		// Each branch reuses the intent field, except the record branch, which declares a local of
		// the same name that shadows it.
		switch(v.getId()){
		case R.id.withward_comfirm:
			intent=new Intent(WithdrawActivity.this,Withdraw_PasswordActivity.class);
			startActivity(intent);
			break;
		case R.id.alipayButton:
			intent=new Intent(WithdrawActivity.this,AliWithdrawActivity.class);
			startActivity(intent);
			break;//支付宝
		case R.id.wechatButton:
			intent=new Intent(WithdrawActivity.this,WxWithdrawActivity.class);
			startActivity(intent);
			break;//微信提现
		case R.id.tv_reset_paypwd://重置密码
			intent =new Intent(WithdrawActivity.this ,B0_FindPassWorld.class);
			// The key is the constant from B0_reset_password, so the receiving screen can read the
			// extra under the same name.
			intent.putExtra(B0_reset_password.WITHDRAW_PWD, "WITHDRAW_PWD");
			startActivity(intent);
			break;
		case R.id.top_view_back:
			finish();
			break;
		case R.id.top_view_right_text:
			Intent intent = new Intent();
			intent.setClass(WithdrawActivity.this, Withdraw_recordActivity.class);
		    startActivity(intent);
			break;	
		}
	}
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		// The URL suffix tells which request a reply belongs to; a URL can end with only one of
		// the two suffixes, so at most one branch runs.
		if (url.endsWith("/withdraw/money")) {
			Toast.makeText(WithdrawActivity.this, R.string.withdraw_success, 2000).show();
			finish();
		}
		if (url.endsWith("/withdraw/ispwd")) {
			withdrawmoneyResponse response=new withdrawmoneyResponse();
			response.fromJson(jo);
			// Only an ispwd of exactly 1 counts as a set password; any other value, including 0,
			// takes the setup branch.
			if(response.ispwd==1){
			  top_view_right_text.setVisibility(View.VISIBLE);
			  withward_comfirm.setVisibility(View.VISIBLE);
			  top_view_right_text.setVisibility(View.VISIBLE);
			  withward_comfirm.setVisibility(View.GONE);
			  tv_reset_paypwd.setVisibility(View.VISIBLE);
			  alipayButton.setVisibility(View.VISIBLE);
			}else{
				ToastView toast = new ToastView(WithdrawActivity.this,"您未设置提现密码，请先设置提现密码！");
				toast.setGravity(Gravity.CENTER, 0, 0);
		        toast.setDuration(3000);
		        toast.show();
		        alipayButton.setVisibility(View.GONE);
		        wechatButton.setVisibility(View.GONE);
		        top_view_right_text.setVisibility(View.GONE);
		        tv_reset_paypwd.setVisibility(View.GONE);
				// The confirm button is the only action left, and its click opens
				// Withdraw_PasswordActivity to create the password.
				withward_comfirm.setVisibility(View.VISIBLE);
				withward_comfirm.setText("设置提现密码");
				}
		}
		
	}
		

}
