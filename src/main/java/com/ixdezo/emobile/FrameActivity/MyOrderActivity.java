/*
 * Shows the current user's orders in a pull-to-refresh list backed by OrderListModel. initView
 * creates the model, loads cached orders, requests the first page and shows the cached rows at
 * once if there are any. Each reply then arrives in OnMessageResponse, which builds or refreshes
 * the adapter over the model's myOrderList and uses the reply's more flag to decide whether more
 * can be loaded. Pulling down, tapping the empty image and an ORDERLIST_REFRENCE EventBus message
 * all reload the first page. Tapping a row opens D1_OrderActivity with that order's oid.
 */
package com.ixdezo.emobile.FrameActivity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalteZa.model.BusinessResponse;
import com.ixdezo.emobile.Activity.D1_OrderActivity;
import com.ixdezo.emobile.Adapter.MyOrderListAdapter;
import com.ixdezo.emobile.MessageConstant;
import com.ixdezo.emobile.Model.OrderListModel;
import com.ixdezo.emobile.Protocol.ORDER_PUBLIC_INFO;
import com.ixdezo.emobile.Protocol.myorderlistResponse;
import com.velrivex.imwall.BaseActivity;
import com.example.chihuoquan.R;
import com.androidquery.callback.AjaxStatus;
import de.greenrobot.event.EventBus;
import com.external.maxwin.view.IXListViewListener;
import com.external.maxwin.view.XListView;

import org.json.JSONException;
import org.json.JSONObject;

public class MyOrderActivity extends BaseActivity implements IXListViewListener,BusinessResponse{
	private ImageView mEmptyView;
	private XListView lv_myorderlist;
	private MyOrderListAdapter orderListAdapter;
	private OrderListModel mOrderListModel;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_order);
		initView();
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	/***
	 * 初始化控件
	 */
	private void initView() {
		ImageView top_view_back = (ImageView) findViewById(R.id.top_view_back);
		TextView title=(TextView) findViewById(R.id.top_view_title);
		title.setText(getString(R.string.my_order_list));
		top_view_back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mOrderListModel = new OrderListModel(MyOrderActivity.this);
		mOrderListModel.addResponseListener(this);
		// The cache is read before the network request so the adapter setup at the end of initView
		// can show stored orders immediately.
		mOrderListModel.loadCacheMyOrderList();
		mOrderListModel.fetchPreMyOrderList();
		
		mEmptyView = (ImageView) findViewById(R.id.e0_empty_view);
		mEmptyView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mOrderListModel.fetchPreMyOrderList();
			}
		});
		
		
		lv_myorderlist = (XListView) findViewById(R.id.lv_myorderlist);
		lv_myorderlist.setPullRefreshEnable(true);
		lv_myorderlist.setPullLoadEnable(true);
		lv_myorderlist.setXListViewListener(this, 0);
		lv_myorderlist.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions are shifted by one for the list's header row, so position 3 opens
				// myOrderList.get(2). A position past the last order, such as the footer, is
				// ignored.
				if (position-1<mOrderListModel.myOrderList.size()) {
					ORDER_PUBLIC_INFO order_info = mOrderListModel.myOrderList.get(position-1);
					Intent intent=new Intent(MyOrderActivity.this,D1_OrderActivity.class);
					intent.putExtra(D1_OrderActivity.ORDER_ID, order_info.oid);
					startActivity(intent);
					overridePendingTransition(R.anim.push_right_in,
							R.anim.push_right_out);
				}
			}
		});
		if (mOrderListModel.myOrderList != null && mOrderListModel.myOrderList.size()>0) {
			orderListAdapter = new MyOrderListAdapter(MyOrderActivity.this, mOrderListModel.myOrderList);
			lv_myorderlist.setAdapter(orderListAdapter);
			// Load-more stays hidden for cached rows until a network reply calls loadMoreShow.
			lv_myorderlist.loadMoreHide();
		}
	}

	@Override
	public void onRefresh(int id) {
		mOrderListModel.fetchPreMyOrderList();
	}

	@Override
	public void onLoadMore(int id) {
		mOrderListModel.fetchNextMyOrderList();
	}
	
	
	@Override
	protected void onDestroy() {
		// Unregistering before super.onDestroy stops later ORDERLIST_REFRENCE messages from
		// reaching this finished screen.
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
		super.onDestroy();
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		// Spinners are stopped for every reply, including replies for other URLs.
		lv_myorderlist.stopRefresh();
		lv_myorderlist.stopLoadMore();

		if (url.endsWith("/order/order-list")) {
			System.out.println("=====mOrderListModel.myOrderList=====" + mOrderListModel.myOrderList.toString());
			// A non-null body means fresh data. The adapter wraps the model's myOrderList, so
			// notifyDataSetChanged shows whatever the model stored.
			if (jo != null) {
				lv_myorderlist.loadMoreShow();
				mEmptyView.setVisibility(View.GONE);
				lv_myorderlist.setVisibility(View.VISIBLE);
				
				if (orderListAdapter == null) {
					orderListAdapter = new MyOrderListAdapter(MyOrderActivity.this, mOrderListModel.myOrderList);
					lv_myorderlist.setAdapter(orderListAdapter);
				}else{
					orderListAdapter.notifyDataSetChanged();
				}
				myorderlistResponse myorderlistResponse = new  myorderlistResponse();
				myorderlistResponse.fromJson(jo);
				// A more value of 0 ends paging by turning off pull-to-load. Any other value, for
				// example 1, keeps it on so the next pull calls fetchNextMyOrderList.
				if (myorderlistResponse.more == 0) {
					lv_myorderlist.stopLoadMore();
					lv_myorderlist.setPullLoadEnable(false);
				} else {
					lv_myorderlist.stopLoadMore();
					lv_myorderlist.setPullLoadEnable(true);
				}
			} else {
				//当订单列表初始化为0时，才会显示空视图
				if (mOrderListModel.myOrderList.size() ==0) {
					// Once visible, tapping this image calls fetchPreMyOrderList again. If there
					// are earlier rows, a failed refresh leaves them in place.
					mEmptyView.setVisibility(View.VISIBLE);
					lv_myorderlist.setVisibility(View.GONE);
				}
			}
		}
	}

	public void onEvent(Object event) {
		// Every event is cast to Message; ORDERLIST_REFRENCE reloads the first page of orders.
		Message message = (Message) event;
		if (message.what == MessageConstant.ORDERLIST_REFRENCE) {
			mOrderListModel.fetchPreMyOrderList();
		}
		
	}


}
