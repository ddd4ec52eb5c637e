/*
 * Implements BeeBaseAdapter's three hooks for review rows. createCellView inflates an
 * f8_review_item row, and createCellHolder caches its five views in a ReviewHolder. bindData fills
 * those views from the COMMENT at the given position of the caller's list.
 */
package com.ixdezo.emobile.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalteZa.Utils.TimeUtil;
import com.ZalteZa.adapter.BeeBaseAdapter;
import com.example.chihuoquan.R;
import com.ixdezo.emobile.Protocol.COMMENT;
import com.velrivex.util.ImageLoaders;

import java.util.ArrayList;

/**
 * The reviews of a food (COMMENT): who wrote it, the rank, the text and when. The list is the
 * caller's, kept by reference.
 */
public class F8_ReviewAdapter extends BeeBaseAdapter {

	public F8_ReviewAdapter(Context c, ArrayList<COMMENT> dataList) {
		super(c, dataList);
	}

	public class ReviewHolder extends BeeCellHolder {
		ImageView avatar;
		TextView name, rank, text, time;
	}

	@Override
	protected BeeCellHolder createCellHolder(View cellView) {
		ReviewHolder holder = new ReviewHolder();
		holder.avatar = (ImageView) cellView.findViewById(R.id.review_avatar);
		holder.name = (TextView) cellView.findViewById(R.id.review_name);
		holder.rank = (TextView) cellView.findViewById(R.id.review_rank);
		holder.text = (TextView) cellView.findViewById(R.id.review_text);
		holder.time = (TextView) cellView.findViewById(R.id.review_time);
		return holder;
	}

	@Override
	protected View bindData(int position, View cellView, ViewGroup parent, BeeCellHolder h) {
		// Each COMMENT needs a user with an avatar and a content, because those are dereferenced
		// below without checks.
		COMMENT comment = (COMMENT) dataList.get(position);
		ReviewHolder holder = (ReviewHolder) h;
		ImageLoaders.getInstance(mContext).DisplayImage(comment.user.avatar.thumb, holder.avatar,
				R.drawable.friend_default, true);
		holder.name.setText(comment.user.nickname);
		// The rank is shown as its number followed by 星; for example, rank 4 gives "4星".
		holder.rank.setText(comment.rank + "星");
		holder.text.setText(comment.content.text);
		// created_at is shown as a relative time produced by TimeUtil.timeAgo.
		holder.time.setText(TimeUtil.timeAgo(comment.created_at));
		return cellView;
	}

	@Override
	public View createCellView() {
		return mInflater.inflate(R.layout.f8_review_item, null);
	}
}
