/*
 * Lets the user order a quantity of one dish passed in the launch intent, choose how to receive it
 * (pickup, dine-in or delivery), a time and, for delivery, an address, and then either publish the
 * order at once (cash) or pay online first. The total is computed in the handlers and kept as text
 * in tv_get_buyrequire, and both payment paths later parse it back from that view. Online payment
 * posts a channel and amount to the server, takes a charge id from the reply and starts a payment
 * activity. The result arrives in onActivityResult, which publishes the order through OrderModel.
 * OnMessageResponse receives both the address-list reply and the publish reply.
 */
package com.ixdezo.emobile.FrameActivity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.ZalteZa.Utils.TimeUtil;
import com.ZalteZa.model.BeeQuery;
import com.ZalteZa.model.BusinessResponse;
import com.ixdezo.emobile.Activity.D1_OrderActivity;
import com.ixdezo.emobile.Model.AddressModel;
import com.ixdezo.emobile.Model.OrderModel;
import com.ixdezo.emobile.Protocol.AddressResponse;
import com.ixdezo.emobile.Protocol.FOODS;
import com.ixdezo.emobile.Protocol.orderpublishResponse;
import com.ixdezo.emobile.Utils.ToastUtils;
import com.example.chihuoquan.R;
import com.androidquery.callback.AjaxStatus;
import com.external.timepicker.ScreenInfo;
import com.external.timepicker.WheelMain;
import com.google.gson.Gson;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also acts as the BusinessResponse listener for its AddressModel and OrderModel, so their server
 * replies come back into OnMessageResponse.
 */
public class SendOrderActivity extends Activity implements View.OnClickListener, BusinessResponse {
	ImageView top_view_back;
	private TextView tv_desc_num;
	private TextView tv_add_num;
	private TextView mTime;
	private TextView tv_num;
	/**
	 * Ordered quantity. The decrement handler never takes it below 1, so it stays at 1 or more.
	 */
	private int num = 1;
	private LinearLayout ll_receiveaddr_info;
	private LinearLayout ll_receive_time;
	private LinearLayout ll_produce_require;
	private LinearLayout rl_balance;
	private LinearLayout wechatButton;
	private LinearLayout alipayButton;
	private LinearLayout moneyButton;

	private TextView tv_get_receiveaddress;
	private TextView tv_food_way;
	private TextView tv_get_buyrequire;
	private DecimalFormat df;
	private SimpleDateFormat mFormat;
	private PopupWindow popupWindow;
	SimpleAdapter Simpleadapter;
	private ListView listView;
	private FOODS data;
	private String requirement;
	private String sendprice;
	private String address;
	private AddressModel addressModel;
	private String true_name;
	private String mobile;
	private static final String CHANNEL_WECHAT = "wx";
	private static final String CHANNEL_ALIPAY = "alipay";
	/**
	 * Total in currency units, parsed from the displayed total. It is multiplied by 100 before it
	 * is sent as the payment amount, so 28.00 becomes 2800.
	 */
	private float shouldpay;
	private OrderModel orderModel;
	/**
	 * Chosen way of receiving the dish: 1 delivery, 2 dine-in, 3 pickup, 0 while nothing is
	 * chosen. Only the value 1 adds the delivery fee to the total.
	 */
	private int select=0;
	List<String> name_list = new ArrayList<String>();
	private int pay_type = -1;//0为线上支付，1为线下支付
	private static String charge_ids;//代表ping++的charge
	
