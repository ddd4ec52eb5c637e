/*
 * Shows the user's received orders of list type 0 in a pull-to-refresh list, backed by an
 * OrderListModel that is created again for each view. initView loads cached rows and starts a
 * network fetch. The model reports back through OnMessageResponse, which switches between the list
 * and an empty-state image and turns pull-to-load on or off from the reply's more flag. Pull-down,
 * a tap on the empty image and an ORDERLIST_REFRENCE message on the EventBus all trigger the same
 * fetchPre call, and tapping a row opens D1_OrderActivity for that order's oid.
 */
package com.ixdezo.emobile.Fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.ZalteZa.model.BusinessResponse;
import com.ixdezo.emobile.Activity.D1_OrderActivity;
import com.ixdezo.emobile.Adapter.MyReceiOrderListAdapter;
import com.ixdezo.emobile.MessageConstant;
import com.ixdezo.emobile.Model.OrderListModel;
import com.ixdezo.emobile.Protocol.ORDER_PUBLIC_INFO;
import com.ixdezo.emobile.Protocol.myorderlistResponse;
import com.example.chihuoquan.R;
import com.androidquery.callback.AjaxStatus;
import de.greenrobot.event.EventBus;
import com.external.maxwin.view.IXListViewListener;
import com.external.maxwin.view.XListView;

import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_All_Oreder extends Fragment implements IXListViewListener, BusinessResponse {
	private static final String TEXT_CHAT = "CHAT";


	private XListView lv_my_receive_orderlist;
	/**
	 * Null until rows first need showing, and reset in onDestroyView, so OnMessageResponse can
	 * tell whether to attach a new adapter or only notify the existing one.
	 */
	private MyReceiOrderListAdapter orderListAdapter;
	
	private OrderListModel mOrderListModel;
	
	private ImageView mEmptyView;
	
	/**
	 * Puts chat into the arguments bundle, which the framework keeps and restores when it
	 * recreates the fragment through its no-argument constructor.
	 */
	public static Fragment_All_Oreder newInstance(String chat){
		Fragment_All_Oreder f = new Fragment_All_Oreder();
		Bundle args = new Bundle();
		args.putString(TEXT_CHAT, chat);
		f.setArguments(args);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.activity_my_receive_order_willdo, container, false);
		
		initView(view);
		// The view can be created more than once for the same fragment object, and EventBus
		// rejects a second registration of one subscriber, so registration is checked first;
		// onDestroyView undoes it.
		if(!EventBus.getDefault().isRegistered(this)){
			EventBus.getDefault().register(this);
		}
		
		return view;
	}
	
	private void initView(View view){
		
		mEmptyView = (ImageView) view.findViewById(R.id.e0_empty_view);
		mEmptyView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Runs only on a later tap, by which time initView has assigned mOrderListModel
				// further down.
				mOrderListModel.fetchPreMyReceiveOrderList(0);
			}
		});
		
		lv_my_receive_orderlist = (XListView) view.findViewById(R.id.lv_myreceive_orderlist);
		lv_my_receive_orderlist.setPullRefreshEnable(true);
		lv_my_receive_orderlist.setPullLoadEnable(true);
		lv_my_receive_orderlist.setXListViewListener(this, 0);
		lv_my_receive_orderlist.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id){
				// The pull-to-refresh header takes position 0, so a tap on position 1 reads index
				// 0 of the model's list.
				ORDER_PUBLIC_INFO order_info = mOrderListModel.myReceiveOrderList.get(position - 1);
				Intent intent = new Intent(getActivity(), D1_OrderActivity.class);
                intent.putExtra(D1_OrderActivity.ORDER_ID, order_info.oid);
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);  
			}
		});
		
		mOrderListModel = new OrderListModel(getActivity());
		mOrderListModel.addResponseListener(this);
		// The cache is read first so rows can appear at once, while the fetch's reply arrives
		// later in OnMessageResponse.
		mOrderListModel.loadCacheMyReceiveOrderList(0);
		mOrderListModel.fetchPreMyReceiveOrderList(0);
		if(mOrderListModel.myReceiveOrderList!=null&& mOrderListModel.myReceiveOrderList.size()>0){
			orderListAdapter = new MyReceiOrderListAdapter(getActivity(), mOrderListModel.myReceiveOrderList);
			lv_my_receive_orderlist.setAdapter(orderListAdapter);
			// The footer stays hidden for cached rows until a server reply calls loadMoreShow.
			lv_my_receive_orderlist.loadMoreHide();
		}
		
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}
	
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		// Both spinners stop for every reply, whatever its URL, so even a failed or unrelated
		// reply ends the running gesture.
		lv_my_receive_orderlist.stopRefresh();
		lv_my_receive_orderlist.stopLoadMore();
		
		if(url.endsWith("/order/order-list")) {
			if(jo!=null){
				lv_my_receive_orderlist.loadMoreShow();
				mEmptyView.setVisibility(View.GONE);
				lv_my_receive_orderlist.setVisibility(View.VISIBLE);
				
				if (orderListAdapter == null) {
					orderListAdapter = new MyReceiOrderListAdapter(getActivity(),mOrderListModel.myReceiveOrderList);
					lv_my_receive_orderlist.setAdapter(orderListAdapter);
                } else {
                    //让已经连接上的adapter知道数据更新了，需要重新画列表
                	orderListAdapter.notifyDataSetChanged();
                }
				myorderlistResponse response = new myorderlistResponse();
				response.fromJson(jo);
				// A more value of 0 switches pull-up off; any other value leaves it on so that
				// onLoadMore can ask for the next page.
				if(response.more==0){
					lv_my_receive_orderlist.stopLoadMore();
					lv_my_receive_orderlist.setPullLoadEnable(false);
				}else{
					lv_my_receive_orderlist.stopLoadMore();
					lv_my_receive_orderlist.setPullLoadEnable(true);
				}
			}else {
				// A null reply leaves any cached rows visible, and the empty image replaces the
				// list only when there are no rows at all.
				if(mOrderListModel.myReceiveOrderList.size()==0){
					mEmptyView.setVisibility(View.VISIBLE);
					lv_my_receive_orderlist.setVisibility(View.GONE);
				}
			}
			
			
			
		} 
	}
	
	@Override
	public void onRefresh(int id) {
		mOrderListModel.fetchPreMyReceiveOrderList(0);
	}

	@Override
	public void onLoadMore(int id) {
		// Asks for the page after the rows already loaded, using the same type 0 as every other
		// model call here.
		mOrderListModel.fetchNextMyReceiveOrderList(0);
	}

	@Override
	public void onDestroyView() {
		if(EventBus.getDefault().isRegistered(this)){
			EventBus.getDefault().unregister(this);
		}
		// The adapter belongs to the list view going away; a new view gets its own.
		orderListAdapter = null;
		super.onDestroyView();
	}
	
	/**
	 * Because the parameter is Object, EventBus delivers every event posted on the default bus
	 * here while the view exists.
	 */
	public void onEvent(Object event){
		Message message = (Message) event;
		// Every posted event must be a Message for this cast. Only ORDERLIST_REFRENCE triggers a reload;
		// other codes are ignored.
		switch (message.what) {
		case MessageConstant.ORDERLIST_REFRENCE:
			mOrderListModel.fetchPreMyReceiveOrderList(0);
			break;
		default:
			break;
		}
	}
}
