/*
 * Shows two pull-to-refresh lists switched by a pair of tab buttons. The type field records the
 * active tab: 1 after tapping btn_buy_zhibo, 0 after tapping btn_buy_trend. All loading goes
 * through TrandsModel's fetchPreMyTrends_zhibo and fetchNextMyTrends_zhibo. Every reply lands in
 * OnMessageResponse, which stops both lists' spinners, fills the list that type selects and uses
 * the reply's more flag to decide whether load-more stays enabled. Adapters are created on the
 * first data and refreshed with notifyDataSetChanged after that.
 */
package com.ixdezo.emobile.FrameActivity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalteZa.model.BusinessResponse;
import com.ixdezo.emobile.Model.TrandsModel;
import com.ixdezo.emobile.Protocol.trandslistResponse;
import com.velrivex.adapter.MyBuyListAdapter;
import com.example.chihuoquan.R;
import com.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.IXListViewListener;
import com.external.maxwin.view.XListView;

import org.json.JSONException;
import org.json.JSONObject;

public class MyBuyerActivity extends Activity implements IXListViewListener,
		OnClickListener, BusinessResponse {
	private Button btn_buy_zhibo;
	private Button btn_buy_trend;
	private XListView buy_trend_list;
	private XListView buy_trend_zhibo;
	private MyBuyListAdapter buyAdapter_zhibo;
	private MyBuyListAdapter buyAdapter;
	private TrandsModel trandsModel;
	private ImageView mEmptyView;
	// 是个标记 0:我的动态 1:我的直播
	int type = 1;
	private ImageView top_view_back;
	private TextView top_view_title;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_buyer);
		top_view_back = (ImageView) findViewById(R.id.top_view_back);
		top_view_title=(TextView) findViewById(R.id.top_view_title);
		top_view_title.setText(getString(R.string.my_dynamic));
		top_view_back.setOnClickListener(this);
		btn_buy_zhibo = (Button) findViewById(R.id.btn_buy_zhibo);
		btn_buy_trend = (Button) findViewById(R.id.btn_buy_trend);
		mEmptyView = (ImageView) findViewById(R.id.e0_empty_view);
		trandsModel = new TrandsModel(MyBuyerActivity.this);
		// The listener is registered before initListData issues the first fetch, so that first
		// reply is not lost.
		trandsModel.addResponseListener(this);
		buy_trend_list = (XListView) findViewById(R.id.buy_trend_list);
		buy_trend_list.setPullRefreshEnable(true);
		buy_trend_list.setPullLoadEnable(true);
		// Listener id 1 goes to the trend list and 0 to the zhibo list, but onRefresh and
		// onLoadMore ignore the id.
		buy_trend_list.setXListViewListener(this, 1);

		buy_trend_zhibo = (XListView) findViewById(R.id.buy_trend_zhibo);
		buy_trend_zhibo.setPullRefreshEnable(true);
		buy_trend_zhibo.setPullLoadEnable(true);
		buy_trend_zhibo.setXListViewListener(this, 0);
		// The first page is requested while type is still 1, so its reply is shown on the zhibo
		// tab.
		initListData();
		btn_buy_zhibo.setOnClickListener(this);
		btn_buy_trend.setOnClickListener(this);
		mEmptyView.setOnClickListener(this);

		// The empty image stays hidden until a reply with no body finds the zhibo list empty.
		mEmptyView.setVisibility(View.GONE);

	}

	@Override
	public void onRefresh(int id) {
		// Both tabs are filled from my /foods/foodlist: the reply goes to the tab shown (type).
		trandsModel.fetchPreMyTrends_zhibo(0);
	}

	@Override
	public void onLoadMore(int id) {
		trandsModel.fetchNextMyTrends_zhibo(0);
	}

	private void initListData() {
		trandsModel.fetchPreMyTrends_zhibo(0);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_buy_zhibo:// 我关注的直播
			type = 1;
			mEmptyView.setVisibility(View.GONE);
			buy_trend_list.setVisibility(View.GONE);
			buy_trend_zhibo.setVisibility(View.VISIBLE);
			btn_buy_zhibo.setTextColor(getResources().getColor(R.color.them_color));
			btn_buy_trend.setTextColor(getResources().getColor(R.color.them_color_text));
			// Only runs while no zhibo adapter exists. If the model already holds items, it loads
			// its cached entries and shows them at once with load-more hidden. In either case it
			// then asks for a fresh first page.
			if (buyAdapter_zhibo == null) {
				if (trandsModel.trendslist_zhibo != null
						&& trandsModel.trendslist_zhibo.size() > 0) {
					trandsModel.loadCachMyzhibo();
					buyAdapter_zhibo = new MyBuyListAdapter(MyBuyerActivity.this,
							trandsModel.trendslist_zhibo);
					buy_trend_zhibo.setAdapter(buyAdapter_zhibo);
					buy_trend_zhibo.loadMoreHide();
				}
				trandsModel.fetchPreMyTrends_zhibo(0);
			}
			break;
		case R.id.btn_buy_trend:// 我关注的动态
			// This tab only swaps visibility and colors and makes no fetch, so the list keeps
			// whatever its adapter last held.
			type = 0;
			mEmptyView.setVisibility(View.GONE);
			buy_trend_list.setVisibility(View.VISIBLE);
			buy_trend_zhibo.setVisibility(View.GONE);
			btn_buy_zhibo.setTextColor(getResources().getColor(R.color.them_color_text));
			btn_buy_trend.setTextColor(getResources().getColor(R.color.them_color));
			break;
		case R.id.top_view_back:
			finish();
		default:
			break;
		}

	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// Both lists are stopped because the reply does not say which list asked for it.
		buy_trend_list.stopRefresh();
		buy_trend_list.stopLoadMore();
		
		buy_trend_zhibo.stopRefresh();
		buy_trend_zhibo.stopLoadMore();
		if (url.endsWith("/foods/foodlist")) {
			trandslistResponse response = new trandslistResponse();
			response.fromJson(jo);

			if (type == 1) {
				buy_trend_zhibo.setVisibility(View.VISIBLE);
				buy_trend_list.setVisibility(View.GONE);
			
				btn_buy_trend.setTextColor(getResources().getColor(R.color.them_color_text));
				btn_buy_zhibo.setTextColor(getResources().getColor(R.color.them_color));
				// A non-null body counts as new data. The adapter is given the model's
				// trendslist_zhibo itself, so notifyDataSetChanged shows whatever the model has
				// put there.
				if (jo != null) {// 有新的数据服务端返回

					buy_trend_zhibo.loadMoreShow();
					mEmptyView.setVisibility(View.GONE);
					if (buyAdapter_zhibo == null) {
						buyAdapter_zhibo = new MyBuyListAdapter(
								MyBuyerActivity.this, trandsModel.trendslist_zhibo);
						buy_trend_zhibo.setAdapter(buyAdapter_zhibo);
					} else {
						buyAdapter_zhibo.notifyDataSetChanged();
					}

					// A more value of 0 means there is no further page, so pull-to-load is turned
					// off. Any other value, for example 1, keeps it on so the next pull calls
					// onLoadMore.
					if (response.more == 0) {
						buy_trend_zhibo.stopLoadMore();
						buy_trend_zhibo.setPullLoadEnable(false);
					} else {
						buy_trend_zhibo.stopLoadMore();
						buy_trend_zhibo.setPullLoadEnable(true);
					}
				} else {
					// With a null body, the empty image replaces both lists only when nothing was
					// ever loaded; otherwise the old rows stay visible.
					if (trandsModel.trendslist_zhibo.size() == 0) {// 当活动列表初始化为0时，才会显示空视图
						mEmptyView.setVisibility(View.VISIBLE);
						buy_trend_zhibo.setVisibility(View.GONE);
						buy_trend_list.setVisibility(View.GONE);
					}
				}

			} else {// 动态数据请求

				mEmptyView.setVisibility(View.GONE);
				buy_trend_zhibo.setVisibility(View.GONE);
				buy_trend_list.setVisibility(View.VISIBLE);
			
				btn_buy_trend.setTextColor(getResources().getColor(R.color.them_color));
				btn_buy_zhibo.setTextColor(getResources().getColor(R.color.them_color_text));
				// This branch has no empty-view handling, so a reply with a null body leaves the
				// trend list as it was.
				if (jo != null) {// 有新的数据服务端返回

					buy_trend_list.loadMoreShow();
					if (buyAdapter == null) {
						buyAdapter = new MyBuyListAdapter(MyBuyerActivity.this, trandsModel.trendslist_zhibo);
						buy_trend_list.setAdapter(buyAdapter);
					} else {
						buyAdapter.notifyDataSetChanged();
					}
					if (response.more == 0) {
						buy_trend_list.stopLoadMore();
						buy_trend_list.setPullLoadEnable(false);
					} else {
						buy_trend_list.stopLoadMore();
						buy_trend_list.setPullLoadEnable(true);
					}
				}
			}

		}

	}
}