	/**
	 * Sends the address-list request before the views are bound. Its reply, handled in
	 * OnMessageResponse, fills the address fields that initView sets up. initView runs only when
	 * the intent carries a FOODS extra under "sendorder".
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sendorder);
		df = new DecimalFormat("0.00");
		mFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		addressModel = new AddressModel(this);
		addressModel.addResponseListener(this);
		orderModel = new OrderModel(this);
		orderModel.addResponseListener(this);
		// Asynchronous request. The default address comes back later through OnMessageResponse and
		// fills address, mobile and true_name without the user opening the address picker.
		addressModel.addressList();
		// 获取传过来的菜品数据
		if (getIntent().getExtras() != null
				&& getIntent().getExtras().containsKey("sendorder")) {
			// Every price calculation and the published order id read from this object.
			data = (FOODS) getIntent().getExtras().getSerializable("sendorder");
			initView();
		} else {
			ToastUtils.showLong("获取菜单失败");
		}
	
	}
	/**
	 * Binds the views and routes all their clicks to onClick. It also builds name_list from the
	 * dish's flags, which decides what the receive-method popup can offer.
	 */
	private void initView() {
		wechatButton = (LinearLayout) findViewById(R.id.wechatButton);
		alipayButton = (LinearLayout) findViewById(R.id.alipayButton);
		moneyButton = (LinearLayout) findViewById(R.id.moneyButton);
		ll_receiveaddr_info = (LinearLayout) findViewById(R.id.ll_receiveaddr_info);
		ll_receive_time = (LinearLayout) findViewById(R.id.ll_receive_time);
		ll_produce_require = (LinearLayout) findViewById(R.id.ll_produce_require);
		tv_get_receiveaddress = (TextView) findViewById(R.id.tv_get_receiveaddress);
		tv_food_way = (TextView) findViewById(R.id.tv_food_way);
		mTime = (TextView) findViewById(R.id.tv_get_receivetime);
		TextView top_view_title = (TextView) findViewById(R.id.top_view_title);
		top_view_title.setText("下单");

		tv_get_buyrequire = (TextView) findViewById(R.id.tv_get_buyrequire);
		tv_desc_num = (TextView) findViewById(R.id.tv_desc_num);
		tv_add_num = (TextView) findViewById(R.id.tv_add_num);
		tv_num = (TextView) findViewById(R.id.tv_num);
		
		tv_num.setText("" + num);
		top_view_back = (ImageView) findViewById(R.id.top_view_back);
		top_view_back.setOnClickListener(this);
		ll_receive_time.setOnClickListener(this);
		tv_add_num.setOnClickListener(this);
		tv_desc_num.setOnClickListener(this);
		ll_produce_require.setOnClickListener(this);
		ll_receiveaddr_info.setOnClickListener(this);
		wechatButton.setOnClickListener(this);
		moneyButton.setOnClickListener(this);
		alipayButton.setOnClickListener(this);
		// Options are added in the fixed order pickup, dine-in, delivery, and only for flags equal
		// to 1. If no flag is 1, the list stays empty and onClick shows an error instead of the
		// popup.
		if(data.is_desirable==1){
			name_list.add("自取");
		}
		if(data.is_toeat==1){
			name_list.add("堂食");
		}
		if(data.is_cansend==1){
			name_list.add("外送");
		}
		tv_food_way.setText("请选择");
		mTime.setText("请选择");
		// Shows the unit price as it is until a receive method is chosen. The item click handler
		// then replaces it with a total formatted to two decimals.
		tv_get_buyrequire.setText(data.price);
		ll_receiveaddr_info.setVisibility(View.GONE);
		
	}
	
