/*
 * Shows the wallet screen. It reads the stored user id and asks UserBalanceModel for that profile.
 * When the id matches the session uid, it also asks for the balance, and OnMessageResponse writes
 * the figure once the /user/balance reply arrives. The balance is requested again on each resume
 * and on each SHOW_MY_BALANCE EventBus message, so the registration in onCreate is paired with
 * unregistering in onDestroy. The recharge and withdraw rows open their own screens, and the back
 * arrow finishes this one.
 */
package com.ixdezo.emobile.FrameActivity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ZalteZa.model.BusinessResponse;
import com.ixdezo.emobile.MessageConstant;
import com.ixdezo.emobile.Model.UserBalanceModel;
import com.ixdezo.emobile.SESSION;
import com.velrivex.imwall.BaseActivity;
import com.example.chihuoquan.R;
import com.androidquery.callback.AjaxStatus;
import de.greenrobot.event.EventBus;
import com.external.maxwin.view.IXListViewListener;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONException;
import org.json.JSONObject;

public class MyBalanceActivity extends BaseActivity implements
		IXListViewListener, BusinessResponse, OnClickListener {
	protected ImageLoader mImageLoader = ImageLoader.getInstance();
	private int mUserId;// 用户id
	private ImageView top_view_back;
	private TextView top_view_title;//顶部标题
	private RelativeLayout rl_balance, rl_recharge, rl_withdraw;//余额，充值，提现的 relativelayout
	private TextView my_balance,my_withdraw;//余额提现
	private Intent intent;
	private UserBalanceModel mUserBalance;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_balance);
		SharedPreferences shared = getSharedPreferences("user_info",
				Context.MODE_PRIVATE);
		// A missing uid reads as 0, which only matches a session uid of 0.
		mUserId = shared.getInt("uid", 0);
		// Views are bound before any request is sent, so my_balance is already set when
		// OnMessageResponse writes to it.
		initView();
		
		mUserBalance=new UserBalanceModel(MyBalanceActivity.this);
		// Registering this activity routes each reply from the model into OnMessageResponse.
		mUserBalance.addResponseListener(this);
		mUserBalance.getProfile(mUserId);
		// The balance is only requested for the session user's own id. onResume makes the same
		// call, and it runs right after onCreate, so opening the screen requests the balance
		// twice.
		if (mUserId == SESSION.getInstance().uid) {
			mUserBalance.get();
			
		}
		// The guard keeps register from being called when this instance is already subscribed.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	private void initView() {

		top_view_title= (TextView) findViewById(R.id.top_view_title);
		top_view_title.setText(R.string.my_purse);
		rl_balance = (RelativeLayout) findViewById(R.id.rl_balance);//我的余额
		rl_recharge = (RelativeLayout) findViewById(R.id.rl_recharge);//我要充值
		rl_withdraw = (RelativeLayout) findViewById(R.id.rl_withdraw);//我要提现
		rl_balance.setOnClickListener(this);
		rl_recharge.setOnClickListener(this);
		rl_withdraw.setOnClickListener(this);
		top_view_back = (ImageView) findViewById(R.id.top_view_back);
		my_balance= (TextView) findViewById(R.id.tv_get_balance);
		my_withdraw= (TextView) findViewById(R.id.tv_get_withdraw);
		top_view_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void onResume() {
		// Requesting again here makes the figure reflect changes made while another screen, such
		// as recharge or withdraw, was in front.
		if (mUserId == SESSION.getInstance().uid) {
			mUserBalance.get();
		}
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
	}

	public void onEvent(Object event) {
		// Every event delivered here is cast to Message; only SHOW_MY_BALANCE triggers a balance
		// reload.
		Message message = (Message) event;
		if (message.what == MessageConstant.SHOW_MY_BALANCE) {//刷新余额
		
			mUserBalance.get();
			
		}
	}

	@Override
	public void onRefresh(int id) {//下拉
	
	}

	@Override
	public void onLoadMore(int id) {//上拉

	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo,
								  AjaxStatus status) throws JSONException {
		// Only the balance reply updates the view; replies for other URLs fall through untouched.
		if (url.endsWith("/user/balance")) 
			{
			Log.i("余额", "yue");
			my_balance.setVisibility(View.VISIBLE);
			// The text is publicBalance followed by the R.string.yuan text, so a balance of 12.5
			// shows as 12.5 directly followed by that string.
			my_balance.setText(mUserBalance.publicBalance+getString(R.string.yuan));
		}
	}
	@Override
	public void onClick(View v) {
		// rl_balance also uses this listener but falls to default, so tapping it does nothing.
		switch (v.getId()) {
		case R.id.rl_recharge:
			intent=new Intent();
			intent.setClass(MyBalanceActivity.this, RechargeActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_withdraw:
			intent=new Intent();
			intent.setClass(MyBalanceActivity.this, WithdrawActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
