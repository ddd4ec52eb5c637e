/*
 * Shows a list of Community entries in which someone commented on or replied to the current user,
 * with one PostListItem row for each entry. The adapter keeps the entries in trendslist. getView
 * reuses a recycled row or builds a new one, then calls setData with the position to bind it. Each
 * row draws the entry's myPhotoUrl image directly. It draws the post owner's photo either from a
 * user UserManager already knows or from a fetch by client id, whose callback checks the icon's
 * tag before drawing. applyData and updateItem change trendslist and call notifyDataSetChanged, so
 * the list rebinds its visible rows.
 */
package com.velrivex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.arrownock.social.IAnSocialCallback;
import com.velrivex.controller.UserManager;
import com.velrivex.model.Community;
import com.velrivex.model.Users;
import com.velrivex.util.ImageLoaders;
import com.example.chihuoquan.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyCommentListAdapter extends BaseAdapter{
	
	 private  Context ct;
	 private static long currtime;
	 int position;
	 int type;
	
	 /**
	  * The constructor stores the caller's list itself, not a copy, so applyData and updateItem
	  * change that same list object.
	  */
	 public List<Community> trendslist = new ArrayList<Community>();
	
	public MyCommentListAdapter(Context ct, List<Community> trendslist)
	{
		currtime = System.currentTimeMillis();
		this.ct = ct;
		this.trendslist = trendslist;
	}
	/**
	 * Replaces every entry with the given ones, in their order; an empty list leaves the adapter
	 * with no rows.
	 */
	public void applyData(List<Community> msgs)
	{
		trendslist.clear();
		trendslist.addAll(msgs);
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return trendslist.size();
	}

	@Override
	public Community getItem(int position) {
		return trendslist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Views handed back for reuse were built by this getView, so the cast keeps the inflated
		// row and only setData runs again.
		PostListItem view = (PostListItem) convertView;
		if (view == null) {
			view = new PostListItem(parent.getContext());
		}
		view.setData(position);
		return view;
	}
	/**
	 * Removing and then inserting at the same index keeps the count and every other entry's
	 * position; an index outside 0 to size-1 throws from List.remove.
	 */
	public void updateItem(int index, Community post) {
		trendslist.remove(index);
		trendslist.add(index, post);
		notifyDataSetChanged();
	}
	public class PostListItem extends RelativeLayout {
		
		private View post_lin;
		private Users user;
		private TextView view_comment_rep;
		private TextView view_comment_content;
		private ImageView view_comment_user_icon;
		private ImageView view_post_icon;
		private TextView view_post_content;
		private TextView view_post_timestamp;
		
		
		public PostListItem(Context ct) {
			super(ct);
			inflate(getContext(), R.layout.view_my_comment_item, this);
			
			view_comment_rep = (TextView) findViewById(R.id.view_comment_rep);
			view_comment_content = (TextView) findViewById(R.id.view_comment_content);
			post_lin=(LinearLayout) findViewById(R.id.post_lin);
			view_comment_user_icon = (ImageView) findViewById(R.id.view_comment_user_icon);
			view_post_icon = (ImageView) findViewById(R.id.view_post_icon);
			view_post_content = (TextView) findViewById(R.id.view_post_content);
			view_post_timestamp = (TextView) findViewById(R.id.view_post_timestamp);
			
		}
		
		public void setData(final int index) {
			// The entry is read from the outer adapter's list, so the index must still be valid
			// when the row is bound.
			final Community data = trendslist.get(index);

			ImageLoaders.getInstance(ct).DisplayImage(data.myPhotoUrl, view_comment_user_icon, null,true);
			// The tag records which entry the owner icon now belongs to; the fetch callback below
			// compares against it.
			view_post_icon.setTag(data);

			// When UserManager already holds the owner by userId, the photo URL carried on the
			// entry is drawn at once; otherwise the owner is fetched by clientId.
			if (UserManager.getInstance(ct)
					.getUserByUserId(data.owner.userId) != null) {
				ImageLoaders.getInstance(ct).DisplayImage(
						data.owner.userPhotoUrl, view_post_icon, null,false);
			} else {
				UserManager.getInstance(ct).fetchUserDataByClientIdReturn(
						data.owner.clientId, new IAnSocialCallback() {

							@Override
							public void onSuccess(JSONObject jsonResponse) {
								try {
									JSONArray usersDataArray = jsonResponse
											.getJSONObject("response").getJSONArray("users");
									// parse user data
									Users user = new Users();
									// Only the first user in the response is read; an empty array
									// throws JSONException, which is caught below and leaves the
									// icon as it was.
									JSONObject object = usersDataArray.getJSONObject(0);
									user.parseJSON(object);
									PostListItem.this.user = user;
									// Only a fetched owner's photo is shown, and only while the
									// row still shows this entry (a recycled row shows another).
									if (view_post_icon.getTag() == data) {
										ImageLoaders.getInstance(ct).DisplayImage(
												user.userPhotoUrl, view_post_icon, null,false);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

							@Override
							public void onFailure(JSONObject jsonResponse) {
							}
						});
			}
			// Type "1" labels the entry as a comment and "2" as a reply, each prefixed with
			// who_do; any other type leaves the label text as it was.
			if(data.type.equals("1")){	
				view_comment_rep.setText(data.who_do+" 评论了  我");
			}else if(data.type.equals("2")){
				view_comment_rep.setText(data.who_do+" 回复了  我");
			}
			// createdAt is read as epoch milliseconds and shown in the device's time zone, so 0 on
			// a UTC device shows as "1970-01-01 00:00".
			Calendar c = Calendar.getInstance();
			c.setTimeInMillis(data.createdAt);
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			sdf.setTimeZone(TimeZone.getDefault());
			view_post_timestamp.setText(sdf.format(c.getTime()));
			view_comment_content.setText(data.commentComent);
			
			view_post_content.setText(data.post_comtent);
			post_lin.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
				}
			});
	 }
}

}
