/*
 * Feeds the main food list. Each row shows the poster's avatar, nickname and brief, a
 * gender-styled tag, the first food picture, title, time, price, distance, comment and like
 * counts, and a rating out of five. A row builds its own FoodModel once and listens to it. setData
 * rebinds every view and the like listener for whatever item the recycled row now shows. Tapping
 * the like icon sends addLike or delLike and flips is_praise at once. The icon itself changes only
 * when OnMessageResponse hears back from the matching endpoint.
 */
package com.ixdezo.emobile.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ZalteZa.Utils.Utils;
import com.ZalteZa.model.BusinessResponse;
import com.ixdezo.emobile.Model.FoodModel;
import com.ixdezo.emobile.Protocol.FOODS;
import com.ixdezo.emobile.View.CustomDigitalClock;
import com.velrivex.model.Users;
import com.velrivex.util.ImageLoaders;
import com.velrivex.view.NoScrollGridView;
import com.example.chihuoquan.R;
import com.androidquery.callback.AjaxStatus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class Adapter_Main extends BaseAdapter {

	public ArrayList<FOODS> trendslist = new ArrayList<FOODS>();
	private Context ct;
	private static long currtime;

	/**
	 * Keeps the caller's list itself, so applyData's clear and addAll also change that list.
	 */
	public Adapter_Main(Context c, ArrayList data) {
		ct = c;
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
		// Recycled views must be PostListItem rows; a new row is created only when none is
		// offered.
		PostListItem view = (PostListItem) convertView;
		if (convertView == null) {
			view = new PostListItem(parent.getContext());
		}
		view.setData(position);
		return view;
	}

	public class PostListItem extends RelativeLayout implements BusinessResponse {

		CustomDigitalClock remainTime;

		/**
		 * One model per row view, kept across rebinds, so a like response is handled by the row
		 * whose model sent it.
		 */
		private FoodModel trandsModel;

		private TextView tv_label;
		private ImageView iv_parse;

		private View attention;
		private View contact;
		private TextView tv_good_comment;

		private View btnHelpmebuy;

		private RelativeLayout relativeLayout1;
		private LinearLayout lin_time;

		private View product_lin;
		private ImageView iv_content;
		private View btnLike;
		private ImageView imageView_like;

		private NoScrollGridView img_gridview;
		private View lin_share;
		private Users user;

		private TextView tv_title;
		private TextView tv_time;
		private TextView tv_price;
		private TextView tv_location;
		private TextView tv_comment_num;
		private TextView tv_like_num;
		private ImageView iv_safe;

		private ImageView iv_icon;
		private TextView user_name;
		private TextView tv_age;
		private ImageView iv_vip;

		public PostListItem(Context context) {
			super(context);
			inflate(getContext(), R.layout.lv_item_main, this);
			trandsModel = new FoodModel(context);
			trandsModel.addResponseListener(this);

			iv_content = (ImageView) findViewById(R.id.iv_content);
			tv_label = (TextView) findViewById(R.id.tv_type);
			iv_icon = (ImageView) findViewById(R.id.iv_icon);
			iv_vip = (ImageView) findViewById(R.id.iv_vip);
			user_name = (TextView) findViewById(R.id.user_name);
			iv_parse = (ImageView) findViewById(R.id.iv_parse);
			tv_age = (TextView) findViewById(R.id.tv_age);
			tv_good_comment = (TextView) findViewById(R.id.tv_good_comment);
			tv_title = (TextView) findViewById(R.id.tv_title);
			tv_time = (TextView) findViewById(R.id.tv_time);
			tv_price = (TextView) findViewById(R.id.tv_price);
			tv_location = (TextView) findViewById(R.id.tv_location);
			tv_comment_num = (TextView) findViewById(R.id.tv_comment_num);
			tv_like_num = (TextView) findViewById(R.id.tv_like_num);
		}

		public void setData(final int index) {
			final FOODS data = trendslist.get(index);

			user_name.setText(data.user.nickname);
			ImageLoaders.getInstance(ct).DisplayImage(data.user.avatar.thumb, iv_icon, R.drawable.friend_default, true);
			// With no pictures, iv_content shows the placeholder, not the image a recycled row showed before.
			if (data.pics.size() > 0) {
				ImageLoaders.getInstance(ct).DisplayImage(data.pics.get(0).path, iv_content, R.drawable.food_test1, false);
			} else {
				ImageLoaders.getInstance(ct).DisplayImage(null, iv_content, R.drawable.food_test1, false);
			}
			// Only gender 2 (the server's female) gets the girl icon and colour; any other value gets the boy style.
			if (data.user.gender == 2) {
				Drawable drawable = ct.getResources().getDrawable(R.drawable.gril_icon);
				tv_age.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);
				tv_age.setBackgroundResource(R.color.them_girl);
			} else {
				Drawable drawable = ct.getResources().getDrawable(R.drawable.boy_icon);
				tv_age.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);
				tv_age.setBackgroundResource(R.color.them_boy);
			}
			// Sets the icon from the stored flag on every bind, so a recycled row does not keep
			// the previous item's like state.
			if (data.is_praise == 1) {
				iv_parse.setImageResource(R.drawable.xiangchi_yitianjia_xhdpi);
			} else {
				iv_parse.setImageResource(R.drawable.xiangchi_xhdpi);
			}
			// The listener is replaced on each bind and closes over this bind's data, so a tap
			// acts on the item currently shown.
			iv_parse.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The flag flips before the server answers, so a second tap before the reply
					// sends the opposite request.
					if (data.is_praise == 1) {
						trandsModel.delLike(String.valueOf(data.id));
						data.is_praise = 0;
					} else {
						trandsModel.addLike(String.valueOf(data.id));
						data.is_praise = 1;
					}
				}
			});
			// tv_age carries user.brief as its text; only its icon and colour depend on gender.
			tv_age.setText(data.user.brief);

			tv_title.setText(data.title);
			tv_time.setText(data.time);
			tv_price.setText(data.price + " 元");
			// The unknown-distance text passes through unchanged. Anything else goes through
			// changeKm and gets a Km suffix, e.g. "1500" becomes "1.50Km".
			tv_location.setText(data.distance.equals("未知") ? data.distance : changeKm(data.distance) + "Km");
			tv_comment_num.setText(data.comment_num + " 位吃货点评");
			tv_like_num.setText(data.praise + " 位吃货想吃");

			// comment_goodrate is read as a fraction and scaled to five, e.g. "0.9" gives 4.5,
			// shown as "4.5 ". A non-numeric value throws NumberFormatException.
			Float rank = Float.parseFloat(data.user.comment_goodrate) * 5;
			tv_good_comment.setText(String.valueOf(rank) + " ");
			System.out.println("rank" + rank);
		}

		/**
		 * Returns the unknown-distance text when Utils.isNumber rejects the input. Otherwise it
		 * divides the metres by 1000 and formats the result to two decimals in the default locale,
		 * e.g. "2500" gives "2.50".
		 */
		public String changeKm(String distant) {
			String dis = "未知";
			if (Utils.isNumber(distant)) {
				Double f = Double.parseDouble(distant) / 1000;
				dis = String.format("%.2f", f);
			} else {
				return dis;
			}
			return dis;
		}

		/**
		 * The icon follows which endpoint answered, matched by URL suffix; a response from any
		 * other endpoint leaves the row unchanged.
		 */
		@Override
		public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
			if (url.endsWith("/foods/add-praise")) {
				iv_parse.setImageResource(R.drawable.xiangchi_yitianjia_xhdpi);
			} else if (url.endsWith("/foods/del-praise")) {
				iv_parse.setImageResource(R.drawable.xiangchi_xhdpi);
			}
		}
	}

	/**
	 * Swaps the entry at index in place by removing and then inserting, leaving other positions
	 * unchanged; an out-of-range index throws.
	 */
	public void updateItem(int index, FOODS post) {
		trendslist.remove(index);
		trendslist.add(index, post);
		notifyDataSetChanged();
	}

}