	/**
	 * Works out a point just below tv_food_way, with x at a tenth of the screen width, and opens
	 * the receive-method popup.
	 */
	private void showDropPopWindow() {
		int[] location = new int[2];
		tv_food_way.getLocationOnScreen(location);
		int y = location[1] + tv_food_way.getHeight();
		int x = (this.getWindowManager().getDefaultDisplay().getWidth()) / 10;
		showPopupWindow(x, y);
	}
	/**
	 * Builds a one-column list from name_list under the key "title", shows it in a focusable popup
	 * anchored under tv_food_way, and handles the choice the user makes.
	 */
	@SuppressLint("NewApi")
	public void showPopupWindow(int x, int y) {
		LinearLayout layoutlist = (LinearLayout) LayoutInflater.from(this)
				.inflate(R.layout.sendcircle_list, null);
		listView = (ListView) layoutlist.findViewById(R.id.mycard_group_list);
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < name_list.size(); i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("title", name_list.get(i));
			list.add(map);
		}
		Simpleadapter = new SimpleAdapter(this, list, R.layout.spinner_item,
				new String[] { "title" }, new int[] { R.id.spinner_item_text });
		listView.setFocusable(true);
		listView.setAdapter(Simpleadapter);
		popupWindow = new PopupWindow(this);
		// The popup is a third of the screen wide. Its height is the summed row height plus 10,
		// capped at half the screen height. For example, 3 rows of 40 px give 130 unless half the
		// screen is smaller.
		popupWindow.setWidth(this.getWindowManager().getDefaultDisplay()
				.getWidth() / 3);
		if (setListViewHeightBasedOnChildren(listView) > this
				.getWindowManager().getDefaultDisplay().getHeight() * 1 / 2) {
			popupWindow.setHeight(this.getWindowManager().getDefaultDisplay()
					.getHeight() * 1 / 2);
		} else {
			popupWindow
					.setHeight(setListViewHeightBasedOnChildren(listView) + 10);
		}
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setContentView(layoutlist);
		popupWindow.showAsDropDown(tv_food_way, 0, 0, Gravity.RIGHT | Gravity.BOTTOM);
		// Each choice first hides the address row and resets the total to price times quantity.
		// Only the delivery branch shows the address row again and adds the fee, so switching away
		// from delivery removes the fee.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ll_receiveaddr_info.setVisibility(View.GONE);
				tv_get_buyrequire.setText(""+df.format(Double.parseDouble(data.price) *num));
				if(name_list.get(position).equals("堂食")){
					requirement = "堂";
					select=2;
				}
				if(name_list.get(position).equals("自取")){
					select =3;
					requirement = "取";
				}
				if(name_list.get(position).equals("外送")){
					select =1;
					requirement = "送";
					ll_receiveaddr_info.setVisibility(View.VISIBLE);
					// Example: price "12.50", num 2 and send_fee "3" give 12.5 * 2 + 3, shown as
					// "28.00".
					tv_get_buyrequire.setText(""+df.format(Double.parseDouble(data.price) *num+Double.parseDouble(data.send_fee)));
				}
				tv_food_way.setText(name_list.get(position));
				// The popup is set to null after dismissal, and each open builds a new one.
				if (popupWindow != null) {
					popupWindow.dismiss();
					popupWindow = null;
				}
			}
		});
	}
	/**
	 * Central click dispatcher. The three order buttons check the same things in the same order: a
	 * time has been picked (the label is no longer the placeholder), a receive method is set, and
	 * for delivery an address is present. Only the first failed check is reported.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.alipayButton:
			pay_type = 0;
			// Parses the displayed total, so it must be numeric text. This holds once a receive
			// method is chosen, because the text is then formatted with "0.00".
			shouldpay = Float.parseFloat(tv_get_buyrequire.getText().toString());
			if(mTime.getText().equals("请选择")){
				ToastUtils.showShort("请选择时间");
			}
			else if(requirement==null){
				ToastUtils.showShort("请选择就餐方式");
			}
			else if(requirement.equals("送")&&address==null){
				ToastUtils.showShort("请选择地址");
			}
			else{
				shouldpay = Float.parseFloat(tv_get_buyrequire.getText().toString());
				// The amount is sent in hundredths of a currency unit. The order is published only
				// after the payment activity reports success.
				new PaymentTask().execute(new PaymentRequest(CHANNEL_ALIPAY,shouldpay*100));
				}
			break;
		case R.id.wechatButton:
			pay_type = 0;
			shouldpay = Float.parseFloat(tv_get_buyrequire.getText().toString());
			if(mTime.getText().equals("请选择")){
			ToastUtils.showShort("请选择时间");
			}
			else if(requirement==null){
				ToastUtils.showShort("请选择就餐方式");
			}
			else if(requirement.equals("送")&&address==null){
				ToastUtils.showShort("请选择地址");
			}
			else{
				// Same flow as the alipay branch, with the WeChat channel code.
				new PaymentTask().execute(new PaymentRequest(CHANNEL_WECHAT,shouldpay*100));
				
			}
			break;
		case R.id.tv_desc_num:
			// The delivery fee is added once per order, not per item. For example, price 10 and
			// fee 3 at num 3 give 33.00.
			if (num > 1) {
				num--;
				tv_num.setText(num + "");
				if(select==1){
					tv_get_buyrequire.setText(""+df.format(Double.parseDouble(data.price) *num+Double.parseDouble(data.send_fee)));
				}else{
				tv_get_buyrequire.setText(""+df.format(Double.parseDouble(data.price) *num));
				}
			}
			break;
		case R.id.tv_add_num:
			if (num >= 1) {
				num++;
				tv_num.setText(num + "");
				if(select==1){
					tv_get_buyrequire.setText(""+df.format(Double.parseDouble(data.price) *num+Double.parseDouble(data.send_fee)));
				}else{
				tv_get_buyrequire.setText(""+df.format(Double.parseDouble(data.price) *num));
				}
			}
			break;
		case R.id.ll_produce_require:

			// An empty name_list means the dish allows none of the receive methods.
			if(name_list.size()!=0){
				showDropPopWindow();
			}else{
				ToastUtils.showLong("获得就餐方式错误，请联系大厨");
			}
			break;
		case R.id.ll_receive_time:
			showTime();
			break;
		case R.id.top_view_back:
			finish();
			break;
		case R.id.ll_receiveaddr_info:
			// Request code 7 ties the address picker's result to the address branch of
			// onActivityResult.
			Intent i = new Intent(this, MyAddressActivity.class);
			i.putExtra("addr_info", "addr_info");
			startActivityForResult(i,7);
			break;
		case R.id.moneyButton:
			// Cash orders skip the payment server and publish straight away with pay_type 1.
			pay_type = 1;
			if(mTime.getText().equals("请选择")){
				ToastUtils.showShort("请选择时间");
				}
				else if(requirement==null){
					ToastUtils.showShort("请选择就餐方式");
				}
				else if(requirement.equals("送")&&address==null){
					ToastUtils.showShort("请选择地址");
				}
				else{
					System.out.println("用餐时间"+mTime.getText().toString());
					// The time label text is converted to a timestamp by TimeUtil. The total is
					// sent as the displayed text, and delivery details are whatever the default
					// address or the picker last set.
					orderModel.publish(num,
							TimeUtil.date2TimeStamp(mTime.getText().toString()), String.valueOf(data.id),
							tv_get_buyrequire.getText().toString(), requirement,pay_type,charge_ids,true_name,mobile,address);
			}
			break;
		default:
			break;
		}
	
	}
	/**
	 * Parses the charge JSON returned by the payment server and returns its top-level "id". A
	 * reply without "id" makes JSONObject.get throw.
	 */
	private String GetCharge_id(String json) throws JSONException{
		JSONObject mainobj = new JSONObject(json);
		String jsons=mainobj.get("id").toString();
		System.out.println("charge_id"+jsons);
		return jsons;
	}
	/**
	 * Body of the payment request. Gson serializes its fields, so the server receives {"channel":
	 * ..., "amount": ...}.
	 */
	class PaymentRequest {
		String channel;
		double amount;

		public PaymentRequest(String channel, double amount) {
			this.channel = channel;
			this.amount = amount;
		}
	}

    /** The charge server's path, under the server base URL (BeeQuery.serverUrl). */
    public final static String URL = "/withdraw/pay";

    /**
     * Blocking POST with OkHttp, so it must run off the UI thread; PaymentTask calls it from
     * doInBackground. It returns the body text whatever the status code, and network errors
     * surface as IOException.
     */
    private static String postJson(String url, String json) throws IOException {
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(JSON, json);
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();
        OkHttpClient client = new OkHttpClient();
        Response response = client.newCall(request).execute();
        return response.body().string();
    }

    /**
     * Asks the server for a charge on a worker thread, then on the UI thread hands the charge to
     * the payment activity.
     */
    class PaymentTask extends AsyncTask<PaymentRequest, Void, String> {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(PaymentRequest... pr) {
            // Only the first request passed to execute is used.
            PaymentRequest paymentRequest = pr[0];
            String data = null;
            Gson gson = new Gson();
            String json = gson.toJson(paymentRequest);
            try {
                // Any exception leaves data null, so onPostExecute does nothing and the user sees
                // no message.
                data = postJson(BeeQuery.serverUrl(SendOrderActivity.this) + URL, json);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return data;
        }

        @Override
		protected void onPostExecute(String data) {
            // charge_ids is stored before the payment activity starts, because publishing after a
            // successful payment sends it with the order.
            if (data != null) {
                Log.d("charge", data);
                System.out.println("data"+data);
                
                try {
					// If the reply is not JSON with an id, the error is only printed. The payment
					// activity is still started with the raw reply.
					charge_ids = GetCharge_id(data);
				} catch (JSONException e) {
					e.printStackTrace();
				}
                // Targets the activity by class name inside this app's own package and passes the
                // whole charge JSON under the charge extra key.
                Intent intent = new Intent();
                String packageName = getPackageName();
                ComponentName componentName = new ComponentName(
                        packageName, packageName + ".wxapi.WXPayEntryActivity");
                intent.setComponent(componentName);
                intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", data);
                startActivityForResult(intent, REQUEST_CODE_PAYMENT);
            }
        }
    }

    /**
     * Matches the payment activity's result in onActivityResult. It must differ from 7, which is
     * used by the address picker.
     */
    private static final int REQUEST_CODE_PAYMENT = 1;

	/**
	 * Returns the summed measured height of every adapter row, each measured unconstrained with
	 * measure(0, 0). It returns 0 when the list has no adapter. Only the popup sizing uses it.
	 */
	public static int setListViewHeightBasedOnChildren(ListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return 0;
		}

		int totalHeight = 0;
		for (int i = 0; i < listAdapter.getCount(); i++) { // listAdapter.getCount()返回数据项的数目
			View listItem = listAdapter.getView(i, null, listView);
			// 计算子项View 的宽高
			listItem.measure(0, 0);
			// 统计所有子项的总高度
			if (i == listAdapter.getCount()) {
				totalHeight += listItem.getMeasuredHeight() * 4 / 3;
			} else {
				totalHeight += listItem.getMeasuredHeight();
			}
		}

		return totalHeight;
	}

	/**
	 * Shows a date-time wheel in a dialog, starting at the current moment. On confirm it copies
	 * the chosen time into mTime unless the date is earlier than today.
	 */
	public void showTime() {
		View timepickerview = LayoutInflater.from(this).inflate(
				R.layout.timepicker, null);
		ScreenInfo screenInfo = new ScreenInfo(SendOrderActivity.this);
		mWheelMain = new WheelMain(timepickerview, true);
		mWheelMain.screenheight = screenInfo.getHeight();

		Calendar calendar = Calendar.getInstance();
		final int year = calendar.get(Calendar.YEAR);
		// Calendar months start at 0, so the checks below compare the wheel's month with month +
		// 1.
		final int month = calendar.get(Calendar.MONTH);
		final int day = calendar.get(Calendar.DAY_OF_MONTH);
		final int hour = calendar.get(Calendar.HOUR_OF_DAY);
		final int min = calendar.get(Calendar.MINUTE);

		mWheelMain.initDateTimePicker(year, month, day, hour, min);
		new AlertDialog.Builder(this)
				.setTitle(getString(R.string.choose_time))
				.setView(timepickerview)
				.setPositiveButton(getString(R.string.confirm),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								int hour_s, min_s;
								// getTime() is read by fixed positions matching "yyyy-MM-dd
								// HH:mm": year 0–4, month 5–7, day 8–10, hour 11–13, minute 14–16.
								int year_s = Integer.parseInt(mWheelMain
										.getTime().substring(0, 4));
								int month_s = Integer.parseInt(mWheelMain
										.getTime().substring(5, 7));
								int day_s = Integer.parseInt(mWheelMain
										.getTime().substring(8, 10));
								hour_s = Integer.parseInt(mWheelMain.getTime()
										.substring(11, 13));
								min_s = Integer.parseInt(mWheelMain.getTime()
										.substring(14, 16));
								// Compares only year, month and day in order. Hour and minute are
								// parsed but never compared, so any time on today's date is
								// accepted.
								if (year_s < year) {
									ToastUtils.showLong("所选年份不能小于当前年份！");
								} else if (year_s == year
										&& month_s < (month + 1)) {
									ToastUtils.showLong("所选月份不能小于当前月份！");
								} else if (year_s == year
										&& month_s == (month + 1)
										&& (day_s < day)) {
									ToastUtils.showLong("所选时间不能小于当天！");
								} else {
									// This text is later converted by TimeUtil.date2TimeStamp when
									// the order is published, so it keeps the wheel's format.
									mTime.setText(mWheelMain.getTime());

								}
							}
						})
				.setNegativeButton(getString(R.string.cancel),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}
						}).show();
	}

	private WheelMain mWheelMain;

	/**
	 * Handles two result sources: the payment activity (REQUEST_CODE_PAYMENT) and the address
	 * picker (7). Results without data or with a status other than RESULT_OK are ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent datas) {
		super.onActivityResult(requestCode, resultCode, datas);
		if (datas != null && resultCode == Activity.RESULT_OK) {
			//支付页面返回处理
			if (requestCode == REQUEST_CODE_PAYMENT) {
				String result = datas.getExtras().getString("pay_result");
				String errorMsg = datas.getExtras().getString("error_msg"); // 错误信息
				String extraMsg = datas.getExtras().getString("extra_msg"); // 额外信息
				System.out.println("result"+result+"errorMsg"+errorMsg+"extraMsg"+extraMsg);
				// Only "success" publishes the order, using the charge id saved in PaymentTask.
				// "fail" and "cancel" only show a toast.
				if ("success".equals(result)) {
					Toast.makeText(SendOrderActivity.this, "支付成功", 2000).show();
					System.out.println("用餐时间"+mTime.getText().toString());
					orderModel.publish(num,
							TimeUtil.date2TimeStamp(mTime.getText().toString()), String.valueOf(data.id),
							tv_get_buyrequire.getText().toString(), requirement,pay_type,charge_ids,true_name,mobile,address);
				} else if (result.equals("fail")) {
					Toast.makeText(SendOrderActivity.this, "支付失败", 2000).show();
				} else if (result.equals("cancel")) {
					Toast.makeText(SendOrderActivity.this, "取消支付", 2000).show();
				}
			}
			// Stores the picked address and contact, which the delivery check in onClick and the
			// publish call read.
			if(requestCode==7){
				System.out.println("address"+address);

				address=datas.getStringExtra("addr_info");
				true_name=datas.getStringExtra("addr_name");
				mobile =datas.getStringExtra("addr_mobile");
				tv_get_receiveaddress.setText("");
				String add_info =null;
				String get_temp_addr=address;
				// Shows at most 12 characters. For example, a 20-character address shows its first
				// 12 followed by "...".
				int length = get_temp_addr.length();
				if(length>12)
				{
					add_info=get_temp_addr.substring(0,12);
					tv_get_receiveaddress.setText(add_info+"..."); 
				}else{
					add_info=get_temp_addr.substring(0,get_temp_addr.length());
					tv_get_receiveaddress.setText(add_info); 
				}  
			}
		}
     
        super.onActivityResult(requestCode, resultCode, datas);
	}

	/**
	 * Dispatches on the end of the request URL. The address reply fills the delivery fields, and
	 * the publish reply opens the order page.
	 */
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)throws JSONException {
		if(url.endsWith("/order/address-list")) {
			AddressResponse response = new AddressResponse();
			response.fromJson(jo);
			if (response.succeed == 1) {
				JSONArray jsonArray = new JSONArray(response.addresslist);
				int  count = jsonArray.length();
	    		for(int i=0;i<count;i++){
	    			JSONObject jsons = jsonArray.getJSONObject(i);
	    			String sendaddress_true_name=null;
	    			String sendaddress_mobile=null;
	    			String sendaddress_address=null;
	    			sendaddress_true_name = (String) jsons.opt("true_name");
	    			sendaddress_mobile = (String) jsons.opt("mobile");
	    			sendaddress_address=(String) jsons.opt("address_detail");
	    		int isdefault = jsons.optInt("is_default");
	    		
	    		// If several entries are marked default, the last one wins. If none is, address
	    		// stays null until the user picks one.
	    		if(isdefault==1){
	    			address=sendaddress_address;
					mobile=sendaddress_mobile;
					true_name=sendaddress_true_name;
	    			
	    			tv_get_receiveaddress.setText("");
	    			String add_info =null;
	    	       String get_addr_info=address;
	    	            
	    	       		int length = get_addr_info.length();
	    	       		if(length>12)
	    	       		{
	    	       			add_info=get_addr_info.substring(0,12);
	    	       			tv_get_receiveaddress.setText(add_info+"..."); 
	    	       		}else{
	    	       			add_info=get_addr_info.substring(0,length);
	    	       			tv_get_receiveaddress.setText(add_info); 
	    	       		}  
	    			
	    		}
	    		}

			}
		}
		else if(url.endsWith("/order/publishfood")) {
			// Shown for every publish reply that reaches this branch. response.order_info is read
			// without a check on succeed.
			ToastUtils.showShort("预定成功");
		    orderpublishResponse response = new orderpublishResponse();
		    response.fromJson(jo);	   //响应转成对象数据的存储
			Intent intent = new Intent(this, D1_OrderActivity.class);
			// Passes the new order's oid to D1_OrderActivity under its ORDER_ID key.
			intent.putExtra(D1_OrderActivity.ORDER_ID, response.order_info.oid);//跳转到另一个页面
			startActivity(intent);
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				
		}
	}
}
