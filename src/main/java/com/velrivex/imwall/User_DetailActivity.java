/*
 * Shows the wall of posts for the user passed in the "user" extra. onCreate binds the title, the
 * back button and the WallView, and when the extra is present, indata builds a WallManager from a
 * set holding that user's id and hands it to the WallView. Its like listener chains two steps:
 * after a successful like it creates a like-list entry, and once that succeeds it sends a binary
 * IM message to the post owner with the like id and an alert text.
 */
package com.velrivex.imwall;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.arrownock.exception.ArrownockException;
import com.velrivex.controller.IMManager;
import com.velrivex.controller.LikelistManager;
import com.velrivex.controller.UserManager;
import com.velrivex.controller.WallManager;
import com.velrivex.model.Likelist;
import com.velrivex.model.Post;
import com.velrivex.model.Users;
import com.velrivex.view.WallView;
import com.example.chihuoquan.R;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 用户详细信息 
 */
public class User_DetailActivity extends Activity implements View.OnClickListener{

	Users user;
	private TextView title;
	private ImageView back;
	private WallView mWallView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user__detail);
		initView();
		
		 // Read after initView so that indata can reach mWallView; without the extra, the WallView
		 // never gets a manager.
		 user = (Users)getIntent().getSerializableExtra("user");
		 if(user!=null){
			 indata(user);
		 }
	}
	
	/**
	 * 数据
	 * @param user
	 */
	private void indata(Users user) {
		Set<String> set = new HashSet<String>();
		// The one-element set holds only this user's id and is passed to WallManager along with
		// null and 1.
		set.add(user.userId);
		WallManager mWallManager = new WallManager(this,null,set,1);
	     mWallManager.setOnLikeListener(new WallManager.LikeCallback() {
			
			@Override
			public void onSuccess(final Post post,final String id) {
				final LikelistManager LikeManager = new LikelistManager(User_DetailActivity.this);
				LikeManager.createLikeList(post.owner.userId, post.content, post.postId, null, new LikelistManager.CreateLikeListCallback() {
					
					@Override
					public void onSuccess(Likelist likelist) {
						try {
							// The map carries the type, the like_id from the callback, the current
							// user's clientId and the alert text; a one-byte array is the binary
							// body sent to the post owner's clientId.
							Map<String, String> cData = new HashMap<String, String> ();
							cData.put("type", "like");
							cData.put("like_id",id);
							cData.put("who_do_cid",UserManager.getInstance(User_DetailActivity.this).getCurrentUser().clientId);
							cData.put("notification_alert", UserManager.getInstance(User_DetailActivity.this).getCurrentUser().userName+" 对你的帖文点赞");					
							IMManager.getInstance(User_DetailActivity.this).getAnIM().sendBinary(post.owner.clientId, new byte[1], "send", cData);
						} catch (ArrownockException e) {
							// An ArrownockException from getAnIM or sendBinary is only printed,
							// after the like-list entry has already been created.
							e.printStackTrace();
						}
					}
					
					@Override
					public void onFailure(String exception) {
						
					}
				});
			}
			
			@Override
			public void onFailure(Post post) {
				
			}
		});
		mWallView.setWallManager(mWallManager);

	}
	
	private void initView() {
		title = (TextView) findViewById(R.id.user_top_title);
		title.setText("Ta的圈子动态");
		back = (ImageView) findViewById(R.id.user_view_back);
		mWallView = (WallView) findViewById(R.id.userdetail_wallView);
		// The back button is routed through this activity's onClick, which calls finish for the
		// user_view_back id.
		back.setOnClickListener(this);
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.user_view_back:
			finish();
			break;
		default:
			break;
		}
	}

}
