/*
 * Shows posts as rows that display author, time, text, a photo grid and comment and like counts.
 * The rows also start follow, like, share, comment and detail actions. The adapter is built over
 * either a WallManager or a RoomManager and keeps its own postList, which applyData refills and
 * updateItem patches in place. getView reuses or creates a PostListItem, and setData binds it to
 * the post at that position, resetting per-row state such as the photo grid and follow button
 * because rows are recycled. Like replies come back through the chosen manager and are written
 * into postList by post id; notifyDataSetChanged then rebinds the visible rows.
 */
package com.velrivex.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ZalteZa.model.BusinessResponse;
import com.ixdezo.emobile.wxapi.WXEntryActivity;
import com.velrivex.controller.RoomManager;
import com.velrivex.controller.UserManager;
import com.velrivex.controller.WallManager;
import com.velrivex.imwall.CommentActivity;
import com.velrivex.imwall.ImagePagerActivity;
import com.velrivex.imwall.Post_DetailActivity;
import com.velrivex.imwall.User_DetailActivity;
import com.velrivex.model.Post;
import com.velrivex.model.Users;
import com.velrivex.util.ImageLoaders;
import com.velrivex.view.NoScrollGridView;
import com.example.chihuoquan.R;
import com.androidquery.callback.AjaxStatus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Suppresses lint's API-level check for calls used in the rows, such as setBackground and the
 * relative compound-drawable setters.
 */
@SuppressLint("NewApi")
public class PostListAdapter extends BaseAdapter {

	private Context ct;
	private Dialog mActionDialog;
	/**
	 * Only the field passed to the constructor that ran is set; the like button uses mWallManager
	 * when it is non-null and roomManager otherwise.
	 */
	private RoomManager roomManager;
	private WallManager mWallManager;

	public PostListAdapter(Context ct, WallManager wallMngr) {
		this.ct = ct;
		mWallManager = wallMngr;

		postList = new ArrayList<Post>();
	}
	

	public PostListAdapter(Context ct, RoomManager roomMngr) {
		this.ct = ct;
		roomManager = roomMngr;

		postList = new ArrayList<Post>();
	}

	/**
	 * Created empty by each constructor and owned by the adapter; applyData copies entries in, so
	 * no caller's list is held.
	 */
	private List<Post> postList;

	/**
	 * Entries are copied into postList, so later changes to msgs do not show until applyData runs
	 * again.
	 */
	public void applyData(List<Post> msgs) {
		postList.clear();
		postList.addAll(msgs);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return postList.size();
	}

	@Override
	public Post getItem(int position) {
		return postList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Views given back for reuse were built here, so the cast keeps the inflated row and its
		// looked-up children, and only setData runs again.
		PostListItem view = (PostListItem) convertView;
		if (view == null) {
			view = new PostListItem(parent.getContext());
		}
		view.setData(position);
		return view;
	}

	/**
	 * Like callbacks pass the index their post has when the reply arrives; the post at that index
	 * is replaced and the list rebound. -1, a post no longer listed, changes nothing.
	 */
	public void updateItem(int index, Post post) {
		if (index < 0) {
			return;
		}
		// Any index other than -1 must be below getCount(), since List.remove throws otherwise.
		postList.remove(index);
		postList.add(index, post);
		notifyDataSetChanged();
	}

