/*
 * Supplies a list that is always empty: getCount returns 0, so the list never asks for a row view,
 * item or id, and the Context is not kept.
 */
package com.ixdezo.emobile.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * The review list of the event-review page. The page hands it no reviews, so it has no rows.
 */
public class Adapter_Commit extends BaseAdapter {

	public Adapter_Commit(Context context) {
	}

	@Override
	public int getCount() {
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return convertView;
	}
}
