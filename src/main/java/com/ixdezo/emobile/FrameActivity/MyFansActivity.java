/*
 * Lists the users who follow the current user. On create, it fetches followers through UserManager
 * and turns each entry of response.followers into a Users object. It then stores the follower
 * count under "fans" in the user_info preferences and gives the list to FansAdapter, which binds
 * one avatar and first name per row. A failure callback or a parse error leaves the screen with no
 * adapter set.
 */
package com.ixdezo.emobile.FrameActivity;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ZalteZa.view.RoundedWebImageView;
import com.arrownock.social.IAnSocialCallback;
import com.ixdezo.emobile.O2OMobile;
import com.velrivex.controller.UserManager;
import com.velrivex.imwall.BaseActivity;
import com.velrivex.model.Users;
import com.example.chihuoquan.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * 显示粉丝列表
 */
public class MyFansActivity extends BaseActivity {
	public SharedPreferences shared;
	public Editor editor;
	private ImageView top_view_back;
	private ListView list_fans;
	private List<Users> users_list = new ArrayList<Users>();
	FansAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_fans);
		// The editor is kept in a field so the asynchronous success callback can write the
		// follower count.
		shared=getSharedPreferences("user_info", Context.MODE_PRIVATE);
		editor=shared.edit();
		initView();
		initEvent();
		// initView must run first because the success callback uses list_fans.
		initData();
	}

	private void initData() {
		UserManager.getInstance(MyFansActivity.this).fetchMyFollowers(
				new IAnSocialCallback() {
					@Override
					public void onSuccess(JSONObject response) {
						// 解析数据
						System.out.println("被关注的用户数据followed" + response);
						try {
							JSONObject jsonObject1;

							JSONArray jsonarray = response.getJSONObject(
									"response").getJSONArray("followers");

							// users_list starts empty and this only runs once, from onCreate, so
							// it ends up holding exactly the returned followers in server order.
							for (int i = 0; i < jsonarray.length(); i++) {
								jsonObject1 = (JSONObject) jsonarray.get(i);
								// 保存到数组中
								Users user = new Users(jsonObject1);
								users_list.add(user);
							}
							// The count is saved as text, so three followers are stored as "3".
							editor.putString("fans", String.valueOf(users_list.size()));
							editor.commit();
							// The adapter wraps users_list directly and is created only after
							// parsing finishes, so rows appear all at once.
							adapter = new FansAdapter(users_list);
							System.out.println("adapter个数+" + adapter.getCount());
							list_fans.setVisibility(View.VISIBLE);
							list_fans.setAdapter(adapter);
						} catch (Exception e) {
						}
					}

					@Override
					public void onFailure(JSONObject arg0) {

					}

				});
	}

	private void initView() {
		top_view_back = (ImageView) findViewById(R.id.top_view_back);
		TextView tv_title = (TextView) findViewById(R.id.top_view_title);
		tv_title.setText("粉丝");
		list_fans = (ListView) findViewById(R.id.lv_fans);
	}

	private void initEvent() {
		top_view_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				MyFansActivity.this.finish();
			}
		});

	}

	class FansAdapter extends BaseAdapter {
		protected ImageLoader mImageLoader = ImageLoader.getInstance();
		private List<Users> lists;

		public FansAdapter(List<Users> lists) {
			super();
			this.lists = lists;
		}

		@Override
		public int getCount() {
			return lists.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the index, not the Users object; getView reads lists directly, so nothing
			// depends on this value.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder = null;
			System.out.println("getView");
			// New rows are inflated once and their child views cached in a ViewHolder tag;
			// recycled rows reuse that tag instead of calling findViewById again.
			if (convertView == null) {
				System.out.println("getView+convertView");
				holder = new ViewHolder();
				convertView = LayoutInflater.from(MyFansActivity.this).inflate(
						R.layout.activity_my_attentions_item, null);
				holder.mAvatar = (RoundedWebImageView) convertView
						.findViewById(R.id.iv_avarta);
				holder.tv_name = (TextView) convertView
						.findViewById(R.id.tv_attention);
				holder.ly_attention_item = (LinearLayout) convertView
						.findViewById(R.id.ly_attention_item);
				holder.btn_cancle = (Button) convertView
						.findViewById(R.id.btn_cancle_attention);
				holder.ly_attention_item
						.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {

							}
						});
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// 复用的视图也要绑定当前行的数据
			if (lists.get(position).userPhotoUrl != null) {
				mImageLoader.displayImage(
						lists.get(position).userPhotoUrl, holder.mAvatar,
						O2OMobile.options_head);
			} else {
				// Setting the placeholder explicitly stops a recycled row from keeping the
				// previous user's avatar when this user has no photo URL.
				holder.mAvatar
						.setImageResource(R.drawable.e8_profile_no_avatar);
			}
			holder.tv_name.setText(lists.get(position).firstName);
			return convertView;
		}

		/**
		 * btn_cancle and ly_attention_item are looked up for each new row, but getView binds no
		 * data to them.
		 */
		class ViewHolder {
			RoundedWebImageView mAvatar;
			TextView tv_name;
			Button btn_cancle;
			LinearLayout ly_attention_item;
		}
	}
}
