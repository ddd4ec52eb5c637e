/*
 * Lists addresses from AddressModel and lets them be picked, set as default, edited or deleted.
 * Every server reply arrives in OnMessageResponse, which branches on the URL suffix, so a request
 * takes effect only when its reply comes back. The address-list reply fills six parallel lists
 * indexed by row, and the click handlers read them by row position. When the screen is started
 * with an addr_info extra, tapping a row returns that address to the caller. Otherwise a tap opens
 * a dialog of actions.
 */
package com.ixdezo.emobile.FrameActivity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalteZa.model.BusinessResponse;
import com.ZalteZa.view.ManagerAddrDialog;
import com.ZalteZa.view.MyDialog;
import com.ixdezo.emobile.Adapter.MyAddressAdapter;
import com.ixdezo.emobile.Model.AddressModel;
import com.ixdezo.emobile.Protocol.AddressResponse;
import com.velrivex.imwall.BaseActivity;
import com.example.chihuoquan.R;
import com.androidquery.callback.AjaxStatus;
import de.greenrobot.event.EventBus;
import com.external.maxwin.view.IXListViewListener;
import com.external.maxwin.view.XListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyAddressActivity extends BaseActivity implements BusinessResponse,IXListViewListener{
	
	private XListView lv_address;
	private ManagerAddrDialog dialog;
    /**
     * Request code for AddAdressActivity. onActivityResult does not check it, and the list is
     * reloaded by onResume when that screen closes.
     */
    protected static final int requestAddAdress=1;
    private MyDialog myDialog;
    private ImageView iv_add_address;
    private String is_public_select;
    /**
     * sharedPreferences and editor are assigned only when a default address is confirmed, and the
     * default-address-edit and address-detail replies use them.
     */
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    private AddressModel addressModel;

    /**
     * Parallel lists: index i of each one describes the i-th address of the last successful list
     * reply, and the reply handler clears and fills them together.
     */
    private ArrayList<JSONObject> addrList = new ArrayList<JSONObject>();
	private ArrayList<String>  trueNameList = new ArrayList<String>();
	private ArrayList<String>  mobileList= new ArrayList<String>();
	private ArrayList<String>  addressDetailList= new ArrayList<String>();
	private ArrayList<Integer>  is_defaultList= new ArrayList<Integer>();
    private ArrayList<Integer>  addrId= new ArrayList<Integer>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_address);
		// A non-null addr_info extra puts the list into pick mode in initView.
		is_public_select = getIntent().getStringExtra("addr_info");
	    // The guard avoids a second register call, and onDestroy unregisters.
	    if(!EventBus.getDefault().isRegistered(this)){
		     EventBus.getDefault().register(this);
	        }
		initView();
        addressModel = new AddressModel(this);
        addressModel.addResponseListener(this);
        String tag = getIntent().getStringExtra("tag");
        // Both branches make the same request, so the tag extra doesn't change what is loaded.
        if (tag != null) {
            addressModel.addressList();
        }else{
            addressModel.addressList();
        }

	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list reloads on every resume, which covers coming back from the add and edit
        // screens. On first start this makes a second list request after the one from onCreate.
        addressModel.addressList();
    }

    private void initView() {
        if (addrId != null) {
            addrId.clear();
        }

		TextView top_view_title = (TextView)findViewById(R.id.top_view_title);
		top_view_title.setText(getResources().getString(R.string.my_address));
		ImageView top_view_back = (ImageView) findViewById(R.id.top_view_back);

		iv_add_address = (ImageView) findViewById(R.id.iv_add_address);
		iv_add_address.setVisibility(View.VISIBLE);

		lv_address = (XListView) findViewById(R.id.lv_address);
		lv_address.setPullRefreshEnable(true);
		lv_address.setPullLoadEnable(true);
		lv_address.setXListViewListener(this,0);
		// The load-more footer is hidden and onLoadMore does nothing, because the whole list
		// arrives in one reply.
		lv_address.loadMoreHide();
		iv_add_address.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyAddressActivity.this, AddAdressActivity.class);
				startActivityForResult(intent,requestAddAdress);
			}
		});
		top_view_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

        //点击配送时
        if (is_public_select != null) {
            lv_address.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(MyAddressActivity.this, SendOrderActivity.class);
                    // Rows are offset by one because position 0 of the XListView is its refresh
                    // header, so row n maps to index n - 1.
                    intent.putExtra("addr_info", addressDetailList.get(position - 1));
                    intent.putExtra("addr_name", trueNameList.get(position - 1));
                    intent.putExtra("addr_mobile", mobileList.get(position - 1));
                    // The caller (request 7) receives RESULT_OK with the addr_info, addr_name and
                    // addr_mobile extras.
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
        } else {
            //点击弹出编辑废地址的dialog
            lv_address.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                    dialog = new ManagerAddrDialog(MyAddressActivity.this);
                    dialog.show();

                    dialog.ll_set_default.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Confirming sends setDefaultAddress and records the id but leaves
                            // both dialogs open. They close when the default-address-edit reply
                            // arrives.
                            myDialog = new MyDialog(MyAddressActivity.this, "是否设为默认地址？");
                            myDialog.show();
                            myDialog.positive.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    addressModel.setDefaultAddress(addrId.get(position - 1));

                                    // The chosen id is saved as aid in order_info, where the
                                    // default-address-edit reply reads it back. For example, row 2
                                    // saves addrId.get(1).
                                    sharedPreferences = getSharedPreferences("order_info",MODE_PRIVATE);
                                    editor = sharedPreferences.edit();
                                    editor.putInt("aid", addrId.get(position - 1));
                                    editor.commit();
                                }
                            });
                            myDialog.negative.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    myDialog.dismiss();
                                    dialog.dismiss();
                                }
                            });
                        }
                    });

                    dialog.ll_addr_edit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(MyAddressActivity.this, EditAddrActivity.class);
                            // The edit screen gets the address id, and the changes show after
                            // return through onResume.
                            intent.putExtra("aid", addrId.get(position - 1));
                            startActivity(intent);
                            dialog.dismiss();
                        }
                    });

                    dialog.ll_addr_delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // As with set-default, both dialogs are closed by the del-address
                            // reply, which then reloads the list.
                            myDialog = new MyDialog(MyAddressActivity.this, "是否删除该地址？");
                            myDialog.show();
                            myDialog.positive.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    addressModel.deleteAddress(addrId.get(position - 1));
                                }
                            });
                            myDialog.negative.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    myDialog.dismiss();
                                    dialog.dismiss();
                                }
                            });
                        }
                    });

                    dialog.ll_addr_cancle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                }
            });
        }
	}


    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // Every reply, whatever its URL, ends both pull indicators.
        lv_address.stopRefresh();
        lv_address.stopLoadMore();
        if (url.endsWith("/order/address-list")) {
                AddressResponse addressResponse = new AddressResponse();
                addressResponse.fromJson(jo);
                // addrList is created with the activity, so this clear runs on every list reply,
                // and old rows are dropped even if the reply reports failure.
                if (addrList != null) {
                    addrList.clear();
                    trueNameList.clear();
                    mobileList.clear();
                    addressDetailList.clear();
                    is_defaultList.clear();
                    addrId.clear();
                }
                // Only a reply with succeed == 1 refills the lists and sets a new adapter.
                // Otherwise the lists stay empty.
                if (addressResponse.succeed == 1) {
                    JSONArray jsonArray = new JSONArray(addressResponse.addresslist);
                    int len = jsonArray.length();
                    for (int i = 0; i < len; i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        addrList.add(jsonObject);
                        /**
                         * 取出地址中的true_name
                         */
                        String true_name = (String) jsonObject.opt("true_name");
                        // opt returns null for a missing key, so a missing name, mobile or detail
                        // is stored as null. optInt gives 0 for a missing is_default or id.
                        String mobile = (String) jsonObject.opt("mobile");
                        String address_detail = (String) jsonObject.opt("address_detail");
                        int is_default = jsonObject.optInt("is_default");
                        trueNameList.add(true_name);
                        mobileList.add(mobile);
                        addressDetailList.add(address_detail);
                        is_defaultList.add(is_default);
                        int id = jsonObject.optInt("id");//接收地址里面的id
                        addrId.add(id);
                    }

                    // A fresh adapter is set on each successful reply rather than updating the old
                    // one.
                    MyAddressAdapter myAddressAdapter = new MyAddressAdapter(this, addrList);
                    lv_address.setAdapter(myAddressAdapter);
                }
            }

        //设为默认地址的接口
		if (url.endsWith("/order/default-address-edit")) {
            // Reads the id stored when the default was confirmed (0 if none) and passes it to
            // addressModel.get. The address-detail branch below writes its detail into order_info.
            // Both dialogs are then closed and the list is reloaded so the new default shows.
            int aid = sharedPreferences.getInt("aid", 0);
            addressModel.get(aid);
            myDialog.dismiss();
            dialog.dismiss();
			addressModel.addressList();
		}

		//删除地址的接口
		if (url.endsWith("/order/del-address")) {
			myDialog.dismiss();
			dialog.dismiss();
			addressModel.addressList();
		}

        //获取地址详情信息的接口
        if (url.endsWith("/order/address-detail")) {
            AddressResponse addressResponse = new AddressResponse();
            addressResponse.fromJson(jo);
            if (jo != null && addressResponse.succeed == 1) {
                // editor here is the order_info editor created on set-default, so the detail text
                // is stored next to aid.
                editor.putString("address_detail", addressResponse.address.address_detail);
                editor.commit();
            }
        }
    }

    /**
     * EventBus requires a registered subscriber to declare at least one onEvent method. This empty
     * handler meets that requirement and ignores every event.
     */
    public void onEvent(Object event) {
    }

    @Override
    public void onRefresh(int id) {
        // Pull-to-refresh reloads the full list, and the reply rebuilds every parallel list.
        addressModel.addressList();
    }

    @Override
    public void onLoadMore(int id) {

    }
}
