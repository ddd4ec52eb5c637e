/*
 * Lets the user pick a region on a city-picker screen, type a street address, geocode the two
 * together with AMap's GeocodeSearch, and hand the name and coordinates back to the calling
 * screen. Tapping the region text opens CitySelectActivity for a result. onActivityResult stores
 * the chosen City, shows it, and keeps the city name that scopes the later geocode query. Submit
 * checks both fields and starts an asynchronous geocode. onGeocodeSearched takes the first match
 * and finishes with result code 6, carrying "name", "lat" and "lon". OnMessageResponse handles an
 * add-address reply and finishes with result code 5 when it succeeds.
 */
package com.ixdezo.emobile.FrameActivity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.amap.api.services.geocoder.GeocodeSearch.OnGeocodeSearchListener;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.ixdezo.emobile.Activity.CitySelectActivity;
import com.ixdezo.emobile.Model.City;
import com.ixdezo.emobile.Protocol.AddressResponse;
import com.ixdezo.emobile.tool.MyApplication;
import com.velrivex.imwall.BaseActivity;
import com.example.chihuoquan.R;
import com.androidquery.callback.AjaxStatus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加大厨地址类
 */
public class AddDCAdressActivity extends BaseActivity implements
		BusinessResponse, OnClickListener, OnGeocodeSearchListener {
	private Button btn_submit_addr;
	private TextView tv_address;
	private City city;
	private EditText et_detailadress;
	private String mAddress;
	private String mAddressDetail;
	private String city_name;
	/**
	 * Request code for the city picker, matched again in onActivityResult.
	 */
	private static final int RESULT_CITY = 2;
	private Intent intent;
	/**
	 * Coordinates of the first geocode match; they stay 0 until a search returns a candidate.
	 */
	private double latitude = 0;
	private double longitude = 0;
	/**
	 * Built in onCreate with this activity as listener, so forward-geocode results arrive in
	 * onGeocodeSearched.
	 */
	private GeocodeSearch geocoderSearch;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_dc_adress);
		MyApplication.getInstance().addActivity(this);
		ImageView top_view_back = (ImageView) findViewById(R.id.top_view_back);
		top_view_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		geocoderSearch = new GeocodeSearch(this);
		geocoderSearch.setOnGeocodeSearchListener(this);
		TextView top_view_title = (TextView) findViewById(R.id.top_view_title);
		top_view_title.setText("大厨地址");
		tv_address = (TextView) findViewById(R.id.tv_address);
		et_detailadress = (EditText) findViewById(R.id.et_address_detail);
		btn_submit_addr = (Button) findViewById(R.id.btn_submit_addr);
		btn_submit_addr.setOnClickListener(this);
		tv_address.setOnClickListener(this);
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// Only replies whose URL ends with this path are handled; succeed == 1 returns result code
		// 5 and closes, any other value leaves the screen open.
		if (url.endsWith("/order/add-address")) {
			AddressResponse response = new AddressResponse();
			response.fromJson(jo);
			if (response.succeed == 1) {
				intent = new Intent(this, MyAddressActivity.class);
				setResult(5, intent);
				finish();
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Both fields are read on every click, before the switch, so the submit branch sees the
		// current text.
		mAddress = tv_address.getText().toString();
		mAddressDetail = et_detailadress.getText().toString()
				.trim();
		switch (v.getId()) {
		case R.id.tv_address:
			Toast.makeText(AddDCAdressActivity.this, "请选择您所在的地区", Toast.LENGTH_SHORT).show();
			intent = new Intent(this, CitySelectActivity.class);
			// Passes the current City to the picker; it is null until a first pick has come back.
			intent.putExtra("city", city);
			startActivityForResult(intent, RESULT_CITY);
			break;
		case R.id.btn_submit_addr:
			if (TextUtils.isEmpty(mAddress)) {
				ToastView toast = new ToastView(this, "请选择您所在的地区！");
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}else if (TextUtils.isEmpty(mAddressDetail)) {
				ToastView toast = new ToastView(this, "请输入详细地址");
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}else {
				// The query text is the region plus the detail joined with no separator, e.g.
				// "RegionText" + "Street 5" gives "RegionTextStreet 5"; city_name limits the
				// search to the picked city, and the answer comes later in onGeocodeSearched.
				GeocodeQuery query = new GeocodeQuery(mAddress+mAddressDetail, city_name);
				geocoderSearch.getFromLocationNameAsyn(query);
			}
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case RESULT_CITY:
			// With no data intent, the earlier City and text are kept; the result code itself is
			// not checked.
			if (null != data) {
				city = data.getParcelableExtra("city");
				tv_address.setText(city.getProvince() + city.getCity() + city.getDistrict());
				// Stored for the geocode query's city argument in onClick.
				city_name = city.getCity();
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {
		// Only rCode 0 is handled; any other code gives the user no message.
		if (rCode == 0) {
			if (result != null && result.getGeocodeAddressList() != null
					&& result.getGeocodeAddressList().size() > 0) {
				// When several candidates match, only the first one is used.
				GeocodeAddress address = result.getGeocodeAddressList().get(0);
				latitude = (float) address.getLatLonPoint().getLatitude();
				longitude = (float) address.getLatLonPoint().getLongitude();
				Intent i = new Intent(this, BuyerApplyActivity.class);
				// The returned name is rebuilt from the on-screen fields at callback time, not
				// from mAddress, so edits made while the search runs are included.
				String name_adress = tv_address.getText()+et_detailadress.getText().toString();
				i.putExtra("name", name_adress);
				i.putExtra("lat", latitude);
				i.putExtra("lon", longitude);
				System.out.println("name_adress"+name_adress);
				System.out.println("latitude"+latitude);
				// Result code 6 tells the caller this is a geocoded address, unlike the 5 sent
				// after an add-address reply.
				setResult(6, i);
				finish();
			} else {
				// Reached when the search succeeds but returns no candidates.
				Toast.makeText(this, "地址查询有误,请重试",
						2000).show();
			}
		}
	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
	}
}
