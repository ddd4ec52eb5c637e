/*
 * Lets the user top up their balance. The typed amount and a chosen payment channel are posted as
 * JSON on a background task, and the returned charge goes to a payment screen started for a
 * result. The three channel buttons are disabled while a charge is in progress and are re-enabled
 * when the request fails or a payment result comes back. After a successful payment,
 * UserBalanceModel is asked to credit the amount, and its "/withdraw/inmoney" reply closes the
 * screen through OnMessageResponse.
 */
package com.ixdezo.emobile.FrameActivity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ZalteZa.model.BeeQuery;
import com.ZalteZa.model.BusinessResponse;
import com.ZalteZa.view.MyProgressDialog;
import com.ZalteZa.view.ToastView;
import com.ixdezo.emobile.Model.UserBalanceModel;
import com.velrivex.imwall.BaseActivity;
import com.example.chihuoquan.R;
import com.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class RechargeActivity extends BaseActivity implements View.OnClickListener,
		BusinessResponse {

	private static final String CHANNEL_ALIPAY = "alipay"; // 支付宝
	private static final String CHANNEL_WECHAT = "wx"; // 微信
	private static final String CHANNEL_BFB = "bfb"; // 百度钱包
	private static final String CHANNEL_JDPAY_WAP = "jdpay_wap"; // 京东支付
	private static final String CHANNEL_UPMP = "upmp"; // 银联
	
	/**
	 * Request code for the payment screen; onActivityResult reads the payment result only for this
	 * code.
	 */
	private static final int REQUEST_CODE_PAYMENT = 1;
	/** The charge server's path, under the server base URL (BeeQuery.serverUrl). */
	public static final String URL = "/withdraw/pay";

	TextView top_view_title;
	TextView top_view_right_text;
	ImageView top_view_back;
	EditText recharge_edit;
	Button recharge_button;
	LinearLayout alipayButton;
	LinearLayout wechatButton;
	LinearLayout upmpButton;
	
	UserBalanceModel withdrawModel;
	
	MyProgressDialog pro;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recharge);
		initView();
		// Registering as a listener routes the model's replies to OnMessageResponse.
		withdrawModel = new UserBalanceModel(this);
		withdrawModel.addResponseListener(this);

	}

	private void initView() {
		top_view_title = (TextView) findViewById(R.id.top_view_title);
		top_view_title.setText(R.string.mybalance_recharge);
		
		top_view_right_text = (TextView) findViewById(R.id.top_view_right_text);
		top_view_right_text.setVisibility(View.VISIBLE);
		top_view_right_text.setText(R.string.recharge_record);
		top_view_right_text.setOnClickListener(this);
		
		recharge_edit = (EditText) findViewById(R.id.recharge_edit);
		alipayButton =(LinearLayout)findViewById(R.id.alipayButton);
		wechatButton = (LinearLayout)findViewById(R.id.wechatButton);
		upmpButton = (LinearLayout)findViewById(R.id.upmpButton);
		
		top_view_back = (ImageView) findViewById(R.id.top_view_back);
		top_view_back.setOnClickListener(this);

		alipayButton.setOnClickListener(this);

		wechatButton.setOnClickListener(this);

		upmpButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.alipayButton:

			// The entered text is read as yuan and sent as whole fen: "12.34" becomes 1234.0 and
			// rounds to 1234. Rounding absorbs float error, such as 0.1 * 100 coming out slightly
			// over 10. Empty text shows the fill-in prompt instead of starting a request.
			if((recharge_edit.getText().toString()!= null) && (!"".equals(recharge_edit.getText().toString()))){
				pro = new MyProgressDialog(this, "请稍候...");
				pro.show();
				new PaymentTask().execute(new PaymentRequest(CHANNEL_ALIPAY,Math.round(Float.parseFloat(recharge_edit.getText().toString())*100)));
			}else{
				Toast.makeText(this, R.string.fill_in_money, 2000).show();
			}
			break;

		case R.id.wechatButton:

			if((recharge_edit.getText().toString()!= null) && (!"".equals(recharge_edit.getText().toString()))){
				pro = new MyProgressDialog(this, "请稍候...");
				pro.show();
				new PaymentTask().execute(new PaymentRequest(CHANNEL_WECHAT,Math.round(Float.parseFloat(recharge_edit.getText().toString())*100)));
			}else{
				Toast.makeText(this, R.string.fill_in_money, 2000).show();
			}
			break;
			
		case R.id.upmpButton:

			if((recharge_edit.getText().toString()!= null) && (!"".equals(recharge_edit.getText().toString()))){
				pro = new MyProgressDialog(this, "请稍候...");
				pro.show();
				new PaymentTask().execute(new PaymentRequest(CHANNEL_UPMP,Math.round(Float.parseFloat(recharge_edit.getText().toString())*100)));
			}else{
				Toast.makeText(this, R.string.fill_in_money, 2000).show();
			}
			break;

		case R.id.top_view_back:

			this.finish();
			break;
		case R.id.top_view_right_text:
			Intent intent = new Intent();
			intent.setClass(this, Recharge_recordActivity.class);
			this.startActivity(intent);
			break;
		}
	}

	/**
	 * Request body serialized by Gson. The amount is in fen, and orderNo is never set here, so
	 * Gson leaves it out of the JSON.
	 */
	class PaymentRequest {

		String channel;
		int amount; // 分
		String orderNo;

		public PaymentRequest(String channel, int amount) {
			this.channel = channel;
			this.amount = amount;
		}
	}

	class PaymentTask extends AsyncTask<PaymentRequest, Void, String> {

		@Override
		protected void onPreExecute() {
			// Disabling all channels first stops a second tap from starting another charge while
			// this one is pending.
			wechatButton.setClickable(false);
			alipayButton.setClickable(false);
			upmpButton.setClickable(false);
		}

		@Override
		protected String doInBackground(PaymentRequest... pr) {
			System.out.println("pr"+pr);
			PaymentRequest paymentRequest = pr[0];
			String data = null;
			Gson gson = new Gson();
			String json = gson.toJson(paymentRequest);
			System.out.println("paymentRequest"+paymentRequest);
			System.out.println("json"+json);
			try {
				// Any exception from the network call is only logged. That leaves data null, so
				// onPostExecute takes the failure branch.
				data = postJson(BeeQuery.serverUrl(RechargeActivity.this) + URL, json);
				System.out.println("data"+data);
			} catch (Exception e) {
				e.printStackTrace();
			}

			return data;
		}

		@Override
		protected void onPostExecute(String data) {
			// Runs on the UI thread, so the dialog and the buttons can be changed here.
			if (pro != null)
				pro.dismiss();
			System.out.println("data_ping"+data);
			if (data == null) {
				// 请求失败时恢复支付按钮
				wechatButton.setClickable(true);
				upmpButton.setClickable(true);
				alipayButton.setClickable(true);
				Toast.makeText(RechargeActivity.this, "请求出错", 2000).show();
			} else {
				Log.d("charge", data);
				Intent intent = new Intent();
				String packageName = getPackageName();
				ComponentName componentName = new ComponentName(packageName,
						packageName + ".wxapi.WXPayEntryActivity");
				intent.setComponent(componentName);
				intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", data);
				startActivityForResult(intent, REQUEST_CODE_PAYMENT);
			}
		}
	}

	/**
	 * This call blocks, so it must run off the main thread, as it does from doInBackground. The
	 * body text is returned whatever the HTTP status; only an exception yields no data.
	 */
	private static String postJson(String url, String json) throws IOException {
		MediaType type = MediaType.parse("application/json; charset=utf-8");
		RequestBody body = RequestBody.create(type, json);
		Request request = new Request.Builder().url(url).post(body).build();
		OkHttpClient client = new OkHttpClient();
		Response response = client.newCall(request).execute();
		return response.body().string();
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The buttons are re-enabled for every returned result, before the request code and result
		// code are checked.
		wechatButton.setClickable(true);
		upmpButton.setClickable(true);
		alipayButton.setClickable(true);
		if (requestCode == REQUEST_CODE_PAYMENT) {
			if (resultCode == Activity.RESULT_OK) {
				// 支付结果: "success" / "fail" / "cancel" / "invalid"
				String result = data.getExtras().getString("pay_result");
				String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
				String extraMsg = data.getExtras().getString("extra_msg"); // 附加信息
				System.out.println("result_"+result+"errorMsg_"+errorMsg+"_extraMsg"+extraMsg);	
				if(result.equals("success")){
					//success - 支付成功 充值
					withdrawModel.InMoney(recharge_edit.getText().toString());
					ToastView.toast.makeText(RechargeActivity.this, "支付成功",
							2000).show();
				}else if(result.equals("fail")){
					// "fail"    - 支付失败
					ToastView.toast.makeText(RechargeActivity.this, "支付失败",
							2000).show();
				}else if(result.equals("cancel")){
					// "cancel"  - 取消支付
					ToastView.toast.makeText(RechargeActivity.this, "取消支付",
							2000).show();
					
				}else if(result.equals("invalid")){
				}
			}
		}
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// Only the credit reply is handled here. When it arrives the top-up has been recorded, so
		// the screen closes.
		if (url.endsWith("/withdraw/inmoney")) {
			Toast.makeText(this, R.string.inmoney_success, 2000).show();
			this.finish();
		}
	}

}
