/*
 * Feeds a ListView with a list of FOODS, one row per item. Each row shows the title, bookable
 * state, time, price, comment and like counts, and a delete button. Delete opens a confirmation
 * dialog, then sends a FoodModel delMenu request. The model's response reaches a row's
 * OnMessageResponse, which shows a toast and removes the entry at currentposition. The adapter,
 * its rows and the dialog callbacks share trendslist, trandsModel and currentposition, so
 * currentposition must be set before the request whose response reads it.
 */
package com.ixdezo.emobile.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ZalteZa.model.BusinessResponse;
import com.ZalteZa.view.MyDialog;
import com.ixdezo.emobile.Model.FoodModel;
import com.ixdezo.emobile.Protocol.FOODS;
import com.ixdezo.emobile.Utils.ToastUtils;
import com.example.chihuoquan.R;
import com.androidquery.callback.AjaxStatus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Adapter_Food_DaChu extends BaseAdapter {

	public ArrayList<FOODS> trendslist = new ArrayList<FOODS>();
	private Context ct;
	private static long currtime;
	/**
	 * Outer field reassigned by every PostListItem constructor. Delete clicks from any row
	 * therefore go through the model built by the most recently created row, and its response
	 * reaches that row.
	 */
	private FoodModel trandsModel;
	/**
	 * Index captured when a delete is confirmed and read back when the response arrives, to know
	 * which entry to remove.
	 */
	private int currentposition;

	public Adapter_Food_DaChu(Context c, ArrayList data) {
		ct = c;
		// Keeps the caller's list itself, not a copy, so applyData, updateItem and DelItem change
		// that list too.
		trendslist = data;
	}

	public void applyData(List<FOODS> msgs) {
		trendslist.clear();
		trendslist.addAll(msgs);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return trendslist.size();
	}

	@Override
	public FOODS getItem(int position) {
		return trendslist.get(position);
	}

	@Override
	public long getItemId(int item) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled views are assumed to be PostListItem rows. A new row, with its own FoodModel,
		// is built only when none is offered.
		PostListItem view = (PostListItem) convertView;
		if (convertView == null) {
			view = new PostListItem(parent.getContext());
		}
		view.setData(position);
		return view;
	}

	public class PostListItem extends RelativeLayout implements BusinessResponse {

		TextView tv_name = null;
		TextView tv_state = null;
		TextView tv_time = null;
		TextView tv_price = null;
		TextView tv_comment = null;
		TextView tv_like = null;
		TextView tv_del = null;

		public PostListItem(Context context) {
			super(context);
			inflate(getContext(), R.layout.lv_item_create_meal_main, this);

			tv_name = (TextView) findViewById(R.id.tv_name);
			tv_state = (TextView) findViewById(R.id.tv_state);
			tv_time = (TextView) findViewById(R.id.tv_time);
			tv_price = (TextView) findViewById(R.id.tv_price);
			tv_comment = (TextView) findViewById(R.id.tv_comment);
			tv_like = (TextView) findViewById(R.id.tv_like);
			tv_del = (TextView) findViewById(R.id.tv_del);

			trandsModel = new FoodModel(context);
			trandsModel.addResponseListener(this);
		}

		public void setData(final int index) {
			final FOODS data = trendslist.get(index);
			tv_name.setText(data.title);
			// Only is_book 1 gets the bookable label; any other value reads as not bookable.
			if (data.is_book == 1) {
				tv_state.setText("可预订");
			} else {
				tv_state.setText("不可订");
			}
			tv_time.setText(data.time);
			tv_price.setText(data.price + " 元");
			tv_comment.setText(data.comment_num + "位评论");
			tv_like.setText(data.praise + "位想吃");

			tv_del.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					final MyDialog dialog = new MyDialog(ct, "是否要删除该美食？");
					dialog.show();
					dialog.positive.setText(R.string.confirm);
					dialog.negative.setText(R.string.cancel);
					dialog.positive.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							currentposition = index;
							// Reads the id from the list when the dialog is confirmed, using the
							// index this row was bound with.
							trandsModel.delMenu(String.valueOf(trendslist.get(index).id));
							dialog.dismiss();
						}
					});
					dialog.negative.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
				}
			});
		}

		@Override
		public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
			ToastUtils.showShort("操作成功");
			DelItem(currentposition);
		}
	}

	/**
	 * Removing and then inserting at the same index swaps the entry in place, so the other rows
	 * keep their positions.
	 */
	public void updateItem(int index, FOODS myCircle) {
		trendslist.remove(index);
		trendslist.add(index, myCircle);
		notifyDataSetChanged();
	}

	/**
	 * Removes by position and refreshes the list; an index outside the list throws
	 * IndexOutOfBoundsException.
	 */
	public void DelItem(int index) {
		trendslist.remove(index);
		notifyDataSetChanged();
	}

}
