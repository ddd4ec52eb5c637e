/*
 * Implements the holder pattern once for list adapters. getView creates a cell and its holder only
 * when there is no recycled view, stores the holder as the view's tag, and hands position, view
 * and holder to the subclass's bindData.
 */
package com.ZalteZa.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * List adapter over an ArrayList the caller owns: the caller changes the list and calls
 * notifyDataSetChanged(). Subclasses create a cell view and its holder once per cell and fill it
 * in bindData.
 */
public abstract class BeeBaseAdapter extends BaseAdapter {
	protected ArrayList dataList;
	protected LayoutInflater mInflater;
	protected Context mContext;

	/** Views of one cell, kept as the cell's tag. Subclasses extend it. */
	public class BeeCellHolder {
	}

	public BeeBaseAdapter(Context c, ArrayList dataList) {
		this.mContext = c;
		this.dataList = dataList;
		this.mInflater = LayoutInflater.from(c);
	}

	protected abstract BeeCellHolder createCellHolder(View cellView);

	/** Fills the cell at position. The return value is not used. */
	protected abstract View bindData(int position, View cellView, ViewGroup parent, BeeCellHolder h);

	public abstract View createCellView();

	@Override
	public int getCount() {
		// Reads the caller's list each time, so its changes show on the next notifyDataSetChanged
		// without any copying.
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids do not follow an item when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BeeCellHolder holder;
		if (convertView == null) {
			convertView = createCellView();
			holder = createCellHolder(convertView);
			convertView.setTag(holder);
		} else {
			// A recycled view carries the holder set when it was created, since every cell comes
			// from the branch above.
			holder = (BeeCellHolder) convertView.getTag();
		}
		// The same cell can be rebound to any position, so bindData has to set every view it uses
		// rather than rely on earlier values.
		bindData(position, convertView, parent, holder);
		return convertView;
	}
}
