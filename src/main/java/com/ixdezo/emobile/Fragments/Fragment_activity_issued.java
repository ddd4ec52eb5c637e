/*
 * Shows one user's food list in a pull-to-refresh list. The user id comes from the "key" argument
 * as text and is parsed to an int on every request. onCreateView injects the views, builds a
 * FoodModel with this fragment as its response listener, and initView wires the listeners and asks
 * for the first page. The first load, a pull-to-refresh and a tap on the empty view all request
 * page one with type 1, while load-more requests the next page. Every reply lands in
 * OnMessageResponse, which stops both spinners, shows the model's foodsslist_my and turns
 * load-more on or off from the reply's more flag.
 */
package com.ixdezo.emobile.Fragments;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.ZalteZa.model.BusinessResponse;
import com.ixdezo.emobile.Adapter.Adapter_Main;
import com.ixdezo.emobile.FrameActivity.Activity_main_content;
import com.ixdezo.emobile.Model.FoodModel;
import com.ixdezo.emobile.Protocol.trandslistResponse;
import com.example.chihuoquan.R;
import com.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.IXListViewListener;
import com.external.maxwin.view.XListViews;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class Fragment_activity_issued extends Fragment implements BusinessResponse ,IXListViewListener{

	@ViewInject(R.id.listView1)
	XListViews xList;
	
	private View view;
	private Adapter_Main adapter_Main;
	private FoodModel trandsModel;
	@ViewInject(R.id.e0_empty_view)
	ImageView mEmptyView;
	private Context context;
	String uid;
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_activity_issued, container, false);
		// Injection must come before initView, because xList and mEmptyView stay null until they
		// are bound to the inflated view.
		ViewUtils.inject(this, view);
		context=getActivity();
		trandsModel=new FoodModel(context);
		trandsModel.addResponseListener(this);
		// The arguments must carry "key" as decimal text, because each request runs
		// Integer.parseInt on it and throws on null or non-numeric input.
		uid=getArguments().getString("key");
		initView();
		return view;
	}
	
	private void initView(){
		mEmptyView.setVisibility(View.GONE);
		
		mEmptyView.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				trandsModel.fetchPreDaChuFoodList(Integer.parseInt(uid), 1);
			}
		});
		xList.setPullRefreshEnable(true);
		xList.setPullLoadEnable(true);
		xList.setXListViewListener(Fragment_activity_issued.this, 0);
		initListData();
		xList.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				Intent i = new Intent(getActivity(), Activity_main_content.class);
		        Bundle b = new Bundle();
		        // List positions run one ahead of foodsslist_my, so tapping position 1 opens item
		        // 0.
		        b.putSerializable("buy", trandsModel.foodsslist_my.get(position-1));
		        i.putExtras(b);
		        startActivity(i);
				
			}});
	}
	


	private void initListData() {
		// Type 1 (not 0): this user's foods must not be cached as my own foods ("我的美食").
		trandsModel.fetchPreDaChuFoodList(Integer.parseInt(uid), 1);

	}
	
	@Override
	public void onRefresh(int id) {
		trandsModel.fetchPreDaChuFoodList(Integer.parseInt(uid), 1);

	}

	@Override
	public void onLoadMore(int id) {
		trandsModel.fetchNextDaChuFoodList(Integer.parseInt(uid));

	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		xList.stopRefresh();
		xList.stopLoadMore();
		if (jo != null) {
			xList.loadMoreShow();
			mEmptyView.setVisibility(View.GONE);
			xList.setVisibility(View.VISIBLE);
			// The adapter wraps the model's own list, so later replies only need
			// notifyDataSetChanged to show the rows the model has added or replaced.
			if (adapter_Main == null) {
				adapter_Main = new Adapter_Main(getActivity(),
						trandsModel.foodsslist_my);
				xList.setAdapter(adapter_Main);
			} else {
				adapter_Main.notifyDataSetChanged();
			}
			trandslistResponse response = new trandslistResponse();
			response.fromJson(jo);
			// A more value of 0 marks the last page, so pull-to-load is switched off and no
			// request goes past the end.
			if (response.more == 0) {
				xList.stopLoadMore();
				xList.setPullLoadEnable(false);
			} else {
				xList.stopLoadMore();
				xList.setPullLoadEnable(true);
			}
		} else {
			// A null reply shows the empty view only when nothing has loaded yet, so a failed
			// refresh keeps the earlier rows on screen.
			if (trandsModel.foodsslist_my.size() == 0) {
				mEmptyView.setVisibility(View.VISIBLE);
				xList.setVisibility(View.GONE);
			}
		}
}
	
}
