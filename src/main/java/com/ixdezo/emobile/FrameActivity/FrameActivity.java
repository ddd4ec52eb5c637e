/*
 * Main screen with four bottom tabs and a message badge. Each tab is backed by a fragment that is
 * created on first use, then shown or hidden inside one container. The badge adds the IM unread
 * count to the static like and comment counters. As an IMManager observer, the screen plays a
 * sound for unread messages, counts each like and comment push once per id, and forwards the
 * relevant updates to the message fragment. On start it restores the current user from a stored
 * client id or else logs in with a stored third-party id, which then connects IM. The chosen tab
 * survives recreation through the saved bundle, and Back must be pressed twice within a second to
 * exit.
 */
package com.ixdezo.emobile.FrameActivity;

import android.app.FragmentTransaction;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ZalteZa.model.BusinessResponse;
import com.arrownock.im.callback.AnIMBinaryCallbackData;
import com.arrownock.social.IAnSocialCallback;
import com.ixdezo.emobile.Fragment.BuyerFragment;
import com.ixdezo.emobile.Fragment.CirclesFragment;
import com.ixdezo.emobile.Fragment.MessageFragment;
import com.ixdezo.emobile.Fragment.MyFragment;
import com.ixdezo.emobile.Model.UserModel;
import com.ixdezo.emobile.Protocol.userbalanceResponse;
import com.ixdezo.emobile.tool.MyApplication;
import com.velrivex.controller.IMManager;
import com.velrivex.controller.UserManager;
import com.velrivex.imwall.BaseActivity;
import com.velrivex.model.Messages;
import com.velrivex.model.Users;
import com.velrivex.view.BadgeView;
import com.example.chihuoquan.R;
import com.androidquery.callback.AjaxStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONException;
import org.json.JSONObject;

