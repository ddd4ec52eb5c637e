/*
 * Shows orders as cells with the employer's avatar and nickname, the delivery time, area, the
 * district part of the address, budget price, quantity, title, size, price requirement, a time
 * label and a button that accepts the order. createCellView inflates list_order_cell,
 * createCellHolder caches the child views in a ViewHolder, and bindData writes one
 * ORDER_PUBLIC_INFO into them. Pressing the button calls OrderModel.accept with the order id and
 * the session user's uid, then opens D1_OrderActivity for that order id with a slide transition.
 * Null or empty fields leave their views' earlier text untouched.
 */
package com.ixdezo.emobile.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalteZa.Utils.TimeUtil;
import com.ZalteZa.adapter.BeeBaseAdapter;
import com.ixdezo.emobile.Activity.D1_OrderActivity;
import com.ixdezo.emobile.Model.OrderModel;
import com.ixdezo.emobile.O2OMobile;
import com.ixdezo.emobile.Protocol.ORDER_PUBLIC_INFO;
import com.ixdezo.emobile.SESSION;
import com.example.chihuoquan.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class ReceivedOrderListAdapter extends BeeBaseAdapter
{
	protected ImageLoader mImageLoader = ImageLoader.getInstance();
	public ArrayList<ImageView> mlist = new ArrayList<>();

	public ReceivedOrderListAdapter(Context c, ArrayList orderList)
	{
		super(c, orderList);
	}

	@Override
	protected BeeCellHolder createCellHolder(View cellView)
	{
		ViewHolder holder = new ViewHolder();
		// 卖家头像
		holder.order_employer_avatar = ((ImageView) cellView.findViewById(R.id.order_employer_avatar));
		// 卖家昵称
		holder.order_employer_name = ((TextView) cellView.findViewById(R.id.order_employer_name));
		// 时间差
		holder.order_time = ((TextView) cellView.findViewById(R.id.order_time));

		holder.tv_buy_city = ((TextView) cellView.findViewById(R.id.tv_buy_city));

		// 商品名
		holder.tv_produce_name = ((TextView) cellView.findViewById(R.id.tv_produce_name));
		// 货品大小
		holder.tv_produce_size = ((TextView) cellView.findViewById(R.id.tv_produce_size));
		// 商品数量
		holder.tv_buy_num = ((TextView) cellView.findViewById(R.id.tv_buy_num));
		// 购买要求
		holder.tv_buyrequire = ((TextView) cellView.findViewById(R.id.tv_buyrequire));
		// 参考价格
		holder.tv_reference_price = ((TextView) cellView.findViewById(R.id.tv_reference_price));
		// 到货时间
		holder.tv_delivery_time = ((TextView) cellView.findViewById(R.id.tv_delivery_time));

		holder.tv_employer_address = ((TextView) cellView.findViewById(R.id.tv_employer_address));

		holder.btn_receive_order = (Button) (cellView.findViewById(R.id.btn_receive_order));
		return holder;
	}

	@Override
	protected View bindData(int position, View cellView, ViewGroup parent, BeeCellHolder h)
	{
		final ORDER_PUBLIC_INFO orders = (ORDER_PUBLIC_INFO) dataList.get(position);
		ViewHolder holder = (ViewHolder) h;
		// The name is shown and the placeholder avatar is always set first; the nickname is
		// written only when uid is not 0, and the remote avatar replaces the placeholder when an
		// avatar object exists.
		if (orders.employer != null)
		{
			holder.order_employer_name.setVisibility(View.VISIBLE);
			if (orders.employer.uid == 0)
			{
				holder.order_employer_avatar.setImageResource(R.drawable.e8_profile_no_avatar);
			} else
			{
				holder.order_employer_avatar.setImageResource(R.drawable.e8_profile_no_avatar);
				holder.order_employer_name.setText(orders.employer.nickname);
			}
			if (orders.employer.avatar != null)
			{
				mImageLoader.displayImage(orders.employer.avatar.large, holder.order_employer_avatar,
						O2OMobile.options_head);
			}
		} else
		{
			// Without an employer the name view is hidden, not cleared.
			holder.order_employer_avatar.setImageResource(R.drawable.e8_profile_no_avatar);
			holder.order_employer_name.setVisibility(View.GONE);
		}
		// 送货到家时间
		if (orders.arrival_time != null)
		{
			holder.tv_delivery_time.setText(TimeUtil.timeSimpleFormat(orders.arrival_time));
		}

		if (orders.area != null)
		{
			holder.tv_buy_city.setText(orders.area);
		}

		if (orders.address != null)
		{
			String address = orders.address;
			// Keeps the address up to and including its last "区": with "区" at index 3 the
			// substring ends at 4, giving the first four characters. With no "区", lastIndexOf
			// gives -1, the end becomes 0 and the view shows an empty string.
			String district = address.substring(0, address.lastIndexOf("区") + 1);
			holder.tv_employer_address.setText(district);
		}
		// 价格
		if (orders.budget_price != null)
		{
			holder.tv_reference_price.setText(orders.budget_price);
		}

		// accept_time fills order_time as relative text, but a non-null created_at further down
		// overwrites it, so created_at wins when both are set.
		if (orders.accept_time != null)
		{
			holder.order_time.setText(TimeUtil.timeAgo(orders.accept_time));
		}

		// A count of 0 or below leaves the earlier quantity text in place.
		if (orders.count > 0)
		{
			holder.tv_buy_num.setText(orders.count + "");
		}

		if (orders.title != null)
		{
			holder.tv_produce_name.setText(orders.title);
		}

		if (orders.standard != null)
		{
			holder.tv_produce_size.setText(orders.standard);
		}
		// An empty requirement string is skipped in the same way as a null one.
		if (orders.price_require != null && !"".equals(orders.price_require))
		{
			holder.tv_buyrequire.setText(orders.price_require);
		}
		if (orders.created_at != null)
		{
			holder.order_time.setText(orders.created_at);
		}
		if (orders != null)
		{
			// A new listener is attached on each bind and captures this position's order, so a
			// reused button acts on the order it now shows.
			holder.btn_receive_order.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// The transition call below casts mContext to Activity, so the adapter must be
					// built with an Activity context for the click to work.
					OrderModel orderModel = new OrderModel(mContext);
					orderModel.accept(orders.oid, SESSION.getInstance().uid);
					Intent intent = new Intent(mContext, D1_OrderActivity.class);
					intent.putExtra(D1_OrderActivity.ORDER_ID, orders.oid);
					mContext.startActivity(intent);
					((Activity) mContext).overridePendingTransition(R.anim.push_right_in,
							R.anim.push_right_out);
				}
			});
		}
		return null;
	}

	@Override
	public View createCellView()
	{
		return mInflater.inflate(R.layout.list_order_cell, null);
	}

	class ViewHolder extends BeeCellHolder
	{
		// 卖家头像
		public ImageView order_employer_avatar;
		// 卖家昵称
		public TextView order_employer_name;
		// 时间差
		public TextView order_time;

		public TextView tv_buy_city;

		// 商品名
		public TextView tv_produce_name;
		// 货品大小
		public TextView tv_produce_size;
		// 商品数量
		public TextView tv_buy_num;
		// 购买要求
		public TextView tv_buyrequire;
		// 参考价格
		public TextView tv_reference_price;
		// 到货时间
		public TextView tv_delivery_time;
		// 订单地址
		public TextView tv_employer_address;

		public Button btn_receive_order;
	}
}
