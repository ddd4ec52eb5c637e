/*
 * Lists the current user's own dishes, shows the cached copy first and then fetches the latest
 * page from the server through FoodModel. Every fetch, whether refresh, load more or an empty-view
 * retry, reports back in OnMessageResponse. That method builds or refreshes the adapter over the
 * model's foodsslist_my and turns load-more on or off from the reply's "more" flag. Tapping a dish
 * opens SendCreatMenuActivity with that dish for editing, the create button opens it blank, and
 * the header text opens ChangeDCAdressActivity.
 */
package com.ixdezo.emobile.FrameActivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalteZa.model.BusinessResponse;
import com.ixdezo.emobile.Activity.SendCreatMenuActivity;
import com.ixdezo.emobile.Adapter.Adapter_Food_DaChu;
import com.ixdezo.emobile.Model.FoodModel;
import com.ixdezo.emobile.Protocol.trandslistResponse;
import com.ixdezo.emobile.SESSION;
import com.example.chihuoquan.R;
import com.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.IXListViewListener;
import com.external.maxwin.view.XListView;

import org.json.JSONException;
import org.json.JSONObject;

public class CreatMenuActivity extends Activity implements View.OnClickListener, BusinessResponse,IXListViewListener{
	private ImageView top_view_back;
	private TextView top_view_title;
	private TextView top_view_right_text;
	/**
	 * Holds the dish list that both the adapter and the item-click handler read.
	 */
	private FoodModel trandsModel;
	 Button creat_menu;
	 ImageView mEmptyView;

	private Adapter_Food_DaChu adapter_Main; // 美食列表的Adapter

	 XListView xList;
	@Override
	 protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_meal_main);
		trandsModel = new FoodModel(CreatMenuActivity.this);
		trandsModel.addResponseListener(CreatMenuActivity.this);
		initView();
		
	}
	 private void initView() {
		
		 mEmptyView = (ImageView) this.findViewById(R.id.e0_empty_view);
		 mEmptyView.setVisibility(View.GONE);
			top_view_back = (ImageView) findViewById(R.id.top_view_back);
			top_view_title = (TextView) findViewById(R.id.top_view_title);
			top_view_right_text = (TextView) findViewById(R.id.top_view_right_text);
			top_view_right_text.setVisibility(View.VISIBLE);
			top_view_right_text.setText("修改地址");
			
			top_view_title.setText("我的美食");
			
			
			xList = (XListView) findViewById(R.id.listView1);
			creat_menu = (Button) findViewById(R.id.creat_menu);
			creat_menu.setOnClickListener(CreatMenuActivity.this);
			top_view_back.setOnClickListener(CreatMenuActivity.this);
			mEmptyView.setOnClickListener(CreatMenuActivity.this);
			top_view_right_text.setOnClickListener(CreatMenuActivity.this);
			xList.setPullRefreshEnable(true);
			xList.setPullLoadEnable(true);
			xList.setXListViewListener(CreatMenuActivity.this, 0);
			initListData();
			xList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Intent i = new Intent(CreatMenuActivity.this, SendCreatMenuActivity.class);
					Bundle b = new Bundle();
					// The position is reduced by one before indexing foodsslist_my, because the
					// list's first row is the XListView header rather than a dish.
					b.putSerializable("edit", trandsModel.foodsslist_my.get(position-1));
					i.putExtras(b);
					startActivity(i);
					
				}
			});
			
	}

	 @SuppressWarnings("static-access")
	private void initListData(){
			// 先显示缓存的数据

			trandsModel.loadCacheDaChuFoodList();//加载当前缓存的数组
			// The adapter is built here only when the cache has entries. Otherwise the first
			// server reply creates it in OnMessageResponse.
			if (trandsModel.foodsslist_my != null && trandsModel.foodsslist_my.size() > 0) {
				adapter_Main = new Adapter_Food_DaChu(CreatMenuActivity.this, trandsModel.foodsslist_my);
				xList.setAdapter(adapter_Main);
				// Cached data gives no paging information, so the footer stays hidden until a
				// reply shows it.
				xList.loadMoreHide();
			}
			// Page 0 always requests the newest list, for the current SESSION uid.
			trandsModel.fetchPreDaChuFoodList(SESSION.getInstance().uid,0);//加载最新数据
		 }
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.e0_empty_view:
			// Tapping the empty placeholder retries the first-page fetch.
			trandsModel.fetchPreDaChuFoodList(SESSION.getInstance().uid,0);
			break;

		case R.id.creat_menu:
			Intent intent0 = new Intent();
			intent0.setClass(this, SendCreatMenuActivity.class);
			startActivity(intent0);
			break;

		case R.id.top_view_back:
			finish();
			break;
		case R.id.top_view_right_text:
			Intent intent2 = new Intent();
			intent2.setClass(this, ChangeDCAdressActivity.class);
			startActivity(intent2);
			//这段代码是修改主人地址
			break;
		} 
		
	}

	@Override
	public void onRefresh(int id) {
		trandsModel.fetchPreDaChuFoodList(SESSION.getInstance().uid, 0);
		
	}

	@Override
	public void onLoadMore(int id) {
		// Pages forward from the position the model has reached; the paging state is kept in
		// FoodModel.
		trandsModel.fetchNextDaChuFoodList(SESSION.getInstance().uid);
		
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// Both spinners are stopped on every reply, because this one callback serves both refresh
		// and load more.
		xList.stopRefresh();
		xList.stopLoadMore();
		
		if (jo != null) {
			xList.loadMoreShow();
			mEmptyView.setVisibility(View.GONE);
			xList.setVisibility(View.VISIBLE);
			// The adapter is created once; later replies only ask it to redraw from the model's
			// list.
			if (adapter_Main == null) {
				adapter_Main = new Adapter_Food_DaChu(CreatMenuActivity.this, trandsModel.foodsslist_my);
					xList.setAdapter(adapter_Main);
			}else{
				adapter_Main.notifyDataSetChanged();
			}
			
			trandslistResponse response = new trandslistResponse();
			response.fromJson(jo);
			
			// A "more" value of 0 turns off the load-more gesture; any other value turns it back
			// on.
			if (response.more == 0) {
				xList.stopLoadMore();
				xList.setPullLoadEnable(false);
			}else{
				xList.stopLoadMore();
				xList.setPullLoadEnable(true);
			}
		}else{
			// A null reply shows the empty placeholder only when nothing has been loaded, so
			// cached dishes stay visible after a failed fetch.
			if (trandsModel.foodsslist_my
					.size() == 0) {
				mEmptyView.setVisibility(View.VISIBLE);
				xList.setVisibility(View.GONE);
			} 
		}
		
	
		
	}
	
}
