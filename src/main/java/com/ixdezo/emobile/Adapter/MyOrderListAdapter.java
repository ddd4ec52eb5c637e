/*
 * Fills order cells from ORDER_PUBLIC_INFO entries in the inherited dataList, showing the
 * employee's avatar and nickname, the status name, price, time, title and an unread marker. The
 * work is split across three overrides: createCellView inflates the cell layout, createCellHolder
 * looks up its child views once, and bindData writes one order into them. A field that is null in
 * the order leaves its view's earlier text untouched.
 */
package com.ixdezo.emobile.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalteZa.Utils.TimeUtil;
import com.ZalteZa.adapter.BeeBaseAdapter;
import com.ixdezo.emobile.O2OMobile;
import com.ixdezo.emobile.Protocol.ORDER_PUBLIC_INFO;
import com.ixdezo.emobile.Utils.StringUtils;
import com.example.chihuoquan.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 我的订单列表的适配器
 */
public class MyOrderListAdapter extends BeeBaseAdapter
{

	public MyOrderListAdapter(Context c, ArrayList orderList)
	{
		super(c, orderList);
	}

	protected ImageLoader mImageLoader = ImageLoader.getInstance();

	public class E0_OrderCellHolder extends BeeCellHolder
	{
		ImageView headImage;
		public View order_state;
		TextView nickName;
		TextView orderStatus;
		public TextView produce_name;
		TextView price;
		TextView time;
	}

	@Override
	protected BeeCellHolder createCellHolder(View cellView)
	{
		E0_OrderCellHolder holder = new E0_OrderCellHolder();
		holder.headImage = (ImageView) cellView.findViewById(R.id.e0_head_image);
		holder.order_state = cellView.findViewById(R.id.v_order_state);
		holder.nickName = (TextView) cellView.findViewById(R.id.e0_nickname);
		holder.orderStatus = (TextView) cellView.findViewById(R.id.e0_service_status);
		holder.produce_name = (TextView) cellView.findViewById(R.id.tv_order_title);
		holder.time = (TextView) cellView.findViewById(R.id.e0_deliver_time);
		holder.price = (TextView) cellView.findViewById(R.id.e0_price);
		return holder;
	}

	@Override
	protected View bindData(int position, View cellView, ViewGroup parent, BeeCellHolder h)
	{
		ORDER_PUBLIC_INFO orders = (ORDER_PUBLIC_INFO) dataList.get(position);
		System.out.println("order_info----------==" + orders);
		E0_OrderCellHolder holder = (E0_OrderCellHolder) h;
		// The placeholder avatar is set before any remote load, so it shows while the image loads
		// and stays when the employee has no avatar object.
		if (orders.employee != null)
		{
			holder.headImage.setVisibility(View.VISIBLE);
			holder.nickName.setVisibility(View.VISIBLE);
			// A uid of 0 keeps the placeholder and leaves the nickname text as it was.
			if (orders.employee.uid == 0)
			{
				holder.headImage.setImageResource(R.drawable.e8_profile_no_avatar);
			} else
			{
				holder.headImage.setImageResource(R.drawable.e8_profile_no_avatar);
				holder.nickName.setVisibility(View.VISIBLE);
				holder.nickName.setText(orders.employee.nickname);
			}
			if (orders.employee.avatar != null)
			{
				mImageLoader.displayImage(orders.employee.avatar.large, holder.headImage,
						O2OMobile.options_head);
			}
		} else
		{
			holder.headImage.setImageResource(R.drawable.e8_profile_no_avatar);
		}
		// The numeric status is turned into display text by StringUtils.
		holder.orderStatus.setText(StringUtils.getOrderStatusName(orders.order_status));
		if (orders.transaction_price != null)
		{
			holder.price.setText(orders.transaction_price + "元");
		}

		// Shown only when arrival_time is set, yet the text written is the formatted created_at.
		if (orders.arrival_time != null)
		{
			holder.time.setText(TimeUtil.timeSimpleFormat(orders.created_at));
		}
		if (orders.title != null)
		{
			holder.produce_name.setText(orders.title);
		}

		// A read flag of 1 hides the marker but keeps its space, 0 shows it, and any other value
		// leaves it as the cell already had it.
		if (orders.employer_isread == 1)
		{
			holder.order_state.setVisibility(View.INVISIBLE);
		} else if (orders.employer_isread == 0)
		{
			holder.order_state.setVisibility(View.VISIBLE);
		}

		return null;
	}

	@Override
	public View createCellView()
	{
		return mInflater.inflate(R.layout.e0_published_orders_cell, null);
	}
}
