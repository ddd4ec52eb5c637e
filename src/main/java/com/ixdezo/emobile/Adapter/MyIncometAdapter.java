/*
 * Shows money records as rows with the amount in yuan, the formatted creation time, a category
 * label and, for withdrawals only, a state label. The list given to the constructor is kept as the
 * public publicList field and is read on each getCount and getView call, so the rows follow
 * whatever that list holds. Row views are reused through an IncomeCellHolder stored in the view's
 * tag.
 */
package com.ixdezo.emobile.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ZalteZa.Utils.TimeUtil;
import com.ixdezo.emobile.Protocol.WITHDRAW_ORDER;
import com.example.chihuoquan.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class MyIncometAdapter extends BaseAdapter
{
	private Context mContext;
	public ArrayList<WITHDRAW_ORDER> publicList;
	protected ImageLoader mImageLoader = ImageLoader.getInstance();
	private LayoutInflater mInflater;

	/**
	 * The raw ArrayList must hold WITHDRAW_ORDER elements, because getView reads each entry as
	 * that type.
	 */
	public MyIncometAdapter(Context c, ArrayList orderList)
	{
		mContext = c;
		publicList = orderList;
		// Built once here so that every new row inflates without looking the inflater up again.
		mInflater = LayoutInflater.from(c);
	}

	@Override
	public int getCount()
	{
		return publicList.size();
	}

	@Override
	public Object getItem(int position)
	{
		return position;
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		IncomeCellHolder holder = null;
		if (convertView == null)
		{
			holder = new IncomeCellHolder();
			convertView = mInflater.inflate(R.layout.myincome_cell, null);
			holder.mycome_category = (TextView) convertView.findViewById(R.id.mycome_category);
			holder.myincome_money = (TextView) convertView.findViewById(R.id.myincome_money);
			holder.myincome_time = (TextView) convertView.findViewById(R.id.myincome_time);
			holder.myincome_state = (TextView) convertView.findViewById(R.id.myincome_state);
			convertView.setTag(holder);
		} else
		{
			holder = (IncomeCellHolder) convertView.getTag();
		}
		// A null entry skips all binding, so a reused row keeps the text of the record it showed
		// before.
		WITHDRAW_ORDER myincome = publicList.get(position);
		if (myincome != null)
		{
			holder.myincome_money.setText(myincome.amount + "元");
			holder.myincome_time.setText(TimeUtil.timeFormat(myincome.created_at));
			// Category codes: 6 is partner salary, 3 is commission, 0 is withdrawal, 5 is
			// recharge, 4 is income and 7 is spending. Any other code leaves the category text
			// unchanged. Only a withdrawal shows its state.
			holder.myincome_state.setVisibility(View.GONE);
			if (myincome.category == 6)
			{
				holder.mycome_category.setText("合伙人工资");
			} else if (myincome.category == 3)
			{
				holder.mycome_category.setText("提成");
			} else if (myincome.category == 0)
			{// 提现
				holder.myincome_state.setVisibility(View.VISIBLE);
				// State 1 reads as success and 0 as in progress; any other value, negatives
				// included, reads as failed.
				if (myincome.state == 1)
				{ // 提现成功
					holder.myincome_state.setText("提现成功");
				} else if (myincome.state == 0)
				{ // 提现中
					holder.myincome_state.setText("提现中");
				} else
				{ // 提现失败
					holder.myincome_state.setText("提现失败");
				}
				holder.mycome_category.setText("提现");
			} else if (myincome.category == 5)
			{ // 充值
				holder.mycome_category.setText("充值");
			} else if (myincome.category == 4)
			{ // 收入
				holder.mycome_category.setText("收入");
			} else if (myincome.category == 7)
			{ // 消费
				holder.mycome_category.setText("消费");
			}
		}
		return convertView;
	}

	public class IncomeCellHolder
	{
		TextView mycome_category;
		TextView myincome_money;
		TextView myincome_time;
		TextView myincome_state;
	}
}
