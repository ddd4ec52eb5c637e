/*
 * Binds a list of posts to list rows, each a PostListItem showing the author's name and avatar,
 * time, text, photo grid, and comment and like counts. The adapter keeps its own postList, filled
 * by applyData, and rows read from it by position when bound. Each constructor sets either a
 * WallManager or a RoomManager; likes go through whichever is set, while deletion runs only with a
 * WallManager. Manager callbacks find the post again by id through WallManager.indexOf, replace or
 * remove it in postList, then redraw with notifyDataSetChanged. Taps on the avatar, photos, share
 * and comment buttons start other activities with the post's data as extras.
 */
package com.velrivex.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ZalteZa.view.MyDialog;
import com.ixdezo.emobile.wxapi.WXEntryActivity;
import com.velrivex.controller.RoomManager;
import com.velrivex.controller.UserManager;
import com.velrivex.controller.WallManager;
import com.velrivex.imwall.CommentActivity;
import com.velrivex.imwall.ImagePagerActivity;
import com.velrivex.imwall.User_DetailActivity;
import com.velrivex.model.Post;
import com.velrivex.model.Users;
import com.velrivex.util.ImageLoaders;
import com.velrivex.view.NoScrollGridView;
import com.example.chihuoquan.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONObject;

public class PostListAdapter_my extends BaseAdapter {

	/**
	 * Used for image loading, dialogs and starting the share and photo screens; the share handler
	 * casts it to Activity, so it must be one there.
	 */
	private Context ct;
	/**
	 * Set only by the first constructor; stays null when the adapter is built with a RoomManager,
	 * and that null decides which manager handles likes.
	 */
	private WallManager mWallManager;
	/**
	 * Set only by the second constructor.
	 */
	private RoomManager roomManager;
	private MyDialog myDialog;

	public PostListAdapter_my(Context ct, WallManager wallMngr) {
		this.ct = ct;
		this.mWallManager = wallMngr;
		// postList is created here rather than at its declaration, so both constructors must do
		// this before any row is bound.
		postList = new ArrayList<Post>();
	}

	public PostListAdapter_my(Context ct, RoomManager roomMngr) {
		this.ct = ct;
		this.roomManager = roomMngr;
		postList = new ArrayList<Post>();
	}

	/**
	 * The posts are copied into the adapter's own list after clearing it, so later changes to msgs
	 * do not reach the rows until the next call.
	 */
	public void applyData(List<Post> msgs) {
		postList.clear();
		postList.addAll(msgs);
		notifyDataSetChanged();
	}

	private List<Post> postList;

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
		PostListItem view;
		// Recycled views can be cast because this adapter only ever creates PostListItem rows.
		view = (PostListItem) convertView;
		if (convertView == null) {

			view = new PostListItem(parent.getContext());
		}

		// Binding again sets every text and listener from the post at this position, so nothing
		// from the row's previous post stays attached.
		view.setData(position);

