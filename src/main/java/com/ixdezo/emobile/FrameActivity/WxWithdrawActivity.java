/*
 * Withdrawal screen for WeChat: on creation it asks the server whether a withdrawal password is
 * set, and from the reply it shows or hides the amount area and relabels the WeChat row. Tapping
 * the row starts WeChat authorization through the WeiXinLogin singleton. In onResume the
 * authorization result is taken from the application object and handed to that same helper, whose
 * success callback shows the returned openid. Replies from UserBalanceModel and DrawModel both
 * come back through OnMessageResponse, which tells them apart by URL suffix.
 */
package com.ixdezo.emobile.FrameActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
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
import com.ixdezo.emobile.O2OMobile;
import com.ixdezo.emobile.Protocol.withdrawmoneyResponse;
import com.ixdezo.emobile.Utils.WeiXinLogin;
import com.velrivex.imwall.BaseActivity;
import com.example.chihuoquan.R;
import com.androidquery.callback.AjaxStatus;
import com.tencent.mm.sdk.modelbase.BaseResp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信提现页面
 * 
 */
public class WxWithdrawActivity extends BaseActivity implements View.OnClickListener, BusinessResponse  {

	UserBalanceModel withdrawModel;
	DrawModel withdraw_list;
	LinearLayout wechatButton,lin_mount_id;
	ImageView top_view_back;
	TextView top_view_title;
	private TextView openid_text,wechat_text;
	TextView top_view_right_text;
	private Intent intent;
	private WeiXinLogin wxlogin;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wx_withward);
		withdrawModel=new UserBalanceModel(this);
		withdrawModel.addResponseListener(this);
		withdraw_list=new DrawModel(this);
		withdraw_list.addResponseListener(this);
		InitView();
		// The request is sent after InitView, so the views the reply touches already exist.
		withdrawModel.isPassword();
	}
	public void InitView(){
		wechatButton=(LinearLayout) findViewById(R.id.wechatButton);
		top_view_title=(TextView)findViewById(R.id.top_view_title);
		top_view_title.setText(R.string.mybalance_withdraw);
		openid_text=(TextView)findViewById(R.id.openid_text);
		top_view_back=(ImageView)findViewById(R.id.top_view_back);
		top_view_right_text=(TextView)findViewById(R.id.top_view_right_text);
		wechat_text=(TextView)findViewById(R.id.wechat_text);
		// This label holds until the server reply; OnMessageResponse switches it to the withdrawal
		// label when ispwd is 1.
		wechat_text.setText("绑定微信");
		lin_mount_id=(LinearLayout)findViewById(R.id.lin_mount_id);
		top_view_right_text.setText(R.string.withdraw_record);
		top_view_right_text.setOnClickListener(this);
		top_view_back.setOnClickListener(this);
		wechatButton.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.wechatButton:
			Toast.makeText(WxWithdrawActivity.this, "正在调用微信授权，请稍等...", 2000).show();
			// Calls the private method of the same name, not the WeiXinLogin class.
			WeiXinLogin();
			break;
		case R.id.tv_reset_paypwd://重置密码
			intent =new Intent(WxWithdrawActivity.this ,B0_FindPassWorld.class);
			intent.putExtra(B0_reset_password.WITHDRAW_PWD, "WITHDRAW_PWD");
			startActivity(intent);
			break;
		case R.id.top_view_back:
			finish();
			break;
		case R.id.top_view_right_text:
			Intent intent = new Intent();
			intent.setClass(WxWithdrawActivity.this, Withdraw_recordActivity.class);
		    startActivity(intent);
			break;	
		}
	}
	private void WeiXinLogin() {
		// The instance is kept in wxlogin so that onResume can pass the authorization response
		// back to it.
		wxlogin = WeiXinLogin.getInstance();
		wxlogin.WXLogin(new WeiXinLogin.WeiXinLoginListener() {
			
			@Override
			public void onSuccess(String result) {		
				try {
					JSONObject json = new JSONObject(result);
					// A missing openid key throws JSONException, which is caught and only logged,
					// leaving the openid text unchanged.
					String open_id=(String) json.get("openid");
					openid_text.setText("openid"+open_id);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError() {
			}
		});
	}
	@Override
	public void onResume() {
		super.onResume();
		BaseResp resp = ((O2OMobile) O2OMobile.getInstance()).getResp();
		// Both are needed: wxlogin exists only after the row has been tapped on this screen, and
		// the application must be holding a response.
		if (wxlogin != null && resp != null) {
			wxlogin.onResumeLogin(resp);
		}
	}
	
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		if (url.endsWith("/withdraw/money")) {
			Toast.makeText(WxWithdrawActivity.this, R.string.withdraw_success, 2000).show();
			finish();
		}
		if (url.endsWith("/withdraw/ispwd")) {
			withdrawmoneyResponse response=new withdrawmoneyResponse();
			response.fromJson(jo);
			// An ispwd of 1 shows the amount area; any other value hides it and keeps the binding
			// label.
			if(response.ispwd==1){
				lin_mount_id.setVisibility(View.VISIBLE);
				wechat_text.setText("微信提现");
			}else{
				ToastView toast = new ToastView(WxWithdrawActivity.this,"您未绑定微信,请先绑定！");
				toast.setGravity(Gravity.CENTER, 0, 0);
		        toast.setDuration(3000);
		        toast.show();
		        lin_mount_id.setVisibility(View.GONE);
		        wechat_text.setText("绑定微信");
				}
		}		
	}
}
