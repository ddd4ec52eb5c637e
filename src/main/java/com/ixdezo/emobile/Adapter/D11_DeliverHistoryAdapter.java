/*
 * Shows a delivery history as rows of text paired with a time, each with the same circle icon and
 * dark text colour. It uses a view holder so that recycled rows skip the view lookups.
 */
package com.ixdezo.emobile.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.chihuoquan.R;

import java.util.List;

public class D11_DeliverHistoryAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private Context mContext;
	/**
	 * Public and held by reference; changes to the caller's lists appear once the adapter is
	 * notified.
	 */
	public List<String> time_list;
	public List<String> text_list;

	/**
	 * times and texts match by position; the row count comes from texts only, so times must be
	 * at least as long.
	 */
	public D11_DeliverHistoryAdapter(Context context, List<String> times,List<String> texts) {
		super();
		mContext = context;
		this.time_list = times;
		this.text_list = texts;
		mInflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return text_list.size();
	}

	/**
	 * Always returns null; rows read time_list and text_list directly.
	 */
	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// The holder is attached as the view's tag on first inflate and read back when the row is
		// recycled.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.d2_deliver_history_item,null);

			holder.icon =  (ImageView) convertView.findViewById(R.id.d11_deliver_history_item_icon);
			holder.text =  (TextView) convertView.findViewById(R.id.d11_deliver_history_item_text);
			holder.time = (TextView) convertView.findViewById(R.id.d11_deliver_history_item_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Icon, texts and colour are all set on every bind, so nothing carries over from the row's
		// previous position.
		holder.icon.setImageResource(R.drawable.d2_circle);
		holder.time.setText(time_list.get(position));
		holder.text.setText(text_list.get(position));
		holder.text.setTextColor(Color.parseColor("#333333"));
		return convertView;
	}

	class ViewHolder {
		public TextView  text,time;
		public ImageView icon;
	}
}
