/*
 * Shows the comments-and-replies list in a pull-to-refresh XListView that is fed by a
 * CommunityManager. initData creates a fresh manager and loads the first batch, and onRefresh
 * reruns it. onLoadMore asks that same manager for further batches only while canLoadMore reports
 * more. The adapter is created on the first successful load and reused after that.
 */
package com.ixdezo.emobile.FrameActivity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.velrivex.adapter.MyCommentListAdapter;
import com.velrivex.controller.CommunityManager;
import com.velrivex.imwall.BaseActivity;
import com.velrivex.model.Community;
import com.example.chihuoquan.R;
import com.external.maxwin.view.IXListViewListener;
import com.external.maxwin.view.XListView;

import java.util.List;

public class CommentlistActivity extends BaseActivity implements IXListViewListener {
	XListView xList;
	MyCommentListAdapter commentList;
	CommunityManager communityManager;
	ImageView mEmptyView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comment_list);
		initView();
		initData();
	}

	private void initView() {
		ImageView top_view_back = (ImageView) findViewById(R.id.top_view_back);
		top_view_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		TextView top_view_title = (TextView) findViewById(R.id.top_view_title);
		top_view_title.setText("评论与回复");
		mEmptyView = (ImageView) this.findViewById(R.id.e0_empty_view);
		xList = (XListView) findViewById(R.id.comment_list);
		xList.setPullRefreshEnable(true);
		xList.setPullLoadEnable(true);
		// Registers this activity for both pull gestures. The id 0 is passed back to onRefresh and
		// onLoadMore, which ignore it.
		xList.setXListViewListener(this, 0);
	}
	private void initData(){
		communityManager = new CommunityManager(CommentlistActivity.this);
		// Each call replaces the manager, so a refresh also restarts the paging state that
		// loadMore depends on.
		communityManager.init(new CommunityManager.FetchCommunitiesCallback(){

			@Override
			public void onFinish(List<Community> communities) {
				xList.stopRefresh();
				xList.stopLoadMore();
				// Re-shows the load-more footer, which may have been hidden by an earlier page.
				xList.loadMoreShow();
				mEmptyView.setVisibility(View.GONE);
				// The adapter is built once, from the first list delivered. Later refreshes hand
				// it the new list.
				if (commentList == null) {
					commentList = new MyCommentListAdapter(CommentlistActivity.this, communities);
					xList.setAdapter(commentList);
				} else {
					commentList.applyData(communities);
				}
			}

			@Override
			public void onFailure(String errorMsg) {
				// On failure the adapter and empty view are left unchanged; only the refresh
				// spinner stops.
				xList.stopRefresh();
				Toast.makeText(CommentlistActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
				
			}
			
		});
	}
	
	@Override
	public void onRefresh(int id) {
		this.initData();

	}

	@Override
	public void onLoadMore(int id) {
		// The manager is null only if initData has not run yet, in which case the gesture is
		// ignored and the footer keeps spinning.
		if (communityManager != null) {
			if(communityManager.canLoadMore()){
				communityManager.loadMore(new CommunityManager.FetchCommunitiesCallback(){

					@Override
					public void onFinish(List<Community> communities) {
						xList.stopLoadMore();
						// A batch that arrives before the first list has built the adapter is
						// dropped.
						if (commentList != null) {
							commentList.applyData(communities);
						}
					}

					@Override
					public void onFailure(String errorMsg) {
						xList.stopLoadMore();
					}
					
				});
			}else{
				// The footer has to be stopped here too, or it keeps spinning when there is
				// nothing left to fetch.
				xList.stopLoadMore();
				Toast.makeText(CommentlistActivity.this, "没有更多内容", 1000).show();
			}
			
		}
	}

}