	/**
	 * One post row; it implements BusinessResponse, but its handler below has an empty body.
	 */
	public class PostListItem extends RelativeLayout implements
			BusinessResponse {

		private ImageView imgUserIcon;
		private TextView textUserName, textTime, textContent, textComment,
				textLike;
		private View btnLike, btnshare, btnComment;

		private Users user;
		private TextView view_post_attention_text;
		private RelativeLayout attention;

		private NoScrollGridView img_gridview;
		

		public PostListItem(Context ct) {
			super(ct);
			
			inflate(getContext(), R.layout.view_post_item, this);

			view_post_attention_text = (TextView) findViewById(R.id.view_post_attention_text);
			img_gridview = (NoScrollGridView) findViewById(R.id.img_gridview);//加载9宫格;

			imgUserIcon = (ImageView) findViewById(R.id.view_post_user_icon);
			textUserName = (TextView) findViewById(R.id.view_post_user_name);
			textTime = (TextView) findViewById(R.id.view_post_timestamp);
			textContent = (TextView) findViewById(R.id.view_post_user_content);
			textComment = (TextView) findViewById(R.id.view_post_comment_text);
			textLike = (TextView) findViewById(R.id.view_post_like_text);

			btnLike = findViewById(R.id.lin_like);
			btnshare = findViewById(R.id.lin_share);
			btnComment = findViewById(R.id.lin_comment);

			attention = (RelativeLayout) findViewById(R.id.attention);

		}

		public void setData(final int index) {

			// The post is read from postList at bind time; the listeners below capture this same
			// object, not the index.
			final Post data = postList.get(index);
			
			 setPhotos(data);

			// firstName is shown when it is set and non-empty; a null or "" firstName falls back
			// to userName.
			if (data.owner.firstName != null && !data.owner.firstName.isEmpty()) {
				textUserName.setText(data.owner.firstName);
			} else {
				textUserName.setText(data.owner.userName);
			}
			// A zero count shows the plain comment label instead of a number; 3 comments show "3".
			textComment.setText(data.commentCount == 0 ? "评论"
					: data.commentCount + "");
			textUserName.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
				}
			});
			
			
			ImageLoaders.getInstance(ct).DisplayImage(data.owner.userPhotoUrl,
					imgUserIcon, R.drawable.friend_default,true);
			// The row's context comes from the list's parent in getView, and the cast to Activity
			// below needs that context to be an Activity.
			imgUserIcon.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					Intent intent = new Intent();
					intent.setClass(v.getContext(), User_DetailActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("user", data.owner);
					intent.putExtras(bundle);
					getContext().startActivity(intent);
					((Activity) getContext()).overridePendingTransition(
							R.anim.push_up_in, android.R.anim.fade_out);
				}
			});

			// createdAt is epoch milliseconds shown in the device zone, for example 0 on a UTC
			// device gives "1970-01-01 00:00".
			Calendar c = Calendar.getInstance();
			c.setTimeInMillis(data.createdAt);
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			sdf.setTimeZone(TimeZone.getDefault());
			textTime.setText(sdf.format(c.getTime()));

			// The current user counts as having liked the post when myLike returns an entry for
			// them. Because this is computed at each bind, the rebind after updateItem sets the
			// icon from the returned post.
			final boolean like = data.myLike(UserManager.getInstance(ct)
					.getCurrentUser()) != null;
			// Same rule as comments: 0 likes show the plain like label, 12 show "12".
			textLike.setText(data.likeCount == 0 ? "赞" : data.likeCount + "");
			setLikeBtnStatus(like);

			// A recycled row may show a follow of another author, so it starts unfollowed again.
			attention.setEnabled(true);
			attention.setBackgroundResource(R.color.them_color);
			view_post_attention_text.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
			view_post_attention_text.setTextColor(ct.getResources().getColor(R.color.white));
			view_post_attention_text.setText(R.string.pay_attention_to_him);
			attention.setOnClickListener(new View.OnClickListener() {
				@SuppressLint("NewApi")
				@Override
				public void onClick(View view) {

					// The button is disabled and relabelled before any request, so further taps
					// cannot start a second follow while the first is pending.
					attention.setEnabled(false);
					view_post_attention_text.setText(getResources().getString(
							R.string.circle_has_attention));

					UserManager.getInstance(view.getContext())
							.fetchSIngleUserDataByUserId(data.owner.userId,
									new UserManager.FetchSingleUserCallback() {

										@Override
										public void onFinish(Users user) {

											// A failed user lookup shows a toast and puts the
											// button back into its enabled, unfollowed state.
											if (user == null) {
												Toast.makeText(
														ct,
														getResources()
																.getString(
																		R.string.circle_attention_failure),
														1000).show();
												attention.setEnabled(true);
												view_post_attention_text.setText(getResources().getString(
														R.string.pay_attention_to_him));
												return;
											}

											Users me = UserManager.getInstance(
													ct).getCurrentUser();
											// The follow is made by adding the looked-up owner as
											// a friend of the current user.
											UserManager.getInstance(ct)
													.addFriend(me, user,new UserManager.AddFriendCallback() {
														
														@Override
														public void onFinish(boolean isOK) {
															// On success the button takes the grey look and icon
															// and stays disabled; on failure it is re-enabled
															// with white text and the follow label.
															if (isOK) {
																Drawable contentImg = ct
																		.getResources()
																		.getDrawable(
																				R.drawable.quxiaoguanzhu_xhdpi);
																view_post_attention_text.setCompoundDrawablesRelativeWithIntrinsicBounds(
																		contentImg,
																		null,
																		null,
																		null);
																view_post_attention_text
																		.setTextColor(ct
																				.getResources()
																				.getColor(R.color.no10));
																attention
																		.setBackground(ct
																				.getResources()
																				.getDrawable(
																						R.drawable.shape_grey2));
															} else {
																attention
																		.setEnabled(true);
																view_post_attention_text
																		.setTextColor(ct
																				.getResources()
																				.getColor(R.color.white));
																view_post_attention_text
																		.setText(getResources()
																				.getString(
																						R.string.pay_attention_to_him));
															}
															
														}
													});
											
										}
									});
				
				}
			});

			// like
			btnLike.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The button is disabled and its icon flipped at once from the like value
					// taken at bind time; the reply then settles the real state.
					btnLike.setEnabled(false);
					setLikeBtnStatus(!like);
					if(mWallManager!=null){
					mWallManager.triggerLikeButton(UserManager.getInstance(ct)
							.getCurrentUser(), data,new WallManager.LikeCallback() {
								
								@Override
								public void onSuccess(Post post, String likeId) {
									btnLike.setEnabled(true);
									
									// The index is looked up again by postId because postList may
									// have been refilled while the request ran; updateItem ignores
									// -1. The RoomManager branch uses the same lookup.
									updateItem(WallManager.indexOf(postList, data.postId), post);
									
								}
								
								@Override
								public void onFailure(Post post) {
									btnLike.setEnabled(true);
									updateItem(WallManager.indexOf(postList, data.postId), post);
								}
							});
					}else{
					roomManager.triggerLikeButton(UserManager.getInstance(ct)
							.getCurrentUser(), data,new RoomManager.LikeCallback() {
								
								@Override
								public void onSuccess(Post post) {
									btnLike.setEnabled(true);
									
									updateItem(WallManager.indexOf(postList, data.postId), post);
									
								}
								
								@Override
								public void onFailure(Post post) {
									btnLike.setEnabled(true);
									updateItem(WallManager.indexOf(postList, data.postId), post);
								}
							});
				}
				}
			});
			
			
			btnshare.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Share hands WXEntryActivity the text, post id and raw comma-separated photo
					// URL string; ct must be an Activity for the transition cast below.
					Intent i = new Intent(ct, WXEntryActivity.class);
					i.putExtra("is_sharecircle", true);
					i.putExtra("share_content", data.content);
					i.putExtra("share_circle_id",data.postId);
					i.putExtra("share_content_pic", data.photoUrls);
					ct.startActivity(i);
					((Activity) ct).overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
				}
			});
			

			// comment
			btnComment.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The comment screen gets both the post id and the whole serialized post.
					Intent i = new Intent(v.getContext(), CommentActivity.class);
					Bundle b = new Bundle();
					b.putString("post", data.postId);
					b.putSerializable("post_data", data);
					i.putExtras(b);
					getContext().startActivity(i);
					((Activity) getContext()).overridePendingTransition(
							R.anim.slide_in_right, android.R.anim.fade_out);
				}
			});

			// The text view is shown only when content is non-null and non-empty.
			if (data.content != null && data.content.length() > 0) {
				textContent.setVisibility(View.VISIBLE);
				textContent.setText(data.content);
			} else {
				// Missing or empty content is shown as a single space rather than left blank.
				textContent.setText(" ");
			}
			textContent.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// Tapping the text opens the detail screen with only the post id.
					Intent i = new Intent(v.getContext(),
							Post_DetailActivity.class);
					Bundle b = new Bundle();
					b.putString("post", data.postId);
					i.putExtras(b);
					getContext().startActivity(i);
					((Activity) getContext()).overridePendingTransition(
							R.anim.slide_in_right, android.R.anim.fade_out);

				}
			});

		}

		/**
		 * Puts the liked or unliked drawable at the start of the like count text.
		 */
		private void setLikeBtnStatus(boolean likeStatus) {
			if (likeStatus) {
				Drawable  iconLike = ct.getResources().getDrawable(R.drawable.yizan_xhdpi);
				textLike.setCompoundDrawablesRelativeWithIntrinsicBounds(iconLike, null, null, null);
				
			} else {
				Drawable  iconLike = ct.getResources().getDrawable(R.drawable.zan_xhdpi);
				textLike.setCompoundDrawablesRelativeWithIntrinsicBounds(iconLike, null, null, null);
			}
		}

		private void setPhotos(Post data) {

			// A null photoUrls hides the grid. Otherwise the string is split on commas, so
			// "a.jpg,b.jpg" gives two cells.
			if (data.photoUrls != null) {
				final String[] photoUrls = data.photoUrls.split(",");
	
				// An empty string hides the grid. The split above is not used in that case.
				if (data.photoUrls.length() != 0) {
					// recycled rows may have hidden the grid before
					img_gridview.setVisibility(View.VISIBLE);
							
					// A new grid adapter is built on every bind, so a recycled row never keeps
					// another post's photos.
					img_gridview.setAdapter(new PostNoScrollGridAdapter(ct, photoUrls));
					
					img_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
								
							// A tap on the second of two photos passes position 1 together with
							// both URLs, so the pager can open at that photo and page through the
							// rest.
							ArrayList<String> urls = new ArrayList<String>();
							for(int i=0; i<photoUrls.length; i++)
								urls.add(photoUrls[i]);
								
							imageBrower(position, urls);
								
						
						}

					});
				}else{
					img_gridview.setVisibility(View.GONE);
				}
				
			}else{
				img_gridview.setVisibility(View.GONE);
			}

		}
		
		 /**
		  * Opens the full-screen pager with the URL list and the tapped index as extras.
		  */
		 protected void imageBrower(int position, ArrayList<String> urls) {
	            Intent intent = new Intent(ct, ImagePagerActivity.class);
	            intent.putExtra("image_urls", urls);
	            intent.putExtra("image_index", position);
	            ct.startActivity(intent);
	        }

		/**
		 * Required by BusinessResponse; the body does nothing with the reply.
		 */
		@Override
		public void OnMessageResponse(String url, JSONObject jo,
				AjaxStatus status) throws JSONException {
		}


	}

}
