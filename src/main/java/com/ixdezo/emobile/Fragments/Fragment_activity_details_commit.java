/*
 * Shows the wall of posts for one user, whose client id arrives in the "key" argument, and turns a
 * successful like into an instant message to the post's author. onCreateView inflates the layout
 * and injects it, then initView looks the user up through UserManager, builds a WallManager
 * limited to that one user id and hands it to the WallView_ta. The like callback first records the
 * like through LikelistManager, and only when that succeeds does it send the message through
 * IMManager.
 */
package com.ixdezo.emobile.Fragments;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.arrownock.exception.ArrownockException;
import com.velrivex.controller.IMManager;
import com.velrivex.controller.LikelistManager;
import com.velrivex.controller.UserManager;
import com.velrivex.controller.WallManager;
import com.velrivex.model.Likelist;
import com.velrivex.model.Post;
import com.velrivex.model.Users;
import com.velrivex.view.WallView_ta;
import com.example.chihuoquan.R;
import com.lidroid.xutils.ViewUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The framework android.app.Fragment needs API 11, which lint would flag below that minimum SDK.
 */
@SuppressLint("NewApi")
public class Fragment_activity_details_commit extends Fragment{

	private Context context;
	private View view;
	
	private WallView_ta mWallView;
	
	String cid;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_activity_details_commit, container,false);//关联布局
		
		ViewUtils.inject(this, view);//注入view和事件
		
		context = this.getActivity();
		
		// The fragment must be created with arguments holding "key"; without any arguments
		// getArguments() returns null and this line throws.
		cid = this.getArguments().getString("key");
		
		mWallView = (WallView_ta) view.findViewById(R.id.userdetail_wallView);
		initView();
		
		return view;
	}
	
    private void initView(){
        //create wall
        Set<String> friendSet=new HashSet<String>();
        // Needs a known user for cid, because a null result would throw on the next line.
        Users user = UserManager.getInstance(context).getUserByClientId(cid);
        friendSet.add(user.userId);
        WallManager wallManager = new WallManager(context,null,friendSet,1);
        wallManager.setOnLikeListener(new WallManager.LikeCallback(){
            @Override
            public void onSuccess(final Post post,final String id) {
                LikelistManager likeManager = new LikelistManager(Fragment_activity_details_commit.this.getActivity());
                likeManager.createLikeList(post.owner.userId, post.content, post.postId, null, new LikelistManager.CreateLikeListCallback() {

                    @Override
                    public void onFailure(String exception) {

                    }
                    @Override
                    public void onSuccess(Likelist community) {  
                        try{
                            Map<String, String> cData = new HashMap<String, String>();
                            cData.put("type", "like");
                            cData.put("like_id", id);
                            cData.put("who_do_cid", UserManager.getInstance(Fragment_activity_details_commit.this.getActivity()).getCurrentUser().clientId);
                            cData.put("notification_alert", UserManager.getInstance(Fragment_activity_details_commit.this.getActivity()).getCurrentUser().userName+" 对你的帖文点赞");
                            // The payload is a one-byte array, and the receiver reads the meaning
                            // from cData, whose like_id comes from the wall callback's id. A
                            // thrown ArrownockException is caught here, so the like stays recorded
                            // even when sending fails.
                            IMManager.getInstance(Fragment_activity_details_commit.this.getActivity()).getAnIM().sendBinary(post.owner.clientId, new byte[1],
                                    "send", cData);
                        }catch(ArrownockException e){
                            e.printStackTrace();
                        }
                    }

                });

            }

            @Override
            public void onFailure(Post post) {

            }
        });
        mWallView.setWallManager(wallManager);
    }
}
