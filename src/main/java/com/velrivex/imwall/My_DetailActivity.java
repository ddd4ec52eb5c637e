/*
 * Shows the wall of posts for one user, passed in the launching intent's "user" extra. It builds a
 * WallManager limited to a set holding only that user's id and attaches it to the WallView_my.
 * Liking a post creates a Likelist record, and once that succeeds it sends an IM "like"
 * notification to the post owner. initView must run before the data setup because the manager is
 * handed to mWallView.
 */
package com.velrivex.imwall;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.velrivex.view.WallView_my;
import com.example.chihuoquan.R;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class My_DetailActivity extends Activity implements OnClickListener {
    private ImageView back;
    private TextView title;
    Users user;
    private WallView_my mWallView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_detail);
        initView();
        user = (Users) getIntent().getSerializableExtra("user");
        // If the intent carries no user, the wall view never receives a WallManager.
        if(user!=null){
        	indata(user);
        }
    }
    
    private void indata(final Users user){
    	 // The set has exactly one id, so the wall is limited to this user's posts.
    	 Set<String> friendSet = new HashSet<String>();
    	 friendSet.add(user.userId);
        WallManager mWallManager = new WallManager(this,
        		null,friendSet,1);
        mWallManager.setOnLikeListener(new WallManager.LikeCallback() {

            @Override
            public void onSuccess(final Post post,final String id) {
            	final LikelistManager LikeManager = new LikelistManager(My_DetailActivity.this);
            	// The like is recorded against the post owner's id, content and post id. The
            	// notification only goes out after this record is created successfully.
            	LikeManager.createLikeList(post.owner.userId, post.content, post.postId, null, new LikelistManager.CreateLikeListCallback() {
					
					@Override
					public void onSuccess(Likelist likelist) {
						 try {
					    		Map<String, String> cData = new HashMap<String, String>();
								cData.put("type", "like");
								cData.put("like_id", id);
								cData.put("who_do_cid", UserManager.getInstance(My_DetailActivity.this).getCurrentUser().clientId);
								cData.put("notification_alert", UserManager.getInstance(My_DetailActivity.this).getCurrentUser().userName+" 对你的帖文点赞");
								// The one-byte payload is a placeholder; the notification data
								// travels in cData, addressed to the post owner's client id.
								IMManager.getInstance(My_DetailActivity.this).getAnIM().sendBinary(post.owner.clientId, new byte[1], "send", cData);
					    	} catch (ArrownockException e) {
					    		e.printStackTrace();
					    	}	
					}
					
					@Override
					public void onFailure(String error) {
					}
				});	
            }

            @Override
            public void onFailure(Post post) {
            }

        });
        // Comment results from the wall are accepted but not acted on.
        mWallManager.setOnCommentListener(new WallManager.ConmmentCallback() {

            @Override
            public void onSuccess(JSONObject json) {
            }

            @Override
            public void onFailure(JSONObject json) {
            }
        });
        mWallView.setWallManager(mWallManager);
    }

    private void initView() {
  
        title = (TextView) this.findViewById(R.id.user_top_title);
        // The title and back icon belong to the activity_my_detail layout. The back icon's clicks
        // go to this activity's onClick.
        title.setText("我的动态");
        back = (ImageView) this.findViewById(R.id.user_view_back);
        mWallView = (WallView_my) this.findViewById(R.id.userdetail_wallView);
        back.setOnClickListener(this);
}
        

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // Only the back icon is handled; other views fall through to default with no effect.
        case R.id.user_view_back:
        	finish();
            break;
        default:
            break;
        }
    }

}
