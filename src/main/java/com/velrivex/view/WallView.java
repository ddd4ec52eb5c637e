/*
 * Couples a SwipeRefreshLayout's spinner with a paged list of posts that a WallManager supplies.
 * Every fetch or load-more goes through a Callback bound to the manager that started it, so
 * results that arrive after setWallManager has switched managers are dropped. loadingMore and the
 * refreshing state keep the scroll listener from starting a second load while one is running.
 */
package com.velrivex.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.velrivex.adapter.PostListAdapter;
import com.velrivex.controller.WallManager;
import com.velrivex.model.Post;

import java.util.List;

/**
 * A wall of posts: a ListView inside a pull-to-refresh container. setWallManager loads the first
 * page, pulling down loads it again and scrolling to the end loads the next page.
 */
public class WallView extends SwipeRefreshLayout {

	private ListView listView;
	private PostListAdapter adapter;
	private WallManager wallManager;
	/**
	 * True from loadMore until its callback finishes; setWallManager clears it for the new
	 * manager.
	 */
	private boolean loadingMore;

	public WallView(Context context, AttributeSet attrs) {
		super(context, attrs);
		listView = new ListView(context);
		addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				if (wallManager != null) {
					fetch(wallManager);
				} else {
					// With no manager there is nothing to fetch, so the spinner that the pull
					// started is stopped at once.
					setRefreshing(false);
				}
			}
		});

		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
				// Fires when the last item is visible, e.g. first 7 plus 3 visible reaches 10 in
				// total. An empty list never triggers it.
				if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
						&& wallManager != null && !loadingMore && !isRefreshing()
						&& wallManager.canLoadMore()) {
					loadMore(wallManager);
				}
			}
		});
	}

	/**
	 * Shows the posts of this manager's wall, starting with the first page.
	 */
	public void setWallManager(WallManager wallManager) {
		this.wallManager = wallManager;
		loadingMore = false;
		// The adapter must exist before the fetch starts, because the callback hands the posts to
		// it through applyData.
		listView.setAdapter(createAdapter(wallManager));
		// Shows the spinner for the first page; the callback's done stops it.
		setRefreshing(true);
		fetch(wallManager);
	}

	/** Makes the list's adapter; WallView_my shows its rows with another adapter. */
	protected ListAdapter createAdapter(WallManager wallManager) {
		adapter = new PostListAdapter(getContext(), wallManager);
		return adapter;
	}

	/** Hands a new post list to the adapter made by createAdapter. */
	protected void applyData(List<Post> posts) {
		adapter.applyData(posts);
	}

	private void fetch(final WallManager manager) {
		manager.fetchRemotePosts(new Callback(manager) {
			@Override
			void done() {
				setRefreshing(false);
			}
		});
	}

	private void loadMore(final WallManager manager) {
		loadingMore = true;
		manager.loadMore(new Callback(manager) {
			@Override
			void done() {
				loadingMore = false;
			}
		});
	}

	/** Shows the result, unless another manager has been set meanwhile. */
	private abstract class Callback implements WallManager.FetchPostsCallback {
		private final WallManager manager;

		Callback(WallManager manager) {
			this.manager = manager;
		}

		abstract void done();

		@Override
		public void onFinish(List<Post> posts) {
			// A stale callback returns without calling done, leaving the spinner and loadingMore
			// to the current manager's own requests.
			if (manager != wallManager) {
				return;
			}
			// done runs before the data is shown or the error is toasted, on success and on
			// failure alike.
			done();
			applyData(posts);
		}

		@Override
		public void onFailure(String errorMsg) {
			if (manager != wallManager) {
				return;
			}
			done();
			Toast.makeText(getContext(), errorMsg, Toast.LENGTH_SHORT).show();
		}
	}
}
