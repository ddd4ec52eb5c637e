/*
 * Sends address requests for the signed-in user to the server: fetch one address, list all of
 * them, add, delete, mark one as the default, and edit. Each public method builds an
 * AddressRequest stamped with uid and sid from the SESSION singleton. It serializes that request
 * into a single "json" form parameter and passes a BeeCallback for a fixed /order/ path to the
 * inherited ajax or ajaxProgress. Each reply first goes to the inherited four-argument callback
 * and is then parsed as an AddressResponse. A succeed value of 1 forwards the raw JSON to
 * OnMessageResponse, and anything else forwards error_code and error_desc to the three-argument
 * callback, so results reach callers only through these inherited hooks.
 */
package com.ixdezo.emobile.Model;

import android.content.Context;

import com.ZalteZa.model.BaseModel;
import com.ZalteZa.model.BeeCallback;
import com.ixdezo.emobile.Protocol.AddressRequest;
import com.ixdezo.emobile.Protocol.AddressResponse;
import com.ixdezo.emobile.SESSION;
import com.androidquery.callback.AjaxStatus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AddressModel extends BaseModel{
	
	public Context context;

	public AddressModel(Context context) {
		super(context);
	}
	
	/**
	 * Requests the detail of one address by its id, sent as aid; like addressList, and unlike the
	 * four write methods, it is dispatched through ajaxProgress rather than ajax.
	 */
	public void get( int aid)
	{
		AddressRequest addressRequest = new AddressRequest();
		addressRequest.uid = SESSION.getInstance().uid;
		addressRequest.aid = aid;
		addressRequest.sid = SESSION.getInstance().sid;
		 BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				try {
					// The base model is notified before any parsing, so it sees every reply; a
					// null body then stops at the next line and reaches neither OnMessageResponse
					// nor the error callback.
					AddressModel.this.callback(this, url, jo, status);
					if(jo==null) return;	
					AddressResponse resp = new AddressResponse();
					resp.fromJson(jo);
					// Only succeed exactly equal to 1 counts as success; any other value, for
					// example 0, sends the server's error code and description to the error
					// overload of callback instead.
					if (resp.succeed == 1) {
						AddressModel.this.OnMessageResponse(url, jo, status);
					}
					else{
						AddressModel.this.callback(url, resp.error_code,resp.error_desc);
					}
				}
				catch (JSONException e) {
					e.printStackTrace();
				}
			}

		 };
		    Map<String,Object> params = new HashMap<String,Object>();
		    // If toJson throws, the exception is only printed and the map stays empty, yet the
		    // request below is still sent, just without a json parameter.
		    try {
				params.put("json", addressRequest.toJson().toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			cb.url("/order/address-detail").type(JSONObject.class).params(params);
			
			this.ajaxProgress(cb);
	}
	
	/**
	 * Fetches every address of the session user; only uid and sid are filled in, and the other
	 * request fields are left unset.
	 */
	public void addressList()
	{
		AddressRequest addressRequest = new AddressRequest();
		addressRequest.uid = SESSION.getInstance().uid ;
		addressRequest.sid = SESSION.getInstance().sid;
		 BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				try {
					AddressModel.this.callback(this, url, jo, status);
					if(jo==null) return;	
					AddressResponse resp = new AddressResponse();
					resp.fromJson(jo);
					if (resp.succeed == 1) {
						AddressModel.this.OnMessageResponse(url, jo, status);
					}
					else{
						AddressModel.this.callback(url, resp.error_code,resp.error_desc);
					}
				}
				catch (JSONException e) {
					e.printStackTrace();
				}
			}

		 };
		    Map<String,Object> params = new HashMap<String,Object>();
		    try {
				params.put("json", addressRequest.toJson().toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			cb.url("/order/address-list").type(JSONObject.class).params(params);
			
			this.ajaxProgress(cb);
	}

	/**
	 * Creates an address from the given fields; is_default is passed through unchanged, so the
	 * caller decides whether the new address becomes the default.
	 */
	public void addAddress( String true_name, String mobile, String postcode, String area_name ,String address, int is_default )
	{
		AddressRequest addressRequest = new AddressRequest();
		addressRequest.uid = SESSION.getInstance().uid;
		addressRequest.true_name = true_name; 
		addressRequest.mobile = mobile;
		addressRequest.postcode = postcode;
		addressRequest.sid = SESSION.getInstance().sid;
		addressRequest.area_name = area_name;//中国 广东 佛山
		addressRequest.address = address;//详细地址
		addressRequest.is_default = is_default;
		 BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				AddressModel.this.callback(this, url, jo, status);
				try {
					AddressResponse resp = new AddressResponse();
					resp.fromJson(jo);
					if (resp.succeed == 1) {
						AddressModel.this.OnMessageResponse(url, jo, status);
					}
					else{
						AddressModel.this.callback(url, resp.error_code,resp.error_desc);
					}
				}
				catch (JSONException e) {
					e.printStackTrace();
				}
			}

		 };
		    Map<String,Object> params = new HashMap<String,Object>();
		    try {
				params.put("json", addressRequest.toJson().toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			cb.url("/order/add-address").type(JSONObject.class).params(params);
			
			this.ajax(cb);
	}
	
	/**
	 * The id to delete travels in the aid field, the same field get uses for lookup.
	 */
	public void deleteAddress( int id )
	{
		AddressRequest addressRequest = new AddressRequest();
		addressRequest.uid = SESSION.getInstance().uid;
		addressRequest.aid = id;
		addressRequest.sid = SESSION.getInstance().sid;
		 BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				AddressModel.this.callback(this, url, jo, status);
				try {
					AddressResponse resp = new AddressResponse();
					resp.fromJson(jo);
					if (resp.succeed == 1) {
						AddressModel.this.OnMessageResponse(url, jo, status);
					}
					else{
						AddressModel.this.callback(url, resp.error_code,resp.error_desc);
					}
				}
				catch (JSONException e) {
					e.printStackTrace();
				}
			}

		 };
		    Map<String,Object> params = new HashMap<String,Object>();
		    try {
				params.put("json", addressRequest.toJson().toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			cb.url("/order/del-address").type(JSONObject.class).params(params);
			
			this.ajax(cb);
	}

	/**
	 * Marks one address as the default by sending its id as aid with is_default forced to 1; this
	 * method offers no way to send 0.
	 */
	public void setDefaultAddress( int id )
	{
		AddressRequest addressRequest = new AddressRequest();
		addressRequest.uid = SESSION.getInstance().uid;
		addressRequest.aid = id;
		addressRequest.sid = SESSION.getInstance().sid;
		addressRequest.is_default = 1;
		 BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				AddressModel.this.callback(this, url, jo, status);
				try {
					AddressResponse resp = new AddressResponse();
					resp.fromJson(jo);
					if (resp.succeed == 1) {
						AddressModel.this.OnMessageResponse(url, jo, status);
					}
					else{
						AddressModel.this.callback(url, resp.error_code,resp.error_desc);
					}
				}
				catch (JSONException e) {
					e.printStackTrace();
				}
			}

		 };
		    Map<String,Object> params = new HashMap<String,Object>();
		    try {
				params.put("json", addressRequest.toJson().toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			cb.url("/order/default-address-edit").type(JSONObject.class).params(params);
			
			this.ajax(cb);
	}

	/**
	 * Sends the id as aid together with every address field and the given is_default, so all
	 * values come from the caller, not only the changed ones.
	 */
	public void editAdress( int id, String true_name, String mobile, String postcode, String area_name, String address, int is_default ) 
	{
		AddressRequest addressRequest = new AddressRequest();
		addressRequest.aid = id;
		addressRequest.sid = SESSION.getInstance().sid;
		addressRequest.true_name = true_name;
		addressRequest.mobile = mobile;
		addressRequest.uid = SESSION.getInstance().uid;
		addressRequest.postcode = postcode;
		addressRequest.area_name = area_name;
		addressRequest.address = address;
		addressRequest.is_default = is_default;
		 BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				AddressModel.this.callback(this, url, jo, status);
				try {
					AddressResponse resp = new AddressResponse();
					resp.fromJson(jo);
					if (resp.succeed == 1) {
						AddressModel.this.OnMessageResponse(url, jo, status);
					}
					else{
						AddressModel.this.callback(url, resp.error_code,resp.error_desc);
					}
				}
				catch (JSONException e) {
					e.printStackTrace();
				}
			}

		 };
		    Map<String,Object> params = new HashMap<String,Object>();
		    try {
				params.put("json", addressRequest.toJson().toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			cb.url("/order/edit-address").type(JSONObject.class).params(params);
			
			this.ajax(cb);
	}
}
