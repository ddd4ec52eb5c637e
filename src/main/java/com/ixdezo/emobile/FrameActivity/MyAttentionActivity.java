/*
 * Shows the users returned by UserManager.fetchWasFollowers and lets each one be removed through a
 * confirmed deleteFriend call. onCreate opens the user_info preferences before loading, because
 * the fetch callback writes the number of returned users there under attention. The fetched list
 * object is shared with the inner adapter, so an unfollow also removes the user from users_list
 * and refreshes the rows. Pull refresh and load-more are turned off, and their listener methods
 * are empty.
 */
package com.ixdezo.emobile.FrameActivity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.view.MyDialog;
import com.ZalteZa.view.RoundedWebImageView;
import com.arrownock.social.IAnSocialCallback;
import com.ixdezo.emobile.O2OMobile;
import com.ixdezo.emobile.Utils.ToastUtils;
import com.velrivex.controller.UserManager;
import com.velrivex.imwall.BaseActivity;
import com.velrivex.model.Users;
import com.example.chihuoquan.R;
import com.external.maxwin.view.IXListViewListener;
import com.external.maxwin.view.XListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyAttentionActivity extends BaseActivity implements IXListViewListener{

	private ImageView top_view_back;
	private XListView lv_attention;
    public SharedPreferences shared;
    public SharedPreferences.Editor editor;
    private List<Users> users_list = new ArrayList<Users>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_attentions);

        // shared and editor must exist before initData, since the success callback commits through
        // editor.
        shared = getSharedPreferences("user_info", MODE_PRIVATE);
        editor = shared.edit();

		initView();
		initEvent();
        initData();

	}

    private void initData() {
        // Runs once per onCreate and appends to users_list without clearing it.
        UserManager.getInstance(this).fetchWasFollowers(new IAnSocialCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                // Any exception while parsing response.friends or binding the adapter is caught
                // and dropped. Users parsed before it stay in users_list, but no adapter is set.
                try {
                    JSONObject jsonObject=result.getJSONObject("response");
                    JSONArray jsonArrays=jsonObject.getJSONArray("friends");
                    for (int i=0;i < jsonArrays.length();i++){
                        // Each friends entry is turned into Users by its JSON constructor.
                        JSONObject jo= (JSONObject) jsonArrays.get(i);
                        Users users=new Users(jo);
                        users_list.add(users);
                    }
                    // Stores the count as text, so three friends give "3". Later unfollows shrink
                    // the list but don't rewrite this value.
                    editor.putString("attention", String.valueOf(users_list.size()));
                    editor.commit();

                    attentionAdapter adapter=new attentionAdapter(users_list);
                    lv_attention.setAdapter(adapter);

                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(JSONObject result) {

            }
        });
    }

    private void initView() {
		top_view_back = (ImageView) findViewById(R.id.top_view_back);
		TextView top_view_title = (TextView)findViewById(R.id.top_view_title);
		top_view_title.setText(getString(R.string.my_attention));
		lv_attention = (XListView) findViewById(R.id.lv_attention);
        // With both pulls disabled, gestures never reach the empty onRefresh and onLoadMore.
        lv_attention.setPullRefreshEnable(false);
        lv_attention.setPullLoadEnable(false);
    }

	private void initEvent() {
		top_view_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
        // Registered with id 0, but both callbacks are empty.
        lv_attention.setXListViewListener(this,0);

    }

    @Override
    public void onRefresh(int id) {
    }

    @Override
    public void onLoadMore(int id) {
    }

    /**
     * Renders one row per Users in lists, with avatar, first name and an unfollow button. lists is
     * the activity's users_list object, not a copy.
     */
    class attentionAdapter extends BaseAdapter{
        private  List<Users> lists ;
        protected ImageLoader mImageLoader = ImageLoader.getInstance();

        public attentionAdapter(List<Users> users_list) {
            this.lists = users_list;
        }

        @Override
        public int getCount() {
            // getCount follows lists, so after a removal and notifyDataSetChanged the list shows
            // one row fewer.
            return lists.size();
        }

        @Override
        public Object getItem(int position) {
            // getItem returns the position itself, not the Users, so callers read lists directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are inflated once and reused, with a ViewHolder kept as the view tag so
            // findViewById isn't repeated.
            if(convertView==null){
                holder = new ViewHolder();
                convertView= LayoutInflater.from(MyAttentionActivity.this).inflate(R.layout.activity_my_attentions_item,null);
                holder.mAvatar = (RoundedWebImageView) convertView.findViewById(R.id.iv_avarta);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_attention);
                holder.ly_attention_item = (LinearLayout) convertView.findViewById(R.id.ly_attention_item);
                holder.btn_cancle = (Button) convertView.findViewById(R.id.btn_cancle_attention);

                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }

            // A user with no photo URL gets the no-avatar drawable, which also replaces a reused
            // row's old image.
            if(lists.get(position).userPhotoUrl != null){
                mImageLoader.displayImage(lists.get(position).userPhotoUrl,holder.mAvatar, O2OMobile.options_head);
            }else{
                holder.mAvatar.setImageResource(R.drawable.e8_profile_no_avatar);
            }

            // The empty click listener makes the row take taps without doing anything.
            holder.ly_attention_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            holder.tv_name.setText(lists.get(position).firstName);
            // The listener is set again on each bind, so it captures the position this row was
            // last bound to.
            holder.btn_cancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final MyDialog dialog = new MyDialog(MyAttentionActivity.this,"是否要取消关注该用户？");
                    dialog.show();
                    // Button labels are set after show, replacing whatever MyDialog puts there.
                    dialog.positive.setText(R.string.confirm);
                    dialog.negative.setText(R.string.cancel);
                    dialog.positive.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 取消关注选中的用户
                            final Users followed = lists.get(position);
                            // The followed user is looked up again in UserManager by userId and
                            // passed with the current user to deleteFriend.
                            Users cu = UserManager.getInstance(MyAttentionActivity.this).getUserByUserId(followed.userId);
                            Users u = UserManager.getInstance(MyAttentionActivity.this).getCurrentUser();
                            UserManager.getInstance(MyAttentionActivity.this).deleteFriend(u, cu, new UserManager.AddFriendCallback() {
                                @Override
                                public void onFinish(boolean isOK) {
                                    // The row is removed only when deleteFriend reports success; a
                                    // failure changes nothing and shows no message. The user is
                                    // removed, wherever earlier removals have moved its row.
                                    if(isOK){
                                        lists.remove(followed);
                                        notifyDataSetChanged();

                                        ToastUtils.showShort("取消关注成功");
                                    }
                                }
                            });
                            // The dialog closes right away, and the deleteFriend result arrives
                            // later through onFinish.
                            dialog.dismiss();
                        }
                    });

                    dialog.negative.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                }
            });

            return convertView;
        }

        class ViewHolder{
            RoundedWebImageView mAvatar;
            TextView tv_name;
            LinearLayout ly_attention_item;
            Button btn_cancle;
        }
    }
}