		return view;
	}

	public class PostListItem extends RelativeLayout {
		private TextView textTime;
		private TextView textContent;
		private TextView textUserName;
		private TextView textComment;
		private TextView textLike;
		private TextView view_post_attention_text;
		private NoScrollGridView img_gridview;
		private View btnLike;
		private View btnComment;
		private View btnshare;
		private ImageView imgUserIcon;
		private LinearLayout photoContainer;
		private ImageView imageView_like;
		private Users user;
		private View del_post;

		public PostListItem(Context ct) {
			super(ct);
			inflate(getContext(), R.layout.view_post_item_my, this);
			view_post_attention_text = (TextView) findViewById(R.id.view_post_attention_text);
			img_gridview = (NoScrollGridView) findViewById(R.id.img_gridview);
			imgUserIcon = (ImageView) findViewById(R.id.view_post_user_icon);
			textUserName = (TextView) findViewById(R.id.view_post_user_name);
			textTime = (TextView) findViewById(R.id.view_post_timestamp);
			textContent = (TextView) findViewById(R.id.view_post_user_content);
			textComment = (TextView) findViewById(R.id.view_post_comment_text);
			textLike = (TextView) findViewById(R.id.view_post_like_text);
			imageView_like = (ImageView) findViewById(R.id.imageView_like);
			btnLike = findViewById(R.id.lin_like);
			btnshare = findViewById(R.id.lin_share);
			btnComment = findViewById(R.id.lin_comment);
			del_post = findViewById(R.id.del_post);
		}

		public void setData(final int index) {
			// Every listener below captures this post as it was at bind time; replies find its row
			// by its id, as rows may have moved meanwhile.
			final Post data = postList.get(index);
			setPhotos(data);
			// The display name falls back to userName when firstName is null or empty.
			if (data.owner.firstName != null
					&& !data.owner.firstName.isEmpty()) {
				textUserName.setText(data.owner.firstName);
			} else {
				textUserName.setText(data.owner.userName);
			}
			// Zero comments shows a fixed label instead of "0"; otherwise the count is shown, e.g.
			// 3 becomes "3".
			textComment
					.setText(data.commentCount == 0 ? "评论" : data.commentCount
							+ "");

			textUserName.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {

				}
			});
			ImageLoaders.getInstance(ct).DisplayImage(data.owner.userPhotoUrl,
					imgUserIcon, R.drawable.friend_default, true);
			imgUserIcon.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(v.getContext(), User_DetailActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("user", data.owner);
					intent.putExtras(bundle);
					// getContext() is the parent list's context; it is cast to Activity for the
					// transition.
					getContext().startActivity(intent);
					((Activity) getContext()).overridePendingTransition(
							R.anim.push_up_in, android.R.anim.fade_out);
				}

			});
			Calendar c = Calendar.getInstance();
			// createdAt is read as milliseconds since the epoch.
			c.setTimeInMillis(data.createdAt);
			// The time is shown in the device's default zone.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			sdf.setTimeZone(TimeZone.getDefault());
			textTime.setText(sdf.format(c.getTime()));

			// like is true when the current user already has a like on this post.
			final boolean like = data.myLike(UserManager.getInstance(ct)
					.getCurrentUser()) != null;
			textLike.setText(data.likeCount + "");
			setLikeBtnStatus(like);

			del_post.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// A new dialog is made on each tap and stored in the adapter-wide field, so
					// the button handlers below act on the most recently created dialog.
					myDialog = new MyDialog(ct, getResources().getString(
							R.string.circle_post_del));
					myDialog.show();
					myDialog.positive.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							myDialog.dismiss();
							// With only a RoomManager set, confirming just closes the dialog.
							if (mWallManager != null) {
								mWallManager.DeletPost(data.postId,
										new WallManager.ConmmentCallback() {

											@Override
											public void onSuccess(
													JSONObject response) {
												// On success the post's row, if it is still listed,
												// is removed and the list is redrawn.
												int i = WallManager.indexOf(postList, data.postId);
												if (i >= 0) {
													postList.remove(i);
												}
												System.out.println("postList个数"
														+ postList.size());
												notifyDataSetChanged();
												System.out.println("delet success 成功");
											}

											@Override
											public void onFailure(
													JSONObject response) {
												// On failure postList and the screen are left
												// unchanged.
												System.out.println("delet failure 失败");
											}

										});

							}

						}
					});
					myDialog.negative.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							myDialog.dismiss();
						}

					});
				}
			});

			btnLike.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The button stays disabled until a callback arrives, so taps while a request
					// is pending send nothing; both callbacks enable it again.
					btnLike.setEnabled(false);
					// The new state is shown at once, flipped from the like state read at bind
					// time.
					setLikeBtnStatus(!like);
					if (mWallManager != null) {
						mWallManager.triggerLikeButton(UserManager
								.getInstance(ct).getCurrentUser(), data,
								new WallManager.LikeCallback() {

									@Override
									public void onSuccess(Post post, String likeId) {
										btnLike.setEnabled(true);
										// The post returned by the manager replaces the row's
										// post; if it is no longer listed, indexOf gives -1 and
										// updateItem does nothing.
										updateItem(WallManager.indexOf(postList, data.postId), post);
									}

									@Override
									public void onFailure(Post post) {
										btnLike.setEnabled(true);
										// A failure also replaces the row with the post the
										// manager hands back, so the shown state follows the
										// manager rather than the flipped button.
										updateItem(WallManager.indexOf(postList, data.postId), post);
									}
								});
					} else {
						roomManager.triggerLikeButton(UserManager
								.getInstance(ct).getCurrentUser(), data,
								new RoomManager.LikeCallback() {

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

			btnshare.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// The share screen gets a flag marking a circle share, plus the post's id and
					// text.
					Intent i = new Intent(ct, WXEntryActivity.class);
					i.putExtra("is_sharecircle", true);
					i.putExtra("share_circle_id", data.postId);
					i.putExtra("share_content", data.content);
					ct.startActivity(i);
					((Activity) ct).overridePendingTransition(
							R.anim.push_buttom_in, R.anim.push_buttom_out);
				}
			});

			btnComment.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent i = new Intent(v.getContext(), CommentActivity.class);
					// The comment screen receives both the id and the whole post; passing data
					// this way compiles only because Post is Serializable or Parcelable.
					i.putExtra("post", data.postId);
					i.putExtra("post_data", data);
					getContext().startActivity(i);
					((Activity) getContext()).overridePendingTransition(
							R.anim.slide_in_right, android.R.anim.fade_out);
				}
			});

			// Empty or null content sets a single space, which overwrites text from a recycled row
			// while leaving its visibility as it was.
			if (data.content != null && data.content.length() > 0) {
				textContent.setVisibility(View.VISIBLE);
				textContent.setText(data.content);
			} else {
				textContent.setText(" ");
			}

		}

		private void setLikeBtnStatus(boolean bool) {
		}

		private void setPhotos(Post data) {
			if (data.photoUrls != null) {
				// photoUrls is a comma-separated list, e.g. "a.jpg,b.jpg" gives two entries; an
				// empty string is caught by the length check below and hides the grid.
				final String[] photoUrls = data.photoUrls.split(",");

				if (data.photoUrls.length() != 0) {
					img_gridview.setVisibility(View.VISIBLE);
					img_gridview
							.setAdapter(new PostNoScrollGridAdapter(ct,
									photoUrls));
					img_gridview
							.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent,
										View view, int position, long id) {
									// The URLs are copied into an ArrayList so they can go into
									// the intent as one extra.
									ArrayList<String> urls = new ArrayList<String>();
									for (int i = 0; i < photoUrls.length; i++) {
										urls.add(photoUrls[i]);
									}

									imageBrower(position, urls);
								}

							});
				} else {
					img_gridview.setVisibility(View.GONE);
				}
			} else {
				img_gridview.setVisibility(View.GONE);
			}

		}

		/**
		 * position is the tapped cell's index from 0, used as the first picture the pager shows.
		 */
		protected void imageBrower(int position, ArrayList<String> urls) {
			Intent intent = new Intent(ct, ImagePagerActivity.class);
			intent.putExtra("image_urls", urls);
			intent.putExtra("image_index", position);
			ct.startActivity(intent);
		}

	}

	/**
	 * Replaces the post in place so the row keeps its position. An index of -1 (the post is no
	 * longer listed) changes nothing.
	 */
	public void updateItem(int index, Post post) {
		if (index < 0) {
			return;
		}
		// Removing then inserting at the same index keeps the list's size and order.
		postList.remove(index);
		postList.add(index, post);
		notifyDataSetChanged();
	}

}
