/*
 * Shows the user's posts. Each row displays the author, time, note, the offered food's title,
 * price and address, and a strip of photos that open in PictureActivity. Every row owns a
 * TrandsModel with itself as listener. Tapping delete sends a server request, and the reply
 * removes the matching post from the shared list and redraws. The constructor keeps the caller's
 * list itself rather than a copy, so applyData and updateItem change that list as well.
 */
package com.velrivex.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ZalteZa.model.BusinessResponse;
import com.ixdezo.emobile.Model.TrandsModel;
import com.ixdezo.emobile.Protocol.TRENDS;
import com.ixdezo.emobile.View.CustomDigitalClock;
import com.velrivex.imwall.PictureActivity;
import com.velrivex.imwall.Utils;
import com.velrivex.model.Users;
import com.velrivex.util.ImageLoaders;
import com.example.chihuoquan.R;
import com.androidquery.callback.AjaxStatus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyBuyListAdapter extends BaseAdapter {

	private Context ct;
	public ArrayList<TRENDS> trendslist = new ArrayList();
	int type;
	/**
	 * Static, so it is shared by every instance. It is set at construction and on each
	 * getTimeInterval call.
	 */
	private static long currtime;

	public MyBuyListAdapter(Context ct, ArrayList trendsList) {
		currtime = System.currentTimeMillis();
		this.ct = ct;
		trendslist = trendsList;

	}

	public void applyData(List<TRENDS> msgs) {

		// If msgs is this same list, clear empties it before addAll, leaving it empty.
		trendslist.clear();
		trendslist.addAll(msgs);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return trendslist.size();
	}

	@Override
	public TRENDS getItem(int position) {
		return trendslist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row, together with its TrandsModel, is reused. The cast assumes convertView
		// came from this adapter.
		PostListItem view = (PostListItem) convertView;
		if (convertView == null) {
			view = new PostListItem(parent.getContext());
		}
		view.setData(trendslist.get(position), position);
		return view;
	}

	public void updateItem(int index, TRENDS post) {
		// Replaces the post at index in place. index must be within the list, or remove throws.
		trendslist.remove(index);
		trendslist.add(index, post);
		notifyDataSetChanged();
	}

	/**
	 * Formats the current time and parses it back, which drops milliseconds, then returns data's
	 * epoch time plus that dropped part. At 10:00:00.750 with data at 10:05:00, the difference is
	 * 300000 and currtime exceeds curDate by 750, so the result is data's epoch millis + 750.
	 * Unparseable input returns 0.
	 */
	public static long getTimeInterval(String data) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		long interval = 0;
		try {
			Date curDate = dateFormat.parse(dateFormat.format(new Date()));
			Date beginDate = dateFormat.parse(data);
			currtime = System.currentTimeMillis();
			interval = (beginDate.getTime() - curDate.getTime()) + currtime;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return interval;

	}

	/**
	 * Each row owns its model and is that model's only listener, so a delete reply reaches just
	 * the row that sent it.
	 */
	public class PostListItem extends RelativeLayout implements BusinessResponse {

		private ImageView imgUserIcon;
		private TextView textUserName;
		private TextView textTime;
		private TextView textContent;
		private TextView tv_delete;
		private LinearLayout photoContainer;
		private RelativeLayout lin_share;
		private LinearLayout lin_time;
		private TextView product_text_name, product_text_price,
				product_text_adress, product_text_introduce;
		CustomDigitalClock remainTime;
		private View product_lin;

		private TrandsModel trandsModel;
		private Users user;
		/** The id of the post of this row's last delete; its reply removes that post wherever it stands. */
		private int deleting;

		public PostListItem(Context ct) {
			super(ct);

			inflate(getContext(), R.layout.view_my_buy_item, this);

			trandsModel = new TrandsModel(ct);
			trandsModel.addResponseListener(this);

			lin_time = (LinearLayout) findViewById(R.id.lin_time);

			product_text_name = (TextView) findViewById(R.id.product_text_name);
			product_text_price = (TextView) findViewById(R.id.product_text_price);
			product_text_adress = (TextView) findViewById(R.id.product_text_adress);
			product_text_introduce = (TextView) findViewById(R.id.product_text_introduce);
			remainTime = (CustomDigitalClock) findViewById(R.id.remainTime); //倒计时
			product_lin = (LinearLayout) findViewById(R.id.product_lin);

			photoContainer = (LinearLayout) findViewById(R.id.view_post_scrollView);
			imgUserIcon = (ImageView) findViewById(R.id.view_post_user_icon);
			textUserName = (TextView) findViewById(R.id.view_post_user_name);
			textTime = (TextView) findViewById(R.id.view_post_timestamp);
			textContent = (TextView) findViewById(R.id.view_post_user_content);
			tv_delete = (TextView) findViewById(R.id.tv_delete);
			lin_share = (RelativeLayout) findViewById(R.id.lin_share);

		}

		/**
		 * Shows the post at index: its author, time and text, the food it offers, and its photos;
		 * "删除" deletes it on the server, and the reply takes its row away.
		 */
		public void setData(final TRENDS data, final int index) {
			ImageLoaders.getInstance(ct).DisplayImage(data.user.avatar.thumb, imgUserIcon,
					R.drawable.friend_default, true);
			textUserName.setText(data.user.nickname);
			textTime.setText(data.create_at);
			textContent.setText(data.note);
			product_text_name.setText(data.title);
			// The price is shown followed by the yuan unit.
			product_text_price.setText(data.price + " 元");
			product_text_adress.setText(data.address);
			setPhotos(data);
			// A new listener is set on each bind, so a recycled row deletes the post it shows now,
			// not one it showed before.
			tv_delete.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The id is recorded before the request so the reply knows which post to drop.
					deleting = data.id;
					trandsModel.deleteMyTrands(data.id);
				}
			});
		}

		/**
		 * Rows are recycled, so old photos are removed first. The strip is hidden when there are
		 * no pictures. Otherwise it holds a 12-wide left spacer, photos 156 wide with a left
		 * margin of 4, and a 16-wide right spacer, all passed through Utils.dp2Px.
		 */
		private void setPhotos(final TRENDS data) {
			photoContainer.removeAllViews();
			photoContainer.setVisibility(View.GONE);
			if (data.pics == null || data.pics.size() == 0) {
				return;
			}
			photoContainer.setVisibility(View.VISIBLE);
			View marginLeft = new View(ct);
			photoContainer.addView(marginLeft, new LinearLayout.LayoutParams(Utils
					.dp2Px(ct, 12), LayoutParams.MATCH_PARENT));

			for (int i = 0; i < data.pics.size(); i++) {
				final ImageView imgPhoto = new ImageView(ct);
				imgPhoto.setScaleType(ImageView.ScaleType.CENTER_CROP);
				LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(Utils
						.dp2Px(ct, 156), LayoutParams.MATCH_PARENT);
				llp.leftMargin = Utils.dp2Px(ct, 4); // 每个图片的左间距
				photoContainer.addView(imgPhoto, llp);
				// Each photo captures its own index, so a tap opens that picture's path.
				final int index = i;
				imgPhoto.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getContext(),
								PictureActivity.class);
						intent.putExtra("url", data.pics.get(index).path.toString());
						getContext().startActivity(intent);
						((Activity) getContext()).overridePendingTransition(
								R.anim.push_up_in, android.R.anim.fade_out);
					}
				});
				ImageLoaders.getInstance(ct).DisplayImage(
						data.pics.get(i).path.toString(), imgPhoto, null, false);

			}

			View marginRight = new View(ct);
			photoContainer.addView(marginRight,
					new LinearLayout.LayoutParams(Utils.dp2Px(ct, 16),
							LayoutParams.MATCH_PARENT));
		}


		// 当网络请求接口成功
		@Override
		public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
				throws JSONException {
			// Only replies to the delete endpoint are handled; other responses are ignored.
			if (url.endsWith("/trends/deltrend")) {

				// Found by its id: the list may have been loaded again since the row was bound.
				for (int i = 0; i < trendslist.size(); i++) {
					if (trendslist.get(i).id == deleting) {
						trendslist.remove(i);
						break;
					}
				}
				// Runs even when no post matched, for example when a reload already dropped it.
				notifyDataSetChanged();
			}
		}

	}

}
