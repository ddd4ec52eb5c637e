/*
 * Shows a list of Likelist items, loaded through LikelistManager, in a pull-to-refresh XListView.
 * onCreate binds the views before the first load, because both load callbacks drive xList and
 * mEmptyView. A pull-to-refresh restarts loading with a new manager. Load-more asks the current
 * manager for more data and passes it to the adapter's applyData.
 */
package com.ixdezo.emobile.FrameActivity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.velrivex.adapter.MyLikeListAdapter;
import com.velrivex.controller.LikelistManager;
import com.velrivex.imwall.BaseActivity;
import com.velrivex.model.Likelist;
import com.example.chihuoquan.R;
import com.external.maxwin.view.IXListViewListener;
import com.external.maxwin.view.XListView;

import java.util.List;

public class LikelistActivity extends BaseActivity implements IXListViewListener {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.like_list);
		// initView must run first, because the load callbacks use xList and mEmptyView, which stay
		// null until it finds them.
		initView();
		initData();
	}
	
	MyLikeListAdapter likeAdapter;
	LikelistManager likelistManager;
	/**
	 * Runs on create and again on every pull-to-refresh. Each call replaces likelistManager with
	 * a new instance, and later load-more pages go through that newest one.
	 */
	private void initData(){
		likelistManager = new LikelistManager(this);
		likelistManager.init(new LikelistManager.FetchLikelistCallback(){

			@Override
			public void onFinish(List<Likelist> data) {
				xList.stopRefresh();
				xList.stopLoadMore();
				xList.loadMoreShow();
				mEmptyView.setVisibility(View.GONE);
				// The adapter is built once, from the first result. Later results are handed to
				// it.
				if(likeAdapter == null){
					likeAdapter = new MyLikeListAdapter(LikelistActivity.this,data);
					xList.setAdapter(likeAdapter);
				}else{
					likeAdapter.applyData(data);
				}
			}

			@Override
			public void onFailure(String errorMsg) {
				// On failure only the refresh indicator is stopped and the message shown, so the
				// list keeps its previous contents.
				xList.stopRefresh();
				Toast.makeText(LikelistActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
			}
			
		});
	}
	
	ImageView mEmptyView;
	XListView xList;
	private void initView(){
		ImageView top_view_back = (ImageView) findViewById(R.id.top_view_back);
		top_view_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		TextView top_view_title = (TextView)findViewById(R.id.top_view_title);
		top_view_title.setText("赞");
		
		mEmptyView = (ImageView) findViewById(R.id.e0_empty_view);
		xList = (XListView) findViewById(R.id.comment_list);
		xList.setPullRefreshEnable(true);
		xList.setPullLoadEnable(true);
		// Registers this activity for both pull gestures with id 0. onRefresh and onLoadMore
		// ignore the id.
		xList.setXListViewListener(this,0);
	}

	@Override
	public void onRefresh(int id) {
		initData();
	}

	@Override
	public void onLoadMore(int id) {
		if (likelistManager != null) {
			// When the manager reports no further data, no request is made: the footer is stopped
			// at once and a notice is shown.
			if (likelistManager.canLoadMore()) {
				likelistManager.loadMore(new LikelistManager.FetchLikelistCallback(){

					@Override
					public void onFinish(List<Likelist> data) {
						xList.stopLoadMore();
						// A page that arrives before the first init result has built the adapter
						// is dropped.
						if(likeAdapter != null){
							likeAdapter.applyData(data);
						}
					}

					@Override
					public void onFailure(String errorMsg) {
						xList.stopLoadMore();
					}
					
				});
			} else {
				xList.stopLoadMore();
				Toast.makeText(this, "没有更多内容", 1000).show();
			}
		}
	}

}
