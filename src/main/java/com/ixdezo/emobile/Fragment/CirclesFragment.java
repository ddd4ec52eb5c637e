/*
 * Builds a social wall screen and the chat sign-in behind it. onCreateView sets up the title bar,
 * reads the saved login from the "user_info" preferences and calls checkThird. checkThird looks
 * for a current user in memory, then by the stored cid, then by signing in with the stored third
 * id; once a user exists it connects the IM client, binds push and loads the wall through
 * initData. It then copies the saved app profile into the social account: the nickname, the client
 * id through UserModel, and the avatar, which a worker thread downloads and hands to handler for
 * upload. When a post on the wall is liked, initData's callbacks send a notification to the post's
 * owner.
 */
package com.ixdezo.emobile.Fragment;

import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ZalteZa.model.BusinessResponse;
import com.arrownock.exception.ArrownockException;
import com.arrownock.social.IAnSocialCallback;
import com.ixdezo.emobile.Activity.SendCircleActivity;
import com.ixdezo.emobile.Model.UserModel;
import com.ixdezo.emobile.O2OMobileAppConst;
import com.ixdezo.emobile.Protocol.USER;
import com.ixdezo.emobile.Utils.ToActivityUtil;
import com.ixdezo.emobile.View.View_image_text_imageText;
import com.velrivex.controller.IMManager;
import com.velrivex.controller.LikelistManager;
import com.velrivex.controller.UserManager;
import com.velrivex.controller.WallManager;
import com.velrivex.model.Likelist;
import com.velrivex.model.Post;
import com.velrivex.model.Users;
import com.velrivex.util.SpfHelper;
import com.velrivex.view.WallView;
import com.example.chihuoquan.R;
import com.androidquery.callback.AjaxStatus;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CirclesFragment extends Fragment implements
        BusinessResponse {

    private UserModel mUserModel;
    private SharedPreferences mShared;
    private SharedPreferences.Editor mEditor;
    /**
     * The wall built from the single wall id when initData runs with type 0.
     */
    WallManager mWallManager;
    /**
     * The wall built from the set of follower ids when initData runs with any other type.
     */
    WallManager mWallManagers;
    private View_image_text_imageText title_bar;
    private WallView listview;
    private USER mUser;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View circleLayout = inflater.inflate(R.layout.activity_circle, container, false);
        // initView already tries to load the wall; if no user is signed in yet, initData only
        // turns the refresh indicator off, and checkThird or afterLogin loads the wall again once
        // a user is known.
        initView(circleLayout);
        /**
         * 得到保存在本地的登录信息的值
         */
        mShared = getActivity().getSharedPreferences("user_info",
                Context.MODE_PRIVATE);
        mEditor = mShared.edit();

        // With this listener in place, UserModel replies, such as the one from save_cid, reach the
        // empty OnMessageResponse.
        mUserModel = new UserModel(getActivity());
        mUserModel.addResponseListener(this);
        // Must come after mShared is assigned, because checkThird reads cid, third_id and user
        // from it.
        checkThird();
        return circleLayout;
    }

    private void initView(View view) {
        title_bar = (View_image_text_imageText) view
                .findViewById(R.id.circle_title_bar);
        listview = (WallView) view.findViewById(R.id.circle_wall);
        title_bar.setTv_titleText(getString(R.string.buyer));
        title_bar.setLeftSrc(null);
        title_bar.setTv_titleText_Right("");
        // The right-hand text is set to empty so only the camera icon shows; tapping it opens
        // SendCircleActivity.
        title_bar.setTv_titleText_Right_Drawable(R.drawable.icon_camera_red);
        initData(listview, 0,
                getResources().getString(R.string.wall_id));
        title_bar.setTitleBarAllClickListener(new View_image_text_imageText.TitleBarAllClickListener() {
            @Override
            public void tv_right(View v) {
                ToActivityUtil.toNextActivity(getActivity(), SendCircleActivity.class);
            }

            @Override
            public void ib_right(View v) {

            }

            @Override
            public void ib_left(View v) {

            }
        });

    }

    /**
     * A Handler built with no arguments binds to the looper of the thread that creates the
     * fragment, so the avatar bytes posted from the download thread are handled on that thread.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // Only what == 1 is handled; obj holds the JPEG bytes of the avatar, or null when the
            // bitmap could not be fetched.
            if (msg.what == 1) {
                byte[] photo = (byte[]) msg.obj;
                // Uploads the bytes with a null name; the empty callbacks ignore both success and
                // failure.
                UserManager.getInstance(getActivity()).updateMyPhoto(
                        photo, null, new IAnSocialCallback() {

                            @Override
                            public void onSuccess(JSONObject response) {

                            }

                            @Override
                            public void onFailure(JSONObject response) {

                            }
                        });
            }

        }
    };

    /**
     * With type 0 the wall comes from the single wall id, wallId. Any other type builds it from the
     * ids of the user's followers. Without a current user nothing is loaded.
     */
    private void initData(WallView mWallView, int type, String wallId) {

        Users me = UserManager.getInstance(getActivity())
                .getCurrentUser();

        // With no signed-in user the indicator is switched off and nothing loads; otherwise it is
        // switched on while the wall fetches.
        if (me == null) {
            mWallView.setRefreshing(false);
            return;
        } else {
            mWallView.setRefreshing(true);
        }

        if (type == 0) {
            // Here the wall id is passed with a null id set, the reverse of the follower branch
            // below.
            mWallManager = new WallManager(getActivity(),
                    wallId, null, 0);

            mWallManager
                    .setOnLikeListener(new WallManager.LikeCallback() {
                        @Override
                        public void onSuccess(Post post, final String id) {

                            // A like on this wall first records a like-list entry from the owner's
                            // user id, the post text and the post id; the owner is notified only
                            // when that entry succeeds.
                            LikelistManager likeManager = new LikelistManager(
                                    getActivity());
                            likeManager.createLikeList(
                                    post.owner.userId, post.content,
                                    post.postId, null,
                                    new LikelistManager.CreateLikeListCallback() {

                                        @Override
                                        public void onSuccess(
                                                Likelist community) {
                                            try {

                                                // The notification map carries the kind "like", the
                                                // like id handed to the callback, the liker's client
                                                // id under who_do_cid, and alert text built from the
                                                // liker's user name.
                                                Map<String, String> cData = new HashMap<String, String>();
                                                cData.put("type", "like");
                                                cData.put("like_id", id);
                                                cData.put(
                                                        "who_do_cid",
                                                        UserManager
                                                                .getInstance(
                                                                        getActivity())
                                                                .getCurrentUser().clientId);
                                                cData.put(
                                                        "notification_alert",
                                                        UserManager
                                                                .getInstance(
                                                                        getActivity())
                                                                .getCurrentUser().userName
                                                                + " 对你的帖文点赞");

                                                // Sent over IM to the post owner's client id with a
                                                // one-byte zero body and the "send" label; the map
                                                // holds the like details.
                                                IMManager
                                                        .getInstance(
                                                                getActivity())
                                                        .getAnIM()
                                                        .sendBinary(
                                                                post.owner.clientId,
                                                                new byte[1],
                                                                "send",
                                                                cData);
                                            } catch (ArrownockException e) {
                                                // A failed send only prints a stack trace, and the
                                                // like-list entry already created stays in place.
                                                e.printStackTrace();
                                            }

                                        }

                                        @Override
                                        public void onFailure(
                                                String exception) {
                                        }
                                    });


                        }

                        @Override
                        public void onFailure(Post post) {
                        }

                    });

            mWallView.setWallManager(mWallManager);
        } else {
            // Any type other than 0 builds the wall from the ids of the current user's followers,
            // which are fetched asynchronously.
            UserManager.getInstance(getActivity())
                    .fetchMyFollowers(new IAnSocialCallback() {

                        @Override
                        public void onSuccess(JSONObject response) {
                            // Collecting the ids in a set keeps a follower listed twice only once.
                            Set<String> friendSet = new HashSet<String>();
                            try {
                                JSONArray followersArray = response
                                        .getJSONObject("response")
                                        .getJSONArray("followers");
                                // Each element of response.followers has to be an object with an
                                // id; a missing key throws, the exception is swallowed below, and
                                // the wall view gets no manager.
                                for (int i = 0; i < followersArray.length(); i++) {
                                    friendSet.add(
                                            ((JSONObject) followersArray
                                                    .get(i)).get("id")
                                                    .toString()
                                    );
                                }

                                // When no followers come back, the method returns before any
                                // follower wall is created or attached.
                                if (friendSet.size() == 0) {
                                    return;
                                }


                                mWallManagers = new WallManager(
                                        getActivity(), null,
                                        friendSet, 0);
                                mWallManagers
                                        .setOnLikeListener(new WallManager.LikeCallback() {
                                            @Override
                                            public void onSuccess(Post post,
                                                                  String id) {
                                                // Likes on the follower wall skip the like-list
                                                // record and notify the owner right away; the map
                                                // holds only the kind and the alert text.
                                                try {


                                                    Map<String, String> cData = new HashMap<String, String>();
                                                    cData.put("type",
                                                            "like");
                                                    cData.put(
                                                            "notification_alert",
                                                            UserManager
                                                                    .getInstance(
                                                                            getActivity())
                                                                    .getCurrentUser().userName
                                                                    + " 对你的帖文点赞");

                                                    IMManager
                                                            .getInstance(
                                                                    getActivity())
                                                            .getAnIM()
                                                            .sendBinary(
                                                                    post.owner.clientId,
                                                                    new byte[1],
                                                                    "send",
                                                                    cData);
                                                } catch (ArrownockException e) {
                                                    e.printStackTrace();
                                                }
                                            }


                                            @Override
                                            public void onFailure(Post post) {

                                            }

                                        });

                                // Reached only after every follower id parsed and the like
                                // listener was attached.
                                mWallView
                                        .setWallManager(mWallManagers);
                            } catch (Exception e) {
                            }
                        }

                        @Override
                        public void onFailure(JSONObject response) {
                        }
                    });
        }
    }


    private void checkThird() {
        if (UserManager.getInstance(getActivity())
                .getCurrentUser() == null) {
            // Looks the user up by the client id saved under cid, using "0" when nothing was
            // saved.
            UserManager.getInstance(getActivity()).setCurrentUser(
                    UserManager.getInstance(getActivity())
                            .getUserByClientId(
                                    mShared.getString("cid", "0")));

            if (UserManager.getInstance(getActivity())
                    .getCurrentUser() == null) {
                // That lookup also found nobody, so sign in with the saved third id; on success
                // afterLogin connects and loads the wall.
                autoSignIn(mShared.getString("third_id", ""));
            } else {
                // A user was restored from the stored cid: connect chat with its client id, bind
                // push and load the wall by id.
                IMManager.getInstance(getActivity()).connect(
                        UserManager.getInstance(getActivity())
                                .getCurrentUser().clientId);
                // 注册push服务
                IMManager.getInstance(getActivity()).bindAnPush();
                initData(listview, 0,
                        getResources().getString(R.string.wall_id));

            }
        } else {
            // A user is already current in this session, so the same connect, push and wall steps
            // run directly.
            IMManager.getInstance(getActivity()).connect(
                    UserManager.getInstance(getActivity())
                            .getCurrentUser().clientId);

            IMManager.getInstance(getActivity()).bindAnPush();
            initData(listview, 0,
                    getResources().getString(R.string.wall_id));

        }
        // The saved "user" entry is the app's own profile JSON, read into USER for the syncs
        // below; an empty or malformed string goes to the JSONException handler.
        String userStr = mShared.getString("user", "");
        if (userStr != null) {
            try {
                JSONObject userJson = new JSONObject(userStr);
                mUser = new USER();
                mUser.fromJson(userJson);

                // 昵称同步
                if (mUser.nickname != null
                        && UserManager.getInstance(getActivity())
                        .getCurrentUser() != null) {
                    // The nickname is written to the social profile only while that profile has no
                    // first name, so a name already set there is not overwritten.
                    if (UserManager.getInstance(getActivity())
                            .getCurrentUser().firstName == null) {
                        // updateMyPhoto with null bytes and a name updates only the name here.
                        UserManager.getInstance(getActivity())
                                .updateMyPhoto(null, mUser.nickname,
                                        new IAnSocialCallback() {
                                            @Override
                                            public void onFailure(JSONObject arg0) {

                                            }

                                            @Override
                                            public void onSuccess(JSONObject arg0) {
                                            }
                                        });
                    }
                }

                // A stored cid shorter than three characters, such as "" or "0", leads to saving
                // the current social client id through UserModel, provided that id exists.
                if (mUser.cid != null && mUser.cid.length() < 3) {
                    if (UserManager.getInstance(getActivity())
                            .getCurrentUser() != null
                            && UserManager
                            .getInstance(getActivity())
                            .getCurrentUser().clientId != null) {

                        mUserModel.save_cid(UserManager.getInstance(
                                getActivity()).getCurrentUser().clientId);
                    }
                }


                // The download starts only when the thumb value is longer than three characters
                // and a social user is current.
                if (mUser.avatar.thumb != null
                        && mUser.avatar.thumb.length() > 3) {
                    if (UserManager.getInstance(getActivity())
                            .getCurrentUser() != null) {

                        // The download runs off the main thread. The bytes come back through
                        // handler with what set to 1, and updateMyPhoto is called there.
                        new Thread() {
                            public void run() { // 开新线程下载头像

                                byte[] data = null;
                                Bitmap photo = O2OMobileAppConst
                                        .getbitmap(mUser.avatar.thumb);
                                // If the bitmap cannot be fetched, data stays null; the message is
                                // still posted, and handler then uploads null bytes.
                                if (photo != null) {
                                    data = getBitmapByte(photo);
                                }
                                Message msg = new Message();
                                msg.obj = data;
                                msg.what = 1;
                                handler.sendMessage(msg);
                            }
                        }.start();

                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 注册成功后存储相关信息
     */
    private void afterRegist(Users user, String UsernameAndPwd) {
        // Credentials are saved only when no sign-in is stored yet, and the same string is passed
        // as both the name and the password arguments.
        if (!SpfHelper.getInstance(getActivity()).hasSignIn()) {
            SpfHelper.getInstance(getActivity()).saveUserInfo(
                    UsernameAndPwd, UsernameAndPwd, user.userId,
                    user.clientId);
        }

        // Unlike afterLogin, this path does not load the wall, and it ends by saving the client id
        // through UserModel.
        IMManager.getInstance(getActivity()).connect(user.clientId);
        UserManager.getInstance(getActivity()).setCurrentUser(user);
        IMManager.getInstance(getActivity()).fetchAllRemoteTopic();
        UserManager.getInstance(getActivity()).fetchMyRemoteFriend(null);
        // 注册push服务
        IMManager.getInstance(getActivity()).bindAnPush();
        mUserModel.save_cid(user.clientId);

    }

    /**
     * 登录成功后连接服务并加载数据
     */
    private void afterLogin(Users user, String UsernameAndPwd) {

        // Runs the same connect, topic and friend fetches and push binding as afterRegist, but
        // saves no credentials or cid, and ends by loading the wall now that a current user
        // exists.
        IMManager.getInstance(getActivity()).connect(user.clientId);
        UserManager.getInstance(getActivity()).setCurrentUser(user);

        IMManager.getInstance(getActivity()).fetchAllRemoteTopic();
        UserManager.getInstance(getActivity()).fetchMyRemoteFriend(null);
        // 注册push服务
        IMManager.getInstance(getActivity()).bindAnPush();
        initData(listview, 0,
                getResources().getString(R.string.wall_id));
    }

    /**
     * 自动登陆
     *
     * @param third_id
     */
    private void autoSignIn(String third_id) {
        IAnSocialCallback callback = new IAnSocialCallback() {

            @Override
            public void onSuccess(JSONObject response) {
                try {
                    // The signed-in user sits under response.user; if that is missing, afterLogin
                    // is skipped and only a stack trace is printed.
                    JSONObject userJson = response
                            .getJSONObject("response").getJSONObject(
                                    "user");
                    Users user = new Users(userJson);
                    afterLogin(user, third_id);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(JSONObject response) {
                try {
                    // On failure the server's text is read from meta.message; if that key is
                    // absent, only a stack trace is printed.
                    response.getJSONObject("meta").getString("message");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        // third_id comes from preferences and is "" when it was never saved.
        UserManager.getInstance(getActivity()).login(third_id, callback);
    }

    public byte[] getBitmapByte(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Encodes the bitmap as JPEG at quality 100 into memory; closing a ByteArrayOutputStream
        // has no effect, so toByteArray still returns every byte written.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        try {
            out.flush();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return out.toByteArray();
    }

    /**
     * UserModel replies, such as the one from save_cid, are received here, and this screen does
     * nothing with them.
     */
    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
            throws JSONException {

    }


}
