/*
 * Lists the user's recharge records in a pull-to-refresh list backed by DrawModel. Opening the
 * screen, pulling down and scrolling to the end each ask the model for records. Every reply comes
 * back to OnMessageResponse, which ends the list's loading indicators, attaches or refreshes the
 * adapter, and turns further loading on or off from the reply's more flag.
 */
package com.ixdezo.emobile.FrameActivity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalteZa.model.BusinessResponse;
import com.ixdezo.emobile.Adapter.MyIncometAdapter;
import com.ixdezo.emobile.Model.DrawModel;
import com.ixdezo.emobile.Model.UserBalanceModel;
import com.ixdezo.emobile.Protocol.WITHDRAW_ORDER;
import com.ixdezo.emobile.Protocol.orderlistpublishedResponse;
import com.velrivex.imwall.BaseActivity;
import com.example.chihuoquan.R;
import com.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.IXListViewListener;
import com.external.maxwin.view.XListView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class Recharge_recordActivity extends BaseActivity implements
		View.OnClickListener, BusinessResponse,IXListViewListener {

	TextView top_view_title;
	ImageView top_view_back;
	EditText recharge_edit;
	
	MyIncometAdapter incomeAdapter;
	DrawModel withdraw_list;
	UserBalanceModel withdrawModel;
	public ArrayList dataList = new ArrayList();
	
	private ImageView mEmptyView;
	private XListView myincome_xlist;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recharge_record);
		initView();
		
		withdraw_list = new DrawModel(this);
		withdraw_list.addResponseListener(this);
		// First page request. The list stays empty until its reply reaches OnMessageResponse.
		withdraw_list.getList_recharge();

	}

	private void initView() {
		top_view_title = (TextView) findViewById(R.id.top_view_title);
		top_view_title.setText(R.string.recharge_record);

		recharge_edit = (EditText) findViewById(R.id.recharge_edit);

		top_view_back = (ImageView) findViewById(R.id.top_view_back);
		top_view_back.setOnClickListener(this);

		mEmptyView = (ImageView) findViewById(R.id.e0_empty_view);
		mEmptyView.setVisibility(View.GONE);
		myincome_xlist = (XListView) findViewById(R.id.myincome_xlist);
		myincome_xlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				
			}
		});

		// Both pull directions start enabled. OnMessageResponse turns load-more off once the
		// server reports there are no more records.
		myincome_xlist.setPullRefreshEnable(true);
		myincome_xlist.setPullLoadEnable(true);
		myincome_xlist.setXListViewListener(this, 2);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.top_view_back:

			this.finish();
			break;
		}
	}

	@Override
	public void onRefresh(int id) {
		withdraw_list.getList_recharge();
	}

	@Override
	public void onLoadMore(int id) {
		withdraw_list.getListMore_recharge();
	}


	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// The indicators stop on every reply, before the URL check, so any refresh or load that
		// gets an answer ends its indicator.
		myincome_xlist.stopRefresh();
		myincome_xlist.stopLoadMore();
		if(url.endsWith("/withdraw/recharge")){
			if(jo != null){
				myincome_xlist.loadMoreShow();
				mEmptyView.setVisibility(View.GONE);
				myincome_xlist.setVisibility(View.VISIBLE);
				// The adapter is built once over the model's publicWithdrawOrders. Later replies
				// only notify it, so new rows show up through that same list.
				if (incomeAdapter == null) {
					incomeAdapter = new MyIncometAdapter(this,withdraw_list.publicWithdrawOrders);
					myincome_xlist.setAdapter(incomeAdapter);
				} else {
					incomeAdapter.notifyDataSetChanged();
				}
				orderlistpublishedResponse response = new orderlistpublishedResponse();
				response.fromJson(jo);
				// more == 0 means the last page has arrived, so scrolling to the end no longer
				// asks for more.
				if (response.more == 0) {
					myincome_xlist.stopLoadMore();
					myincome_xlist.setPullLoadEnable(false);
				} else {
					myincome_xlist.stopLoadMore();
					myincome_xlist.setPullLoadEnable(true);
				}
			}
		}
	}
	/**
	 * Adds up the amount strings of the given orders. For example, "10.5" and "2" give 12.5, and
	 * an empty list gives 0.
	 */
	public double Count(ArrayList<WITHDRAW_ORDER> publicWithdrawOrders) {

		int length = publicWithdrawOrders.size();
		double total = 0;
		for (int i = 0; i < length; i++) {
			total =total + Double.parseDouble(publicWithdrawOrders.get(i).amount);
		}

		return total;
	}
}
