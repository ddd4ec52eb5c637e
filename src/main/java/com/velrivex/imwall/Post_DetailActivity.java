/*
 * Shows one post, named by the "post" intent extra, with its author, time, text, photo grid, liker
 * avatars and comments. onCreate builds the manager, binds views in initView and then runs
 * initData. initData loads the post through either the local or the remote lookup, depending on
 * isHaveLocal. It then fills the header through initPostData and the avatar strip through
 * setLikerPhotos. Comments come from getLocalComment and then fetchRemoteComment, and each success
 * passes its list to the adapter and resizes the list. Header views open the author's profile, the
 * share screen, the comment screen or the image pager, and the follow button chains a user lookup
 * with addFriend.
 */
package com.velrivex.imwall;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdezo.emobile.wxapi.WXEntryActivity;
import com.velrivex.adapter.CommentListAdapter;
import com.velrivex.adapter.PostNoScrollGridAdapter;
import com.velrivex.controller.SocialManager;
import com.velrivex.controller.UserManager;
import com.velrivex.controller.WallManager;
import com.velrivex.model.Comments;
import com.velrivex.model.Like;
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

/**
 * 图文详细界面
 */
@SuppressLint("NewApi")
public class Post_DetailActivity extends Activity implements View.OnClickListener{

	/**
	 * Created in onCreate with this activity and the arguments null, null and 1; initData uses it
	 * for both the post lookup and the likes lookup.
	 */
	private WallManager mWallManager;
	private TextView view_post_attention_text,textUserName,textTime,textContent,textComment,textLike;
	private View btnLike,btnshare,btnComment,attention;
	private ImageView imgUserIcon;
	private NoScrollGridView img_gridview;
	private LinearLayout photoContainer;
	private ListView mListView; 
	private CommentListAdapter mCommentListAdapter;
	/**
	 * Taken from the "post" extra and also keys the likes and comment lookups; it stays null when
	 * the extra is absent, and then initData loads nothing.
	 */
	String post_id;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_post_detail);
		// Must come before initData, whose callbacks use this manager; initView must also run
		// first, since those callbacks write into the views and the adapter that it creates.
		mWallManager = new WallManager(this, null, null, 1);
		initView();
		initData();
	}
	private void initData(){
		if(getIntent().hasExtra("post")){
			post_id = getIntent().getStringExtra("post");
		}
		if(post_id!=null){
			// Both branches hand the first post of the result to initPostData and then read likes
			// with getLocalLikesByPost, so only the source of the post differs.
			if(mWallManager.isHaveLocal(post_id)){
				mWallManager.getLocalPostsById(post_id, new WallManager.FetchPostsCallback() {
					
					@Override
					public void onFinish(List<Post> data) {
						// Only the first element of the returned list is shown; the likes request
						// is started only after the header has been filled from it.
						initPostData(data.get(0));
						mWallManager.getLocalLikesByPost(post_id, new WallManager.LikesCallback() {
							
							@Override
							public void onSuccess(List<Like> data) {
								setLikerPhotos(data);
							}
							
							@Override
							public void onFailure(String errorMsg) {
								
							}
						});
					}
					
					@Override
					public void onFailure(String errorMsg) {
						
					}
				});
			}else{
				mWallManager.fetchRemotePostsById(post_id, new WallManager.FetchPostsCallback() {
					
					@Override
					public void onFinish(List<Post> data) {
						initPostData(data.get(0));
						mWallManager.getLocalLikesByPost(post_id, new WallManager.LikesCallback() {
							
							@Override
							public void onSuccess(List<Like> data) {
								setLikerPhotos(data);
							}
							
							@Override
							public void onFailure(String errorMsg) {
								
							}
						});
					}
					
					@Override
					public void onFailure(String errorMsg) {
						
					}
				});
			}

			// Called after the post request is started rather than from its callbacks, so comments
			// load whether or not either post callback succeeds.
			initCommentData();  //读取评论表
		}
	}
	
	
	
	/**
	 * 点赞头像
	 * @param data
	 */
	private void setLikerPhotos(List<Like> data) {
		System.out.println("data_like"+data);
		// Clearing first makes a repeated call rebuild the strip instead of appending to it; an
		// empty list leaves the strip cleared and hidden.
		photoContainer.removeAllViews();
		photoContainer.setVisibility(View.GONE);
		if (data.size() > 0) {
			photoContainer.setVisibility(View.VISIBLE);
			View leftMargin = new View(this);
			// Layout is a 2-unit left spacer, then 35 wide plus a 4 left margin per avatar, then a
			// 5-unit right spacer. For 3 likes that gives 2 + 3*(35+4) + 5 = 124 before
			// Utils.dp2Px.
			photoContainer.addView(leftMargin, new LinearLayout.LayoutParams(Utils.dp2Px(this, 2), LinearLayout.LayoutParams.MATCH_PARENT));
			// One avatar view is added per like, in list order, between the two spacer views.
			for (int i = 0; i < data.size(); i++) {
				ImageView imgPhoto = new ImageView(this);
				imgPhoto.setScaleType(ImageView.ScaleType.CENTER_CROP);
				LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(Utils.dp2Px(this, 35), LinearLayout.LayoutParams.MATCH_PARENT);
				llp.leftMargin = Utils.dp2Px(this, 4);
				photoContainer.addView(imgPhoto, llp);
				imgPhoto.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View p) {
					}
				});
				System.out.println("头像地址"+data.get(i).owner.userPhotoUrl);
				// Each avatar uses the like owner's photo URL, with friend_default passed as the
				// placeholder resource.
				ImageLoaders.getInstance(this).DisplayImage(data.get(i).owner.userPhotoUrl, 
						imgPhoto, R.drawable.friend_default, true);
			}
			View rightMargin = new View(this);
			photoContainer.addView(rightMargin, new LinearLayout.LayoutParams(Utils.dp2Px(this, 5), LinearLayout.LayoutParams.MATCH_PARENT));
		}
	}
	/**
	 * 获取评论内列表
	 */
	private void initCommentData() {
		// The local request is started before the remote one; each successful callback passes its
		// list to applyData and remeasures the list.
		fillLocalData();
		SocialManager.fetchRemoteComment(this, post_id, new SocialManager.FetchCommentCallback() {
			
			@Override
			public void onSuccess(List<Comments> data) {
				mCommentListAdapter.applyData(data);
				// The height must be recomputed after every data change because the list is given
				// a fixed pixel height derived from its rows.
				setListViewHeightBasedOnChildren(mListView);
			}
			
			@Override
			public void onFailure() {
			}
		});
	}
	private void fillLocalData() {
		SocialManager.getLocalComment(post_id, new SocialManager.FetchCommentCallback() {
			
			@Override
			public void onSuccess(List<Comments> data) {
				mCommentListAdapter.applyData(data);
				setListViewHeightBasedOnChildren(mListView);
			}
			
			@Override
			public void onFailure() {
			}
		});
		
	}
	
	/**
	 * 初始化获取帖子详情
	 * @param data
	 */
	private void initPostData(final Post data) {
		setPhoto(data);	
		// The display name prefers firstName when it is non-null and non-empty, and otherwise
		// falls back to userName.
		if (data.owner.firstName != null && !data.owner.firstName.isEmpty()) {
			textUserName.setText(data.owner.firstName);
		} else {
			textUserName.setText(data.owner.userName);
		}
		if(data.commentCount!=0){
			textComment.setText(String.valueOf(data.commentCount));  //评论数量
		}else {
			textComment.setText("0"); 
		}
		textUserName.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
		ImageLoaders.getInstance(this).DisplayImage(data.owner.userPhotoUrl, imgUserIcon, R.drawable.friend_default, true);
		imgUserIcon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View p) {  
				// 用户的详细信息
				Intent intent = new Intent();
				// The whole owner object travels as the Serializable "user" extra, which
				// User_DetailActivity reads back in its onCreate.
				intent.setClass(p.getContext(), User_DetailActivity.class);
				Bundle bundle=new Bundle(); 
				bundle.putSerializable("user", data.owner);
				intent.putExtras(bundle); 
				startActivity(intent);
				overridePendingTransition(R.anim.push_up_in, android.R.anim.fade_out);		
			}
		});
		// createdAt is treated as epoch milliseconds and shown in the device time zone.
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(data.createdAt);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		sdf.setTimeZone(TimeZone.getDefault());
		textTime.setText(sdf.format(c.getTime()));
		// hasLiked is true when myLike returns non-null for the current user; it only picks the
		// like icon, while the label shows likeCount as stored.
		boolean hasLiked = (data.myLike(UserManager.getInstance(this).getCurrentUser()) != null);
		textLike.setText(String.valueOf(data.likeCount));  //点赞数量
		setLikeBtnStatus(hasLiked);  //点赞按钮状态
		
		attention.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {  
				// The button is disabled and relabelled before any request starts, so further taps
				// are ignored meanwhile; each failure path re-enables it and restores the
				// pay_attention_to_him text.
				attention.setEnabled(false);
				view_post_attention_text.setText(getResources().getString(R.string.circle_has_attention));
				
				UserManager.getInstance(v.getContext()).fetchSIngleUserDataByUserId(data.owner.userId, new UserManager.FetchSingleUserCallback() {
					
					@Override
					public void onFinish(Users toUser) {
						// A null user from the lookup counts as failure, and addFriend is not
						// attempted.
						if(toUser==null){
							Toast.makeText(Post_DetailActivity.this, getResources().getString(R.string.circle_attention_failure), 1000).show();
							attention.setEnabled(true);
							view_post_attention_text.setText(getResources().getString(R.string.pay_attention_to_him));
						}else{
							Users currentuser = UserManager.getInstance(Post_DetailActivity.this).getCurrentUser();
							UserManager.getInstance(Post_DetailActivity.this).addFriend(currentuser, toUser, new UserManager.AddFriendCallback() {
								
								@Override
								public void onFinish(boolean isOK) {
									// On success the button stays disabled and switches to the
									// grey background, the no10 text colour and the quxiaoguanzhu
									// icon.
									if(isOK){//关注成功
										Drawable drawable= getResources().getDrawable(R.drawable.quxiaoguanzhu_xhdpi);
										view_post_attention_text.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null); 
										view_post_attention_text.setTextColor(getResources().getColor(R.color.no10));
										attention.setBackground(getResources().getDrawable(R.drawable.shape_grey2));
									}else {
										attention.setEnabled(true);
										view_post_attention_text.setTextColor(getResources().getColor(R.color.white));
										view_post_attention_text.setText(getResources().getString(R.string.pay_attention_to_him));
									}
									
								}
							});
						}
					}
					
				});
			}
		});
		btnLike.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View p) {  
				
			}
		});
		btnshare.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The share screen receives the post text, the post id and the raw comma-separated
				// photoUrls string rather than the split array.
				Intent intent = new Intent(Post_DetailActivity.this, WXEntryActivity.class);
				intent.putExtra("is_sharecircle", true);
				intent.putExtra("share_content", data.content); 
				intent.putExtra("share_circle_id", data.postId); 
				intent.putExtra("share_content_pic", data.photoUrls); 
				startActivity(intent);
				overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
			}
		});
		btnComment.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				//跳进去作评论
				Intent i = new Intent(v.getContext(), CommentActivity.class);
				Bundle b = new Bundle();
				// CommentActivity receives both the post id and the serialized Post object.
				b.putString("post", data.postId);
				b.putSerializable("post_data", data);
				i.putExtras(b);
				startActivity(i);
				overridePendingTransition(R.anim.slide_in_right,android.R.anim.fade_out);  //界面滑动
			}
		});
		
		// Null or empty content sets a single space instead of hiding the view; non-empty content
		// also forces the view visible.
		if(data.content!=null&&data.content.length()>0){
			textContent.setVisibility(View.VISIBLE);
			textContent.setText(data.content);
		}else{
			textContent.setText(" ");
		}
			
	}
	/**
	 * 图片
	 * @param data
	 */
	private void setPhoto(final Post data) {
		if (data.photoUrls != null)
		{
			// Splitting "a,b" gives two URLs, while an empty string gives a one-element array
			// holding ""; the check below tests the string's length, so an empty string hides the
			// grid instead of building an adapter over that array.
			final String[] photoUrls = data.photoUrls.split(",");
			if (data.photoUrls.length() != 0){
				img_gridview.setAdapter(new PostNoScrollGridAdapter(Post_DetailActivity.this, photoUrls));
				img_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// A fresh list is copied from the split array on each tap and passed along
						// with the tapped grid position.
						ArrayList<String> urls = new ArrayList<String>();
						for (int i = 0; i < photoUrls.length; i++) {
							urls.add(photoUrls[i]);
						}
						imageBrower(position, urls);// 跳进去看图片
					}
				});
			}
			else
				img_gridview.setVisibility(View.GONE);
		}
		else
			img_gridview.setVisibility(View.GONE);
		
	}
	protected void imageBrower(int position, ArrayList<String> urls) {
		//图片详情
		Intent intent = new Intent(Post_DetailActivity.this, ImagePagerActivity.class); 
		// ImagePagerActivity receives the URL list as "image_urls" and the tapped position as
		// "image_index".
		intent.putExtra("image_urls", urls); 
		intent.putExtra("image_index", position); 
		startActivity(intent); 

	}
	/**
	 * 点赞后改变状态
	 * @param liked
	 */
	private void setLikeBtnStatus(boolean liked) {
		// Only the leading compound drawable changes; the count text set by initPostData is left
		// untouched.
		if (liked) {
			Drawable drawable= getResources().getDrawable(R.drawable.yizan_xhdpi);
			textLike.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null); 
		} else {
			Drawable drawable= getResources().getDrawable(R.drawable.zan_xhdpi);
			textLike.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null); 
		}
	}	
	
	
	private void initView() {
		ImageView top_view_back = (ImageView) findViewById(R.id.top_view_back);
		top_view_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView textView = (TextView) findViewById(R.id.top_view_title);
		textView.setText("动态详情");
		photoContainer = (LinearLayout) findViewById(R.id.view_post_scrollView);
		// Hidden until setLikerPhotos receives at least one like.
		photoContainer.setVisibility(View.GONE);
		view_post_attention_text = (TextView)findViewById(R.id.view_post_attention_text);
		img_gridview = (NoScrollGridView) findViewById(R.id.img_gridview);
		imgUserIcon = (ImageView) findViewById(R.id.view_post_user_icon);
		textUserName = (TextView) findViewById(R.id.view_post_user_name);
		textTime = (TextView) findViewById(R.id.view_post_timestamp);
		textContent = (TextView) findViewById(R.id.view_post_user_content);		
		textComment = (TextView) findViewById(R.id.view_post_comment_text);
		textLike = (TextView) findViewById(R.id.view_post_like_text);
		btnLike = findViewById(R.id.lin_like);
		btnshare = findViewById(R.id.lin_share);
		btnComment = findViewById(R.id.lin_comment);
		attention = findViewById(R.id.attention);
		mListView = (ListView) findViewById(R.id.comment_listview);
		mCommentListAdapter = new CommentListAdapter(this);
		mListView.setAdapter(mCommentListAdapter);
		// Called while the adapter is still empty, so with zero rows the height is 0 + divider *
		// max(0, -1) = 0; the comment callbacks recompute it once data arrives.
		setListViewHeightBasedOnChildren(mListView);
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
		
		}
	/**
	 * Sizes the list so that every row shows at once, by measuring each item view with unspecified
	 * constraints and adding the dividers between rows. For example, rows of 60, 80 and 70 pixels
	 * with a 2-pixel divider give 210 + 2 * 2 = 214.
	 */
	public void setListViewHeightBasedOnChildren(ListView listView) {
		// Guards against calls made before initView has created the adapter.
		if(mCommentListAdapter!=null){
		    int totalHeight = 0;
		    for (int i = 0; i < mCommentListAdapter.getCount(); i++) {
		        // mCommentListAdapter.getCount()返回数据项的数目
		        View listItem = mCommentListAdapter.getView(i, null, listView);
		        // 计算子项View 的宽高
		        listItem.measure(0, 0);
		        // 统计所有子项的总高度
		        totalHeight += listItem.getMeasuredHeight();
		    }
		    ViewGroup.LayoutParams params = listView.getLayoutParams();
		    // Math.max keeps the divider count at zero for an empty adapter, so no rows give a
		    // height of 0 rather than minus one divider.
		    params.height = totalHeight + (listView.getDividerHeight() * Math.max(0, mCommentListAdapter.getCount() - 1));
		 // listView.getDividerHeight()获取子项间分隔符占用的高度
		 // params.height最后得到整个ListView完整显示需要的高度
		    listView.setLayoutParams(params);
		}

	}
}
