/*
 * Feeds a list view from its own list of Comments: applyData swaps the whole set, addComment
 * appends one, and both notify the view so it redraws. getView reuses row views but sets the name
 * and the text every time, so no text stays behind on a recycled row.
 */
package com.velrivex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velrivex.model.Comments;
import com.example.chihuoquan.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Comments of a post, oldest first: the author's display name and the text.
 */
public class CommentListAdapter extends BaseAdapter {

	private Context ct;
	private List<Comments> commentList = new ArrayList<Comments>();

	public CommentListAdapter(Context ct) {
		this.ct = ct;
	}

	/** Replaces the rows with a copy of the given comments. */
	public void applyData(List<Comments> comments) {
		commentList.clear();
		commentList.addAll(comments);
		notifyDataSetChanged();
	}

	/** Appends one comment at the end. */
	public void addComment(Comments comment) {
		commentList.add(comment);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return commentList.size();
	}

	@Override
	public Comments getItem(int position) {
		return commentList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they do not stay the same across applyData.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated with attachToRoot false, because the list attaches the row itself.
			convertView = LayoutInflater.from(ct).inflate(R.layout.view_comment_item, parent, false);
		}
		TextView name = (TextView) convertView.findViewById(R.id.view_comment_name);
		TextView content = (TextView) convertView.findViewById(R.id.view_comment_text);
		Comments data = commentList.get(position);
		// Falls back to userName when firstName is null or empty; owner itself must not be null.
		if (data.owner.firstName != null && !data.owner.firstName.isEmpty()) {
			name.setText(data.owner.firstName);
		} else {
			name.setText(data.owner.userName);
		}
		content.setText(data.content);
		return convertView;
	}
}
