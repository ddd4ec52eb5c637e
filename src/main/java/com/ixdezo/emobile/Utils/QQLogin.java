/*
 * Signs a user in through the Tencent QQ SDK, then fetches the QQ user profile and reports the
 * result through a QQLoginListener. A single shared instance keeps the Tencent and QQAuth objects
 * created by login, which getOpenId and onActivityResult then use. login starts the SDK sign-in
 * only when the Tencent session is not valid. After a successful sign-in, or when a session
 * already exists, it calls getQQUserInfo, whose response is passed to onSuccess.
 */
package com.ixdezo.emobile.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQAuth;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

public class QQLogin {
    private final String mAppid;
    private QQAuth mQQAuth;
    private Tencent mTencent;
    /**
     * Message strings for callers to show; nothing in this class displays them.
     */
    public static final String MSG_SUCCESS = "QQ登录成功！";
    public static final String MSG_CANCEL = "您已取消QQ登录！";
    public static final String MSG_ERROR = "QQ登录出错，请重试！";
    public static final String MSG_LOGIN = "登录中，请稍等...";
    public static final String TITLE_LOGIN = "用QQ账号登录";

    private static QQLogin instance = null;

    public interface QQLoginListener {
        void onSuccess(Object json);

        void onError();

        void onCancel();
    }

    public static synchronized QQLogin getInstance() {
        if (instance == null) {
            instance = new QQLogin();
        }
        return instance;
    }

    private QQLogin() {
        mAppid = "YOUR_QQ_APP_ID";
    }

    /**
     * Forwards the host activity's result to mTencent; before any login call mTencent is null and
     * the result is dropped.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mTencent != null) {
            mTencent.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Returns an empty string on any exception, including when login has not yet created mQQAuth.
     */
    public String getOpenId() {
        try {
            return mQQAuth.getQQToken().getOpenId();
        } catch (Exception e) {
            return "";
        }
    }

    public void login(final Activity activity, final QQLoginListener listener) {

        if (activity != null) {
            final Context ctxContext = activity.getApplicationContext();
            // Both SDK objects are recreated on every call with the same app id, replacing those
            // from earlier logins.
            mTencent = Tencent.createInstance(mAppid, activity);
            mQQAuth = QQAuth.createInstance(mAppid, ctxContext);

            if (mTencent != null && !mTencent.isSessionValid()) {
                System.out.println("开始登陆" + mTencent.isSessionValid());
                mTencent.login(activity, "all", new IUiListener() {

                    @Override
                    public void onError(UiError uiError) {
                        System.out.println("登录错误信息：" + uiError);
                        if (listener != null) {
                            listener.onError();
                        }
                    }

                    @Override
                    public void onComplete(Object jsonObj) {
                        System.out.println("登录成功：" + jsonObj);
                        // A toast is shown here before the profile request; the listener hears
                        // nothing until getQQUserInfo answers.
                        Toast.makeText(ctxContext,"登录成功", 2000).show();
                        getQQUserInfo(activity, listener);
                    }

                    @Override
                    public void onCancel() {
                        if (listener != null) {
                            listener.onCancel();
                        }
                    }
                });
            } else {
                getQQUserInfo(activity, listener);
            }
        }

    }

    private void getQQUserInfo(final Activity activity, final QQLoginListener listener) {
        // When mQQAuth has no valid session, nothing is requested and no listener method is
        // called.
        if (mQQAuth != null && mQQAuth.isSessionValid()) {
            UserInfo info = new UserInfo(activity, mQQAuth.getQQToken());
            info.getUserInfo(new IUiListener() {
                @Override
                public void onError(UiError e) {
                    if (listener != null) {
                        listener.onError();
                    }
                }

                @Override
                public void onComplete(Object response) {
                    if (listener != null) {
                        listener.onSuccess(response);
                    }
                }

                @Override
                public void onCancel() {
                    if (listener != null) {
                        listener.onCancel();
                    }
                }

            });
        }
    }

}
