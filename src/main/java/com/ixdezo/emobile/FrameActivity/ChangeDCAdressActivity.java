/*
 * Lets the user pick a region and type a street address, geocodes the combined text into
 * coordinates, and sends the resulting place to the server as the user's location. A region pick
 * goes through CitySelectActivity and returns in onActivityResult, which fills the region label
 * and the city used to scope the geocode query. Submitting starts an asynchronous geocode;
 * onGeocodeSearched builds the LOCATION and calls changeLocation. The server's reply comes back in
 * OnMessageResponse, which writes that same LOCATION into the cached user JSON in the "user_info"
 * preferences and closes the screen.
 */
package com.ixdezo.emobile.FrameActivity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ZalteZa.model.BusinessResponse;
import com.ZalteZa.view.ToastView;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.ixdezo.emobile.Activity.CitySelectActivity;
import com.ixdezo.emobile.Model.City;
import com.ixdezo.emobile.Model.UserModel;
import com.ixdezo.emobile.Protocol.AddressResponse;
import com.ixdezo.emobile.Protocol.LOCATION;
import com.ixdezo.emobile.Protocol.USER;
import com.ixdezo.emobile.tool.MyApplication;
import com.velrivex.imwall.BaseActivity;
import com.example.chihuoquan.R;
import com.androidquery.callback.AjaxStatus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改大厨所在的地理位置信息 进而得到对应的经纬度
 * 
 */
public class ChangeDCAdressActivity extends BaseActivity implements
		BusinessResponse, View.OnClickListener,GeocodeSearch.OnGeocodeSearchListener {
	/**
	 * Request code for the region picker; onActivityResult acts only on results carrying this
	 * code.
	 */
	private static final int RESULT_CITY = 2;
	private TextView tv_address;
	private EditText et_detailadress;
	private SharedPreferences mShared;
	private Button btn_submit_addr;
	private Intent intent;
	private City city;
	private String mAddress;
	/**
	 * Holds the last geocoded latitude; it stays 0.00 until a geocode succeeds.
	 */
	private double latitude = 0.00;
	private GeocodeSearch geocoderSearch;  //根据地址或描述转经纬度
	private String city_name;
	private String mAddressDetail;
	private SharedPreferences.Editor editor;
	private UserModel userModel;
	private double longitude = 0.00;
	private TextView curr_address;
	/** The place sent with the change, stored in the user once the server accepts it. */
	private LOCATION location;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_dc_adress);
		MyApplication.getInstance().addActivity(this);
		ImageView top_view_back = (ImageView) findViewById(R.id.top_view_back);
		top_view_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		userModel = new UserModel(this);
		userModel.addResponseListener(this);
		// The same preferences file is read here for the current address and rewritten in
		// OnMessageResponse after a successful change.
		mShared = this.getSharedPreferences("user_info", MODE_PRIVATE);
		editor = mShared.edit();
		
		geocoderSearch = new GeocodeSearch(this);
	    geocoderSearch.setOnGeocodeSearchListener(this);
		
		TextView top_view_title = (TextView) findViewById(R.id.top_view_title);
		top_view_title.setText("修改主人地址");
		tv_address = (TextView) findViewById(R.id.tv_address);
		et_detailadress = (EditText) findViewById(R.id.et_address_detail);
		btn_submit_addr = (Button) findViewById(R.id.btn_submit_addr);
		curr_address = (TextView) findViewById(R.id.curr_address);
		// A missing "user" entry yields the empty default, which JSONObject rejects, so the catch
		// leaves the current-address label unset.
		String user = mShared.getString("user", "");
		if (user != null) {
			try {
				JSONObject jsonObject = new JSONObject(user);
				USER userObject = new USER();
				userObject.fromJson(jsonObject);
				curr_address.setText("当前地址:" + userObject.location.name);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		btn_submit_addr.setOnClickListener(this);
		tv_address.setOnClickListener(this);
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// Only the change-location reply is handled here. On succeed == 1 it shows a toast, stores
		// the new place in the user and closes; any other value leaves the screen open.
		if (url.endsWith("/user/changelocation")) {
			AddressResponse response = new AddressResponse();
			response.fromJson(jo);
			if (response.succeed == 1) {
				Toast.makeText(ChangeDCAdressActivity.this, "修改成功", 2000)
						.show();
				// The whole cached user object is re-parsed and only its "location" key is
				// replaced. The field is non-null here because it is assigned just before
				// changeLocation sends the request.
				JSONObject user = new JSONObject(mShared.getString("user", ""));
				editor.putString("user", user.put("location", location.toJson()).toString()).commit();
				finish();
			}

		}
	}

	@Override
	public void onClick(View v) {
		// Both inputs are read on every click, so validation sees the latest text.
		mAddress = tv_address.getText().toString();
		mAddressDetail = et_detailadress.getText().toString().trim();
		switch (v.getId()) {
		case R.id.tv_address:
			Toast.makeText(this, "请选择您所在的地区", Toast.LENGTH_SHORT).show();
			intent = new Intent(this, CitySelectActivity.class);
			// Hands the picker the previous choice, which is null before any region has been
			// picked.
			intent.putExtra("city", city);
			startActivityForResult(intent, RESULT_CITY);
			break;
		case R.id.btn_submit_addr:
			if (TextUtils.isEmpty(mAddress)) {
				ToastView toast = new ToastView(this, "请选择您所在的地区！");
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}else if(TextUtils.isEmpty(mAddressDetail)){
				ToastView toast = new ToastView(this, "请输入详细地址");
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}else{
				//如果用户选择的地区和输入的详细地址都不为空,需要把这个地区和详细地址转换成经纬度
				// name表示地址，第二个参数表示查询城市，中文或者英文
				GeocodeQuery query = new GeocodeQuery(mAddress+mAddressDetail, city_name);
				geocoderSearch.getFromLocationNameAsyn(query);// 设置异步地理编码请求 
			}

			break;
		default:
			break;
		}
	}
	// 接收回调值的方法
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == RESULT_CITY) {
			// data is null when the picker is closed without a choice, and the previous selection
			// is kept.
			if (data != null) {
				city = data.getParcelableExtra("city");
				tv_address.setText(city.getProvince() + city.getCity()
						+ city.getDistrict());
				city_name = city.getCity();
			}
		}
	}


	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {
		// Only rCode 0 is handled. Any other code gets no message and sends no request.
		if (rCode == 0) {
			if (result != null && result.getGeocodeAddressList() != null
					&& result.getGeocodeAddressList().size() > 0) {
				GeocodeAddress address = result.getGeocodeAddressList().get(0);
				// The cast rounds each coordinate to float precision before it is stored in the
				// double field.
				latitude = (float) address.getLatLonPoint().getLatitude();
				longitude = (float) address.getLatLonPoint().getLongitude();
				// The stored name uses the untrimmed detail text, while the query used the trimmed
				// copy.
				String addressName = tv_address.getText()+ et_detailadress.getText().toString();
				location = new LOCATION();
				location.lat = latitude;
				location.lon = longitude;
				location.name = addressName;
				// Sends the change. The outcome arrives in OnMessageResponse, which relies on this
				// location field.
				userModel.changeLocation(location);
			} else {
				Toast.makeText(ChangeDCAdressActivity.this, "地址查询有误,请重试",2000).show();
			}
		} 
		
	}
	@Override
	public void onRegeocodeSearched(RegeocodeResult arg0, int arg1) {
		
		
	}
	
}
