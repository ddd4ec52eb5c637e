/*
 * Collects a new address (name, phone, region, detail and a default flag) and submits it through
 * AddressModel, closing with result code 5 once the server confirms. Tapping the region text opens
 * CitySelectActivity for a result, and onActivityResult writes the chosen province, city and
 * district into that text. On each click, onClick reads every field and checks, in order: that a
 * region is set, that the phone is non-empty, and that the phone is at least 11 characters and
 * accepted by Utils.isMobile. The first failed check shows a centred toast, and only input passing
 * all three reaches addAddress. OnMessageResponse acts only on replies whose url ends with
 * "/order/add-address".
 */
package com.ixdezo.emobile.FrameActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ZalteZa.Utils.Utils;
import com.ZalteZa.model.BusinessResponse;
import com.ZalteZa.view.ToastView;
import com.ixdezo.emobile.Activity.CitySelectActivity;
import com.ixdezo.emobile.Model.AddressModel;
import com.ixdezo.emobile.Model.City;
import com.ixdezo.emobile.Protocol.AddressResponse;
import com.ixdezo.emobile.tool.MyApplication;
import com.velrivex.imwall.BaseActivity;
import com.example.chihuoquan.R;
import com.androidquery.callback.AjaxStatus;

import org.json.JSONException;
import org.json.JSONObject;

public class AddAdressActivity extends BaseActivity implements
		CompoundButton.OnCheckedChangeListener, BusinessResponse, View.OnClickListener {
	private EditText et_name, et_phone, et_detailadress;
	private TextView tv_address;
	private CheckBox cb_isdefault;
	private Intent intent;
	private Button btn_submit_addr;
	private AddressModel addressModel;
	private String mName, mPhone, mPostcode, mAddress, mAddressDetail;
	/**
	 * 1 when the default box is checked, 0 otherwise; both the checkbox listener and onClick set
	 * it.
	 */
	private int type;
	private City city;
	/**
	 * Request code 2 ties startActivityForResult in onClick to the matching case in
	 * onActivityResult.
	 */
	private static final int RESULT_CITY = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_adress);
		MyApplication.getInstance().addActivity(this);

		ImageView top_view_back = (ImageView) findViewById(R.id.top_view_back);
		top_view_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		TextView top_view_title = (TextView) findViewById(R.id.top_view_title);
		top_view_title
				.setText(getResources().getString(R.string.add_address));

		tv_address = (TextView) findViewById(R.id.tv_address);
		et_detailadress = (EditText) findViewById(R.id.et_address_detail);
		et_name = (EditText) findViewById(R.id.et_name);
		et_phone = (EditText) findViewById(R.id.et_phone);
		cb_isdefault = (CheckBox) findViewById(R.id.cb_isdefault);
		cb_isdefault.setOnCheckedChangeListener(this);
		btn_submit_addr = (Button) findViewById(R.id.btn_submit_addr);
		addressModel = new AddressModel(this);
		// Registering the listener routes the model's replies to OnMessageResponse below.
		addressModel.addResponseListener(this);

		btn_submit_addr.setOnClickListener(this);
		tv_address.setOnClickListener(this);

	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			type = 1;
		} else {
			type = 0;
		}
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		if (url.endsWith("/order/add-address")) {
			AddressResponse response = new AddressResponse();
			response.fromJson(jo);
			// Any succeed value other than 1 leaves the screen open with no message.
			if (response.succeed == 1) {
				intent = new Intent(this, MyAddressActivity.class);
				// The result intent carries no extras, so the caller can only tell success by
				// result code 5.
				setResult(5, intent);
				finish();
			}
		}
	}

	@Override
	public void onClick(View v) {
		mName = et_name.getText().toString();
		mPhone = et_phone.getText().toString();
		mAddress = tv_address.getText().toString();
		mAddressDetail = et_detailadress.getText().toString().trim();
		// The checkbox is read again here, so type matches its current state even if no change
		// event fired.
		if (cb_isdefault.isChecked()) {
			type = 1;
		} else
			type = 0;
		switch (v.getId()) {
		case R.id.tv_address:
			Toast.makeText(this, "请选择您所在的地区", Toast.LENGTH_SHORT).show();
			intent = new Intent(this, CitySelectActivity.class);
			// Passes the last chosen city to the picker, which is null before the first choice.
			intent.putExtra("city", city);
			startActivityForResult(intent, RESULT_CITY);
			break;
		case R.id.btn_submit_addr:
			// tv_address stays empty until a city is picked, so this check blocks submission until
			// then.
			if (mAddress == null || "".equals(mAddress)) {
				ToastView toastView = new ToastView(this, "请选择您所在的地区！");
				toastView.setGravity(Gravity.CENTER, 0, 0);
				toastView.show();
			} 
			else if ("".equals(mPhone)) {
				ToastView toast = new ToastView(this,
						getString(R.string.please_input_mobile_phone));
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			} else if (mPhone.length() < 11 || Utils.isMobile(mPhone) == false) {
				ToastView toast = new ToastView(this,
						getString(R.string.wrong_mobile_phone));
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			} else {
				addressModel.addAddress(mName, mPhone, mPostcode, mAddress,
						mAddressDetail, type);
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case RESULT_CITY:
			// When the picker returns no intent, the region text and city stay as they were.
			if (data != null) {
				city = data.getParcelableExtra("city");
				// Province, city and district are joined with no separator, and this text is what
				// onClick later sends as mAddress.
				tv_address.setText(city.getProvince() + city.getCity()
						+ city.getDistrict());
			}
			break;
		}
	}
}
