/*
 * Withdrawal history screen: onCreate asks DrawModel for the first page, and pull-to-refresh and
 * load-more on the XListView ask for the first page again or for the next one. Each reply reaches
 * OnMessageResponse, which stops both loading indicators and builds the adapter once over
 * DrawModel's publicWithdrawOrders list. On later replies it only notifies the adapter. It then
 * uses the reply's more flag to decide whether load-more stays enabled. The adapter therefore
 * shows whatever DrawModel has placed in that list.
 */
package com.ixdezo.emobile.FrameActivity;

import android.app.Activity;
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
import com.example.chihuoquan.R;
import com.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.IXListViewListener;
import com.external.maxwin.view.XListView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提现记录页面
 * 
 */
public class Withdraw_recordActivity extends Activity implements View.OnClickListener, BusinessResponse, IXListViewListener {

	UserBalanceModel withdrawModel;
	DrawModel withdraw_list;
	ImageView top_view_back;
	TextView top_view_title;
	EditText recharge_edit;
	public ArrayList dataList = new ArrayList<>();
	private XListView myincome_xlist;
	private ImageView mEmptyView;
	private MyIncometAdapter incomeAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_withcharge_record);
		// Views are found before the request is sent, because the reply handler uses the list view
		// and the empty view.
		initView();
		withdraw_list = new DrawModel(this);
		withdraw_list.addResponseListener(this);
		withdraw_list.getList();
	}
	private void initView() {
		top_view_title = (TextView) findViewById(R.id.top_view_title);
		top_view_title.setText(R.string.withdraw_record);
		recharge_edit = (EditText) findViewById(R.id.recharge_edit);
		top_view_back = (ImageView) findViewById(R.id.top_view_back);
		top_view_back.setOnClickListener(this);
		mEmptyView = (ImageView) findViewById(R.id.e0_empty_view);
		mEmptyView.setVisibility(View.GONE);
		myincome_xlist = (XListView) findViewById(R.id.myincome_xlist);
		myincome_xlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			}
		});
		myincome_xlist.setPullRefreshEnable(true);
		myincome_xlist.setPullLoadEnable(true);
		// The id 2 is passed back to onRefresh and onLoadMore, which ignore it.
		myincome_xlist.setXListViewListener(this, 2);
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.top_view_back:
			finish();
			break;
		}
	}
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		// Both indicators are stopped before the URL check, so any reply, whatever its URL or a
		// null body, ends a pending refresh or load-more.
		myincome_xlist.stopRefresh();
		myincome_xlist.stopLoadMore();
		if (url.endsWith("/withdraw/list")) {
			if (jo != null) {
				myincome_xlist.loadMoreShow();
				mEmptyView.setVisibility(View.GONE);
                myincome_xlist.setVisibility(View.VISIBLE);
				// The adapter keeps a reference to DrawModel's list, so later pages need only
				// notifyDataSetChanged; this works as long as DrawModel keeps filling that same
				// list object.
				if (incomeAdapter == null) {
					incomeAdapter = new MyIncometAdapter(this,withdraw_list.publicWithdrawOrders);
					myincome_xlist.setAdapter(incomeAdapter);
				} else {
					incomeAdapter.notifyDataSetChanged(); 
				}
				orderlistpublishedResponse more = new orderlistpublishedResponse();
				more.fromJson(jo);
				// A more value of 0 means the server has no further page, so load-more is turned
				// off; any other value turns it back on, for example after a refresh that follows
				// a final page.
				if(more.more == 0){
					myincome_xlist.stopLoadMore();
					myincome_xlist.setPullLoadEnable(false);
				}else{
					myincome_xlist.stopLoadMore();
					myincome_xlist.setPullLoadEnable(true);
				}
			}
		}
	}
	@Override
	public void onRefresh(int id) {
		withdraw_list.getList();
	}
	@Override
	public void onLoadMore(int id) {
		withdraw_list.getListMore(); 
	}
    public double Count(ArrayList<WITHDRAW_ORDER> publicWithdrawOrders) {
       int length=publicWithdrawOrders.size();
       double count=0;
       for(int i=0;i<length;i++){
    	   count=count+Double.parseDouble(publicWithdrawOrders.get(i).amount);
       }
      return count;
    }

}