public class FrameActivity extends BaseActivity implements View.OnClickListener,
		BusinessResponse, Observer {
	private View messageLayout;

	private View circleLayout;

	private View myLayout;

	private View buyerLayout;

	private ImageView messageImage;
	
	private ImageView home_image;

	private ImageView dtImage;

	private BadgeView message_badgeView;

	private ImageView myImage;

	private TextView messageText;

	private TextView circleText;

	private TextView buyerText;

	private TextView myText;

	/**
	 * Selected tab: 0 is circle_layout (shows BuyerFragment), 1 is message_layout
	 * (MessageFragment), 2 is buyer_layout (CirclesFragment), 3 is my_layout (MyFragment).
	 */
	private int chooseIndex = 0;

	private MessageFragment messagesFragment;

	private CirclesFragment circlesFragment;

	private BuyerFragment buyerFragment;

	private MyFragment myFragment;

	private FragmentTransaction transaction;

	/**
	 * Read from the restored bundle; when true, onResume reapplies the highlighting for
	 * chooseIndex.
	 */
	private boolean iscycle;
	
	private UserModel userModel;
	
	private BadgeView tv_total;
	
	private SharedPreferences mShared;
	private SharedPreferences.Editor mEditor;
	
	/**
	 * The static counters are shared by every instance and are added to the IM unread count in
	 * updateChatSizeBadge.
	 */
	public static int ComentCount = 0;
	public static int LikeCount = 0;
	/**
	 * Ids that have already been counted, so a repeated push with the same like_id or comment_id
	 * does not raise the count again.
	 */
	public static List<String> Likeid = new ArrayList<String>();
	public static List<String> Commentid = new ArrayList<String>();
	
	/**
	 * Every tab click sets this back to false.
	 */
	public static boolean isClearcache = false;

	/**
	 * Only incremented for the debug print of each unread message.
	 */
	int j = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_frame);
		MyApplication.getInstance().addActivity(this);
		getSharedPreferences("sys_language", MODE_PRIVATE);
		mShared = getSharedPreferences("user_info", MODE_PRIVATE);
		mEditor = mShared.edit();
		// The notification sound; the completion listener clears isplaying so a later unread
		// message can play it again, and onDestroy releases it.
		play = MediaPlayer.create(FrameActivity.this, R.raw.msn);
		play.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mediaPlayer) {
				isplaying = false;
			}
		});
		// onDestroy removes this observer, so IMManager stops calling back into a finished
		// activity.
		IMManager.getInstance(this).addObserver(this);
		checkThird();		
		initViews();
		// On a fresh start the default tab is selected here; after recreation
		// onRestoreInstanceState selects the saved tab instead.
		if (savedInstanceState == null) {
			setTabSelection(chooseIndex);
		}
	}
	
		/**
		 * First tries a local lookup of the user by the stored "cid" (default "0"); only when that
		 * finds no one does it fall back to a network login with the stored "third_id".
		 */
		private void checkThird() {
		if(UserManager.getInstance(this).getCurrentUser()==null){
			UserManager.getInstance(this).setCurrentUser(UserManager.getInstance(this).getUserByClientId(mShared.getString("cid", "0")));
			if(UserManager.getInstance(this).getCurrentUser()==null){
				autoSignIn(mShared.getString("third_id", ""));
			}
		}
	}

	/**
	 * The login is asynchronous; on success the response.user object becomes a Users passed to
	 * afterLogin, and the failure branch only reads meta.message.
	 */
	private void autoSignIn(final String third_id) {
		UserManager.getInstance(this).login(third_id, new IAnSocialCallback() {
			@Override
			public void onFailure(JSONObject result) {
				try {
					result.getJSONObject("meta").getString(
							"message");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onSuccess(JSONObject result) {
				try {
					JSONObject userJson = result.getJSONObject("response")
							.getJSONObject("user");
					Users user = new Users(userJson);
					afterLogin(user, third_id);
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});
	}
	/**
	 * The order runs from IM connect with the client id, to setting the current user, to fetching
	 * topics and friends, to binding push; updateChatSizeBadge does nothing until the current user
	 * is set.
	 */
	private void afterLogin(Users user, String third_id) {
			IMManager.getInstance(this).connect(user.clientId);
		    UserManager.getInstance(this).setCurrentUser(user);
			IMManager.getInstance(this).fetchAllRemoteTopic();
			UserManager.getInstance(this).fetchMyRemoteFriend(null);
	        IMManager.getInstance(this).bindAnPush();
	}
	private void initViews() {
		userModel = new UserModel(this);
		// The read-count answer is handled in OnMessageResponse, where it drives the tv_total
		// badge.
		userModel.read_count();
		userModel.addResponseListener(this);
		message_badgeView = (BadgeView) findViewById(R.id.message_badgeView);
		message_badgeView.setTextColor(getResources().getColor(R.color.white));
		message_badgeView.setBadgeColor(getResources().getColor(
				R.color.them_color));
		messageLayout = findViewById(R.id.message_layout);
		circleLayout = findViewById(R.id.circle_layout);
		myLayout = findViewById(R.id.my_layout);
		buyerLayout = findViewById(R.id.buyer_layout);
		messageImage = (ImageView) findViewById(R.id.message_image);
		home_image = (ImageView) findViewById(R.id.home_image);
		dtImage = (ImageView) findViewById(R.id.buyer_image);
		myImage = (ImageView) findViewById(R.id.my_image);
		messageText = (TextView) findViewById(R.id.message_text);
		circleText = (TextView) findViewById(R.id.circle_text);
		buyerText = (TextView) findViewById(R.id.buyer_text);
		myText = (TextView) findViewById(R.id.my_text);
		tv_total = (BadgeView) findViewById(R.id.tv_total);
		messageLayout.setOnClickListener(this);
		circleLayout.setOnClickListener(this);
		myLayout.setOnClickListener(this);
		buyerLayout.setOnClickListener(this);
	}

	/**
	 * True while the sound plays, so several messages arriving together do not restart it
	 * mid-play.
	 */
	private boolean isplaying = false;
	@Override
	public void onClick(View v) {
		// Each tab click stores chooseIndex so onSaveInstanceState can keep it.
		switch (v.getId()) {
		case R.id.circle_layout:
			isClearcache = false;
				chooseIndex = 0;
				setTabSelection(0);
			break;
		case R.id.message_layout:
			isClearcache = false;
					chooseIndex = 1;
					setTabSelection(1);
			break;
		case R.id.buyer_layout:
			isClearcache = false;
				chooseIndex = 2;
				setTabSelection(2);
			break;
		case R.id.my_layout:
			isClearcache = false;
				chooseIndex = 3;
				setTabSelection(3);
			break;
		default:
			break;
		}
	}

	/**
	 * 根据传入的index参数来设置选中的tab页。
	 * 
	 * @param index
	 *            每个tab页对应的下标。
	 */
	private void setTabSelection(int index) {
		// All tabs are reset to unselected and every existing fragment is hidden in one
		// transaction, so only the chosen fragment is visible after commit; a first visit adds a
		// new fragment, and later visits show the existing one with its state.
		clearSelection();
		transaction = getFragmentManager().beginTransaction();
		hideFragments(transaction);
		switch (index) {
		case 0:
			home_image.setImageResource(R.drawable.tab_share_s);
			circleText.setTextColor(getResources().getColorStateList(
					R.color.them_color));
			if (buyerFragment == null) {
				buyerFragment = new BuyerFragment();
				transaction.add(R.id.content, buyerFragment);
			} else {
				transaction.show(buyerFragment);
			}
			transaction.commit();
			break;
		case 1:
			messageImage.setImageResource(R.drawable.tab_msg_s);
			messageText.setTextColor(getResources().getColorStateList(
					R.color.them_color));
			if (messagesFragment == null) {
				messagesFragment = new MessageFragment();
				transaction.add(R.id.content, messagesFragment);
			} else {
				transaction.show(messagesFragment);
			}
			transaction.commit();
			break;
		case 2:
			dtImage.setImageResource(R.drawable.tab_live_s);
			buyerText.setTextColor(getResources().getColorStateList(
					R.color.them_color));
			if (circlesFragment == null) {
				circlesFragment = new CirclesFragment();
				transaction.add(R.id.content, circlesFragment);
			} else {
				transaction.show(circlesFragment);
			}
			transaction.commit();
			break;
		case 3:
			myImage.setImageResource(R.drawable.tab_mine_s);
			myText.setTextColor(getResources().getColorStateList(
					R.color.them_color));
			if (myFragment == null) {
				myFragment = new MyFragment();
				transaction.add(R.id.content, myFragment);
			} else {
				transaction.show(myFragment);
			}
			transaction.commit();
			break;
		default:
			break;
		}
	}

	/**
	 * Same index mapping as setTabSelection, but it only sets highlighting and runs no fragment
	 * transaction; onResume uses it.
	 */
	private void setImageText(int index) {
		clearSelection();
		switch (index) {
		case 0:
			home_image.setImageResource(R.drawable.tab_share_s);
			circleText.setTextColor(getResources().getColorStateList(
					R.color.them_color));
			break;
		case 1:
			messageImage.setImageResource(R.drawable.tab_msg_s);
			messageText.setTextColor(getResources().getColorStateList(
					R.color.them_color));
			break;
		case 2:
			dtImage.setImageResource(R.drawable.tab_live_s);
			buyerText.setTextColor(getResources().getColorStateList(
					R.color.them_color));
			break;
		case 3:
			myImage.setImageResource(R.drawable.tab_mine_s);
			myText.setTextColor(getResources().getColorStateList(
					R.color.them_color));
			break;
		default:
			break;
		}
	}

	/**
	 * Puts every tab's unselected icon and default text color back, so a selection method then
	 * highlights just one tab.
	 */
	private void clearSelection() {
		messageImage.setImageResource(R.drawable.tab_msg_u);
		messageText.setTextColor(getResources().getColor(
				R.color.search_bottem_textcolor));
		home_image.setImageResource(R.drawable.tab_share_u);
		circleText.setTextColor(getResources().getColor(
				R.color.search_bottem_textcolor));
		dtImage.setImageResource(R.drawable.tab_live_u);
		buyerText.setTextColor(getResources().getColor(
				R.color.search_bottem_textcolor));
		myImage.setImageResource(R.drawable.tab_mine_u);
		myText.setTextColor(getResources().getColor(
				R.color.search_bottem_textcolor));
	}

	/**
	 * 将所有的Fragment都置为隐藏状态。
	 * 
	 * @param transaction
	 *            用于对Fragment执行操作的事务
	 */

	private void hideFragments(FragmentTransaction transaction) {
		if (buyerFragment != null) {
			transaction.hide(buyerFragment);
		}
		if (circlesFragment != null) {
			transaction.hide(circlesFragment);
		}
		if (messagesFragment != null) {
			transaction.hide(messagesFragment);
		}
		if (myFragment != null) {
			transaction.hide(myFragment);
		}
	}

	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Reads both keys written by onSaveInstanceState, then setTabSelection rebuilds the
		// highlighting and fragment visibility for the saved tab.
		iscycle = savedInstanceState.getBoolean("iscycle", false);
		chooseIndex = savedInstanceState.getInt("chooseIndex", 0);
		setTabSelection(chooseIndex);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// The local variable is always true, so both keys are always written.
		boolean iscycle = true;
		if (iscycle) {
			outState.putBoolean("iscycle", iscycle);
			outState.putInt("chooseIndex", chooseIndex);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The badge is refreshed whenever the screen returns, picking up counts that changed while
		// it was hidden.
		updateChatSizeBadge();
		if (iscycle == true) {
			setImageText(chooseIndex);
		}
	}

	@Override
	protected void onDestroy() {
		IMManager.getInstance(this).deleteObserver(this);
		if (play != null) {
			play.release();
		}
		super.onDestroy();
	}

	long firstTime;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Example: firstTime 0 and a press at 5000 gives a gap over 1000, so a toast shows and
			// firstTime becomes 5000; a press at 5600 gives 600 and the app exits. Returning true
			// consumes Back either way.
			long secondTime = System.currentTimeMillis();
			if (secondTime - firstTime > 1000) {
				Toast.makeText(this, "在按一次退出客戶端", 1000).show();
				firstTime = secondTime;
			} else {
				MyApplication.getInstance().exit();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);

	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// The total badge is shown only when succeed is 1 and total is above 0; otherwise tv_total
		// is left as it was.
		if(url.endsWith("/user/read-count")){
			userbalanceResponse response = new userbalanceResponse();
			response.fromJson(jo);
			if ((jo !=null) && (response.succeed == 1)){
				if(response.total>0){
					tv_total.setVisibility(View.VISIBLE);
					tv_total.setTextColor(getResources().getColor(R.color.white));
					tv_total.setBadgeColor(getResources().getColor(R.color.them_color));
					tv_total.setBadgeCount(response.total);
				}
				}
		}
	}
	private MediaPlayer play;
	@Override
	public void update(final Observable observable, final Object data) {
		// runOnUiThread makes the view changes and the fragment forwarding run on the main thread,
		// whichever thread calls update.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (data instanceof Messages) {
					Messages msgData = (Messages) data;
					// Only unread messages trigger the sound and a badge refresh, but every
					// Messages object is forwarded to the fragment.
					if (!msgData.readed) {
						if (play != null && isplaying == false) {
							isplaying = true;
							play.start();
						}
						System.out.println("次数"+j++);
						updateChatSizeBadge();
					}
					if (messagesFragment != null) {
						messagesFragment.update(observable, data);
					}
				}
				else if (data instanceof AnIMBinaryCallbackData && ((AnIMBinaryCallbackData)data).getCustomData().get("type").equals("like")) {
					// Like pushes are recognised by the custom data type "like" and counted once
					// per like_id.
					System.out.println("点赞推送过来的内容"+((AnIMBinaryCallbackData)data).getCustomData());
                   if (!Likeid.contains(((AnIMBinaryCallbackData)data).getCustomData().get("like_id"))) {
                	   Likeid.add(((AnIMBinaryCallbackData)data).getCustomData().get("like_id"));
						LikeCount++;
						updateChatSizeBadge();
				   }
					if (messagesFragment != null) {
						messagesFragment.update(observable, data);
					}
				} else if (data instanceof AnIMBinaryCallbackData && ((AnIMBinaryCallbackData)data).getCustomData().get("type").equals("comment")) {
					// Comment pushes work the same way and are counted once per comment_id.
					System.out.println("评论推送过来的内容"+((AnIMBinaryCallbackData)data).getCustomData());
					if (!Commentid.contains(((AnIMBinaryCallbackData)data).getCustomData().get("comment_id"))) {
						Commentid.add(((AnIMBinaryCallbackData)data).getCustomData().get("comment_id"));
						 ComentCount ++;
						updateChatSizeBadge();
					}
					if (messagesFragment != null) {
						messagesFragment.update(observable, data);
					}
				}
				 else if (data instanceof IMManager.UpdateType) {
						// Only Topic updates reach the fragment; other UpdateType values are
						// ignored.
						if(((IMManager.UpdateType) data).equals(IMManager.UpdateType.Topic)){
							if (messagesFragment != null) {
								messagesFragment.update(observable, data);
							}
						}
					}
			}
		});
	}

	/**
	 * The badge is the IM unread count plus ComentCount plus LikeCount, e.g. 3 unread, 1 comment
	 * and 2 likes show 6. Nothing happens while no current user is set, and the count is applied
	 * in the asynchronous callback.
	 */
	public void updateChatSizeBadge() {
		if(UserManager.getInstance(this).getCurrentUser()!=null){
			IMManager.getInstance(this).getUnReadMessageCount(new IMManager.GetUnReadedMessageCountCallback() {
				
				@Override
				public void onFinish(int size) {
					message_badgeView.setBadgeCount(size+ComentCount+LikeCount);
				}
			});
		}
	}
	
}
