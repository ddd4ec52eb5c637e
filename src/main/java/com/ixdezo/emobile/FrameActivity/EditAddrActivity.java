/*
 * Edits an existing delivery address whose id arrives as the "aid" intent extra. On start it asks
 * AddressModel for that address's details, and the "/order/address-detail" reply fills in the
 * name, phone, region and detail fields. The region label is changed through CitySelectActivity,
 * and the default checkbox sets type. Submitting sends all fields through editAdress, and the
 * "/order/edit-address" reply closes the screen.
 */
package com.ixdezo.emobile.FrameActivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ZalteZa.model.BusinessResponse;
import com.ZalteZa.view.ToastView;
import com.ixdezo.emobile.Activity.CitySelectActivity;
import com.ixdezo.emobile.Model.AddressModel;
import com.ixdezo.emobile.Model.City;
import com.ixdezo.emobile.Protocol.AddressResponse;
import com.ixdezo.emobile.tool.MyApplication;
import com.example.chihuoquan.R;
import com.androidquery.callback.AjaxStatus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改用户的收货地址
 * 
 */
public class EditAddrActivity extends Activity implements CompoundButton.OnCheckedChangeListener,
        BusinessResponse, View.OnClickListener {
    /**
     * Request code for the region picker. It is matched in onActivityResult.
     */
    private static final int RESULT_CITY = 3;
    private TextView tv_address;
    private EditText et_detailadress, et_name, et_phone;
    private Intent intent;
    private City city;
    private Button btn_submit_addr;
    private String mAddress, mName, mPhone, mAddressDetail, mPostcode;
    /**
     * Set from the checkbox both on change and again on each click, so the value sent always
     * matches the box.
     */
    private int type; //1表示是默认地址，0表示是非默认地址
    private AddressModel addressModel;
    private CheckBox cb_isdefault;
    /**
     * Id of the address being edited; it defaults to 0 when the intent carries no "aid" extra.
     */
    private int aid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_adress);
        aid = getIntent().getIntExtra("aid", 0);

        MyApplication.getInstance().addActivity(this);
        initView();
    }

    /**
     * 初始化各个控件
     */
    private void initView() {
        TextView top_view_title = (TextView) findViewById(R.id.top_view_title);
        top_view_title.setText(getResources().getString(R.string.add_address));
        ImageView top_view_back = (ImageView) findViewById(R.id.top_view_back);
        tv_address = (TextView) findViewById(R.id.tv_address);
        et_detailadress = (EditText) findViewById(R.id.et_address_detail);
        et_name = (EditText) findViewById(R.id.et_name);
        et_phone = (EditText) findViewById(R.id.et_phone);
        cb_isdefault = (CheckBox) findViewById(R.id.cb_isdefault);
        cb_isdefault.setOnCheckedChangeListener(this);
        btn_submit_addr = (Button) findViewById(R.id.btn_submit_addr);
        addressModel = new AddressModel(EditAddrActivity.this);
        addressModel.addResponseListener(EditAddrActivity.this);
        // Fetches the stored values. Until the reply arrives the form shows its layout defaults.
        addressModel.get(aid);
        btn_submit_addr.setOnClickListener(this);
        tv_address.setOnClickListener(this);
        top_view_back.setOnClickListener(this);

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
    public void onClick(View v) {
        // All fields are read on every click, including clicks on the region label or the back
        // button.
        mName = et_name.getText().toString();
        mPhone = et_phone.getText().toString();
        mAddress = tv_address.getText().toString();
        mAddressDetail = et_detailadress.getText().toString().trim();
        if (cb_isdefault.isChecked()) {
            type = 1;
        } else {
            type = 0;
        }

        switch (v.getId()) {
            case R.id.tv_address:
                Toast.makeText(this, "请选择您所在的地区", Toast.LENGTH_SHORT).show();
                intent = new Intent(this, CitySelectActivity.class);
                intent.putExtra("city", city);
                startActivityForResult(intent, RESULT_CITY);
                break;
            case R.id.btn_submit_addr:
                // Only the region is required. The name, phone and detail are sent even when
                // empty.
                if (TextUtils.isEmpty(mAddress)) {
                    ToastView toast = new ToastView(this, "请选择您所在的地区！");
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    return;
                } else {
                    // The request is asynchronous; this screen stays open until the edit reply
                    // arrives.
                    addressModel.editAdress(aid, mName, mPhone, mPostcode, mAddress, mAddressDetail,
                            type);
                }
                break;
            case R.id.top_view_back:
                finish();
                break;
            default:
                break;

        }
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // Any reply to the edit request closes this screen, whatever its content; the
        // MyAddressActivity beneath reloads its list in onResume.
        if (url.endsWith("/order/edit-address")) {
            EditAddrActivity.this.finish();
        }
        if (url.endsWith("/order/address-detail")) {
            AddressResponse respon = new AddressResponse();
            respon.fromJson(jo);
            // Each field is overwritten only when the reply holds a non-null value for it, so
            // missing values leave the layout defaults in place.
            if (jo != null) {
                if (respon.address.true_name != null)
                    et_name.setText(respon.address.true_name);
                if (respon.address.mobile != null)
                    et_phone.setText(respon.address.mobile);
                if (respon.address.area_name != null)
                    tv_address.setText(respon.address.area_name);
                if (respon.address.address != null)
                    et_detailadress.setText(respon.address.address);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RESULT_CITY) {
            // data is null when the picker is closed without a choice, which keeps the current
            // label. Only the label is updated; the city is not sent with the edit.
            if (data != null) {
                city = data.getParcelableExtra("city");
                tv_address.setText(city.getProvince() + city.getCity() + city.getDistrict());
            }
        }
    }
}
