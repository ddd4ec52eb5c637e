/*
 * Shows help questions as the groups of an ExpandableListView and each answer as the single child
 * of its group, using the platform's one-TextView list layouts for both. The titles and contents
 * lists are kept by reference and paired by index, so contents must have at least as many entries
 * as titles.
 */
package com.ixdezo.emobile.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.ixdezo.emobile.Model.QuestionModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The help centre's list: group i is the question titles[i], its one child the answer contents[i].
 */
public class HelpExpandableListAdapter extends BaseExpandableListAdapter {
	private Context context;
	private ArrayList<String> titles;
	private ArrayList<String> contents;

	public HelpExpandableListAdapter(Context context, List<QuestionModel> models, ArrayList<String> titles,
			ArrayList<String> contents) {
		this.context = context;
		this.titles = titles;
		this.contents = contents;
	}

	@Override
	public int getGroupCount() {
		return titles.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Every question has exactly one child, its answer, so childPosition is always 0 in the
		// calls below.
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return titles.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return contents.get(groupPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// With one child per group this id is always 0; hasStableIds returns false, so the ids are
		// not relied on across data changes.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		return text(android.R.layout.simple_expandable_list_item_1, titles.get(groupPosition), convertView, parent);
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		return text(android.R.layout.simple_list_item_1, contents.get(groupPosition), convertView, parent);
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Returning false makes answer rows unclickable, while tapping a group still expands or
		// collapses it.
		return false;
	}

	/** A row of the given one-text layout showing text. */
	private View text(int layout, String text, View convertView, ViewGroup parent) {
		// A recycled row is reused as it is; both platform layouts hold a TextView with id text1,
		// which is looked up on every call rather than cached.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(layout, parent, false);
		}
		((TextView) convertView.findViewById(android.R.id.text1)).setText(text);
		return convertView;
	}
}
