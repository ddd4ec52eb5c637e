/*
 * Swaps in PostListAdapter_my through the two hooks that WallView provides. Both hooks must be
 * overridden together: once createAdapter is replaced, WallView's own adapter field is never set,
 * so its applyData would have nothing to hand the posts to.
 */
package com.velrivex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListAdapter;

import com.velrivex.adapter.PostListAdapter_my;
import com.velrivex.controller.WallManager;
import com.velrivex.model.Post;

import java.util.List;

/**
 * The wall of my own posts: a WallView whose rows come from PostListAdapter_my (with delete).
 */
public class WallView_my extends WallView {

	private PostListAdapter_my adapter;

	public WallView_my(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListAdapter createAdapter(WallManager wallManager) {
		adapter = new PostListAdapter_my(getContext(), wallManager);
		return adapter;
	}

	@Override
	protected void applyData(List<Post> posts) {
		adapter.applyData(posts);
	}
}
