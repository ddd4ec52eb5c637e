/*
 * Splash screen that sets up usage statistics, then fetches a JSON version descriptor on a
 * background thread and either offers an update or moves on. Accepting the update downloads the
 * APK to external storage, showing progress in a notification and a progress dialog. The installer
 * is launched only when the downloaded package name and signature set match the installed app.
 * Every failure, refusal or return from the installer ends in redirectto, which posts to
 * redirectHandler. That handler picks the lead screen, the main screen or sign-in from the
 * "user_info" preferences. Fields description and apkurl are written by the worker thread and read
 * on the main thread after its message arrives.
 */
package com.ixdezo.emobile.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.ZalteZa.ZalteZaApp;
import com.ZalteZa.model.BeeQuery;
import com.ZalteZa.view.MyDialog;
import com.ZalteZa.view.MyProgressDialog;
import com.ZalteZa.view.ToastView;
import com.arrownock.social.IAnSocialCallback;
import com.baidu.mobstat.SendStrategyEnum;
import com.baidu.mobstat.StatService;
import com.ixdezo.emobile.SESSION;
import com.ixdezo.emobile.tool.StreamTools;
import com.ixdezo.emobile.tool.updateActivity;
import com.velrivex.controller.IMManager;
import com.velrivex.controller.UserManager;
import com.velrivex.model.Users;
import com.velrivex.util.SpfHelper;
import com.example.chihuoquan.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends Activity {
	/**
	 * Codes for handler only. Each error case calls redirectto before its toast, so startup
	 * continues after any failed check.
	 */
	protected static final int NETWORK_ERROR = 2;
	protected static final int JSON_ERROR = 3;
	protected static final int SHOW_UPDATE_DIALOG = 4;
	protected static final int URL_ERROR = 1;
	protected static final int LOADIMAGE = 5;
	/**
	 * Filled from the server JSON on the worker thread before SHOW_UPDATE_DIALOG is posted, so the
	 * dialog and download read complete values.
	 */
	private String description;
	private String apkurl;
	private SharedPreferences sp;
	private SharedPreferences.Editor mEditor;
	private RelativeLayout rl_began;
	private MyProgressDialog myProgressDialog;
	/**
	 * Download percentage from 0 to 100, set in onLoading. It starts at 0, so the progress dialog
	 * first reads 0%.
	 */
	private int progress;
	private NotificationManager mNotificationManager;
	/**
	 * Applied as the background of rl_began when a LOADIMAGE message arrives.
	 */
	private Drawable drawable;
	private String language;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {

			super.handleMessage(msg);

			// A message whose code is left at 0, as on the matching-version path, falls to default
			// and does nothing.
			switch (msg.what) {
			case URL_ERROR:
				redirectto();
				Toast.makeText(getApplicationContext(), "URL错误", Toast.LENGTH_SHORT).show();
				break;
			case NETWORK_ERROR:
				redirectto();
				Toast.makeText(SplashActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
				break;
			case JSON_ERROR:
				redirectto();
				Toast.makeText(SplashActivity.this, "JSON解析出错", Toast.LENGTH_SHORT).show();
				break;
			case SHOW_UPDATE_DIALOG:

				showUpdateDialog();

				break;

			case LOADIMAGE:
				System.out.println("加载缓存图片");
				rl_began.setBackgroundDrawable(drawable);
				break;
			default:
				break;
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflated by hand so rl_began can be kept for the LOADIMAGE background change.
		View startView = View.inflate(this, R.layout.splash, null);
		rl_began = (RelativeLayout) startView.findViewById(R.id.rl_began);
		setContentView(startView);
		// 百度统计
		StatService.setSessionTimeOut(30);
		StatService.setOn(this, 1);
		// 发送日志的延时周期
		StatService.setLogSenderDelayed(0);
		// 设置应用日志的发送策略及间隔时间
		StatService.setSendLogStrategy(SplashActivity.this,
				SendStrategyEnum.SET_TIME_INTERVAL, 1, false);
		StatService.setDebugOn(true);

		// For environment values 2 and 3, the app's showBug hook is attached to this activity.
		if (BeeQuery.environment() == 2
				|| BeeQuery.environment() == 3) {
			ZalteZaApp.getInstance().showBug(this);
		}
		// The flag is fixed to true, so the version check runs on every creation.
		boolean update = true;
		// Must be assigned before checkUpdate, because the worker thread writes isforce through
		// mEditor and redirecttoHand reads sp.
		sp = getSharedPreferences("user_info", MODE_PRIVATE);
		mEditor = sp.edit();
		if (update) {
			checkUpdate();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		/******** 百度的代码 ********/
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		
		super.onPause();
		/******** 百度的代码 ********/
		StatService.onPause(this);
	}

	/**
	 * 获取服务器端版本
	 */
	private void checkUpdate() {
		// Android forbids network access on the main thread, so the request runs here and reports
		// back through handler.
		new Thread() {
			@Override
			public void run() {
				// Obtained before the try so the finally block has a message to send on every
				// path.
				Message msg = Message.obtain();
				try {
					URL url = new URL(getString(R.string.update_url));
					HttpURLConnection conn = (HttpURLConnection) url
							.openConnection();
					conn.setRequestMethod("GET");
					// A connection that takes longer than 3 seconds throws IOException and ends as
					// NETWORK_ERROR.
					conn.setConnectTimeout(3000);
					if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {

						InputStream inputStream = conn.getInputStream();
						String result = StreamTools
								.readFromStream(inputStream);
						Log.i("联网情况：", "联网成功了" + result);
						// 转json，并获取version字段
						JSONObject obj = new JSONObject(result);
						// All four keys are required: obj.get throws JSONException on a missing
						// key, which becomes JSON_ERROR.
						String version = (String) obj.get("version");
						Log.i("version", version);
						description = (String) obj.get("description");
						Log.i("version", description);
						apkurl = (String) obj.get("daibaerapkurl");
						Log.i("version", apkurl);
						String isforce = (String) obj.get("isforce");

						// Saved so the "下次再说" button can later decide whether declining is
						// allowed.
						if (isforce != null) {
							mEditor.putString("isforce", isforce);
							mEditor.commit();
						}
						// Exact string match. For example, a local "1.2" against a server "1.2.0"
						// counts as different and shows the dialog, even if the server version is
						// older.
						if (getVersionName().equals(version)) {
							redirectto();
						} else {
							msg.what = SHOW_UPDATE_DIALOG;

						}
					} else {
						// Any status other than 200, such as 404, is reported like a connection
						// failure.
						msg.what = NETWORK_ERROR;
					}
				} catch (MalformedURLException e) {
					msg.what = URL_ERROR;
					e.printStackTrace();
				} catch (IOException e) {
					msg.what = NETWORK_ERROR;
					e.printStackTrace();
				} catch (JSONException e) {
					msg.what = JSON_ERROR;
					e.printStackTrace();
				} finally {
					// A message is posted on every path. When the versions match, what stays 0,
					// which the switch ignores.
					handler.sendMessage(msg);
				}

			};
		}.start();

	}

	/**
	 * 展示一个更新的Dialog
	 */
	private void showUpdateDialog() {
		// The dialog shows the server's description text and exposes positive and negative
		// buttons.
		final MyDialog dialog = new MyDialog(SplashActivity.this, description);
		dialog.positive.setText("立刻升级");
		dialog.positive.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The progress dialog must exist before dowmLoadAndInstall, because its callbacks
				// and the no-storage branch dismiss it.
				if (String.valueOf(progress) != null) {
					myProgressDialog = new MyProgressDialog(
							SplashActivity.this, "更新进度：" + progress + "%");
					myProgressDialog.show();
					myProgressDialog.setCanceledOnTouchOutside(false);
					dialog.dismiss();
				} else {
					redirectto();
				}

				dowmLoadAndInstall();
				dialog.dismiss();
			}
		});
		dialog.negative.setText("下次再说");
		dialog.negative.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Holds the isforce value saved by checkUpdate. "1" ends the process; any other
				// number continues startup without updating.
				String isforce = sp.getString("isforce", "");
				if (isforce != null) {
					if (Integer.parseInt(isforce) == 1) {
						dialog.dismiss();
						// Ends the whole process instead of continuing to the next screen.
						System.exit(0);
					} else {
						dialog.dismiss();
						redirectto();
					}

				}
			}
		});

		// Back cannot close the dialog, so the user must choose one of the two buttons.
		dialog.setCancelable(false);
		dialog.show();
	}

	/**
	 * 执行下载操作
	 */
	protected void dowmLoadAndInstall() {
		// Without mounted external storage nothing is downloaded: the toast is shown and startup
		// continues.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			FinalHttp finalhttp = new FinalHttp();

			// The target path is fixed to MoshuEmobile.apk in the external storage root.
			finalhttp.download(apkurl,
					Environment.getExternalStorageDirectory()
							.getAbsolutePath() + "/MoshuEmobile.apk",
					new AjaxCallBack<File>() {

						// 当下载失败
						@Override
						public void onFailure(Throwable t, int errorNo,
								String strMsg) {
							t.printStackTrace();
							((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(0);
							Toast.makeText(getApplicationContext(), "下载失败",
									Toast.LENGTH_LONG).show();
							myProgressDialog.dismiss();
							redirectto();
							super.onFailure(t, errorNo, strMsg);
						}

						@Override
						public void onLoading(long count, long current) {
							super.onLoading(count, current);
							mNotificationManager = (NotificationManager) getApplication()
									.getSystemService(NOTIFICATION_SERVICE);
							System.out.println("current的值：" + current);
							System.out.println("count的值：" + count);
							/* 计算当前的下载进度百分比 */
							progress = (int) (100L * current / count);
							System.out.println("progress的值：" + progress);

							if (String.valueOf(progress) != null) {
								/* NotificationManager 用來管理狀態欄中的 Notification */
								NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

								// A fresh notification with the content_view layout is built on
								// each progress callback. Reusing id 0 replaces the previous one
								// instead of stacking.
								Notification notif = new Notification();

								/* 设置通知的图标 */
								notif.icon = R.drawable.icon_logo;

								/* 设置通知的标题显示内容 */
								notif.tickerText = "新通知";

								notif.contentView = new RemoteViews(
										getPackageName(), R.layout.content_view);
								/* 把Notification傳出去 */
								manager.notify(0, notif);
								/* 把下載進度更新到狀態欄中 */

								notif.contentView
										.setTextViewText(
												R.id.tv_download_progress,
												progress + "%");
								/* progress=目前進度條位置 ,100=最大刻度位置 */
								notif.contentView.setProgressBar(
										R.id.content_view_progress, 100,
										progress, false);
								// Posted again after the text and bar are filled, so the shown
								// notification carries the current percentage.
								manager.notify(0, notif);

								myProgressDialog.setText("更新进度：" + progress
										+ "%");
								myProgressDialog.setCanceledOnTouchOutside(false);
							} else {
								ToastView toastView = new ToastView(
										SplashActivity.this, "下载失败！");
								toastView.setGravity(Gravity.CENTER, 0, 0);
								toastView.show();

								redirectto();
							}

						}

						// 当下载成功时
						@SuppressWarnings("unused")
						@Override
						public void onSuccess(File t) {
							super.onSuccess(t);
							((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(0);
							myProgressDialog.dismiss();
							// Installs only a file whose package name and signatures match this
							// app. Otherwise the file is deleted and startup continues.
							if (t != null && matchesInstalledSignature(t)) {
								installAPK(t);
							} else {
								if (t != null) {
									t.delete();
								}
								Toast.makeText(getApplicationContext(), "下载失败",
										Toast.LENGTH_LONG).show();
								redirectto();
							}

						}

						// 下载成功后直接安装
						private void installAPK(File t) {
							Intent intent = new Intent();
							// 抽象出的动作
							intent.setAction("android.intent.action.VIEW");
							intent.addCategory("android.intent.category.DEFAULT");
							intent.setDataAndType(Uri.fromFile(t),
									"application/vnd.android.package-archive");
							// Started for a result so onActivityResult runs when the installer
							// returns.
							startActivityForResult(intent, 0);

						}

					});

		} else {
			Toast.makeText(getApplicationContext(), "没有sdcard，请安装上再试",
					Toast.LENGTH_SHORT).show();
			myProgressDialog.dismiss();
			redirectto();
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// the installer came back without replacing the app (e.g. cancelled): go on as without an update
		super.onActivityResult(requestCode, resultCode, data);
		redirectto();
	}

	// 校验安装包与当前应用的包名及签名一致
	private boolean matchesInstalledSignature(File apk) {
		PackageManager pm = getPackageManager();
		// Parses the downloaded file itself, not an installed package.
		PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(),
				PackageManager.GET_SIGNATURES);
		// A file that can't be parsed, has no signatures or names another package is rejected
		// before the installed app is queried.
		if (archive == null || archive.signatures == null
				|| archive.signatures.length == 0
				|| !getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(getPackageName(),
					PackageManager.GET_SIGNATURES);
			if (installed.signatures == null) {
				return false;
			}
			// Compared as sets, so order is ignored. Installed {A} against archive {A, B} is
			// unequal and rejected.
			return new HashSet<Signature>(Arrays.asList(installed.signatures))
					.equals(new HashSet<Signature>(Arrays.asList(archive.signatures)));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return false;
		}
	}

	// 获取本地软件的版本号
	private String getVersionName() {
		PackageManager pManager;
		// Stays empty if the lookup fails, which differs from any non-empty server version and
		// leads to the update dialog.
		String versionName = "";
		pManager = this.getPackageManager();
		try {
			// 返回包名指定的包的信息
			PackageInfo packageInfo = pManager
					.getPackageInfo(this.getPackageName(), 0);

			versionName = packageInfo.versionName;// 获取app的版本号
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return versionName;
	}

	/**
	 * 应用消息机制
	 */
	private void redirectto() {
		// Code 1 here belongs to redirectHandler, not handler, so it does not collide with
		// URL_ERROR, which is also 1.
		Message msg = redirectHandler.obtainMessage();
		msg.what = 1;
		redirectHandler.sendMessage(msg);

	}

	/**
	 * Runs on the main thread, so redirectto can be called from the worker thread and the screen
	 * change still happens on the UI thread.
	 */
	Handler redirectHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			if (msg.what == 1) {

				redirecttoHand();
			}
		}
	};

	/**
	 * 应用启动页跳转控制
	 */
	private void redirecttoHand() {
		// Defaults to true, so without a stored false the lead screen opens first.
		boolean isFirstRunLead = sp.getBoolean("isFirstRunLead", true);
		if (isFirstRunLead == true) {
			Intent intent = new Intent(this, LeadActivity.class);// 引导界面
			startActivity(intent);
			finish();
		} else {
			// 是否登录
			if (sp.getBoolean("isLogin", false)) {
				// Restores the saved session into SESSION before opening the main screen.
				SESSION.getInstance().uid = sp.getInt("uid", 0);
				SESSION.getInstance().sid = sp.getString("sid", "");
				goToMainActivity();
			} else {
				// The logged-out path resets the stored login fields before opening sign-in, so
				// SESSION reads back the reset values.
				SpfHelper.getInstance(this).clearUserInfo();
				mEditor.putBoolean("isjpush", false); // true
														// 表示是否已经注册推送服务标志位
				mEditor.putBoolean("isLogin", false); // true 表示已登录 false 表示未登录
				mEditor.putString("user", "");
				mEditor.putInt("uid", 0);
				mEditor.putString("sid", "");
				mEditor.commit();
				SESSION.getInstance().uid = sp.getInt("uid", 0);
				SESSION.getInstance().sid = sp.getString("sid", "");
				Intent intent = new Intent(this, B0_SigninActivity.class);// 登录界面
				startActivity(intent);
				overridePendingTransition(R.anim.push_right_in,
						R.anim.push_right_out);
				finish();
			}
		}

	}

	/**
	 * Logs in with third_id through UserManager. Success builds a Users from response.user and
	 * continues in afterLogin; failure still opens the main screen.
	 */
	private void autoSignIn(String third_id) {
		UserManager.getInstance(SplashActivity.this).login(third_id,
				new IAnSocialCallback() {

					@Override
					public void onSuccess(JSONObject obj) {
						try {
							JSONObject user = obj.getJSONObject("response")
									.getJSONObject("user");
							Users users = new Users(user);
							afterLogin(users);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(JSONObject obj) {
						try {
							goToMainActivity();
							// Read after navigation has started, so a JSON error here is only
							// printed.
							JSONObject metaObject = obj.getJSONObject("meta");
							metaObject.getString("message");
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * Saves user info only when none is stored yet. It then connects IM with the clientId, sets
	 * the current user, fetches topics and friends, binds push and opens the main screen.
	 */
	private void afterLogin(Users user) {
		SpfHelper spfHelper = SpfHelper.getInstance(SplashActivity.this);
		if (!spfHelper.hasSignIn()) {
			spfHelper.saveUserInfo(user.userName, user.userName, user.userId,
					user.clientId);
		}
		IMManager.getInstance(SplashActivity.this).connect(user.clientId);
		UserManager.getInstance(SplashActivity.this).setCurrentUser(user);
		IMManager.getInstance(SplashActivity.this).fetchAllRemoteTopic();
		UserManager.getInstance(SplashActivity.this).fetchMyRemoteFriend(null);
		IMManager.getInstance(SplashActivity.this).bindAnPush();
		goToMainActivity();
	}

	private void goToMainActivity() {
		// 获取系统语言。
		String locale = Locale.getDefault().toString();
		SharedPreferences mShared = getSharedPreferences("sys_language",
				MODE_PRIVATE);
		if ("zh_CN".equals(locale)) {
			language = "zh";
		} else {
			language = "en";
		}
		// Stored in the sys_language preferences, then passed with this activity to
		// updateActivity.
		mShared.edit().putString("language", language).commit();
		updateActivity.updateActivity(language, SplashActivity.this) ;
		System.out.println("splash系统语言："+language);
	}

}
