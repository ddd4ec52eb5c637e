/*
 * Shows the signed-in user's profile and routes its rows to other screens. The user JSON stored in
 * user_info drives setUser at creation and again after each profile reply. UserBalanceModel
 * delivers that reply to OnMessageResponse because the fragment registers itself as its listener.
 * ROWS and SCREENS are parallel arrays, so a row's screen is found by the index of its view id.
 * Signing out wipes the stored user, the session and the social-cloud user before returning to
 * sign-in.
 */
package com.ixdezo.emobile.Fragment;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalteZa.model.BusinessResponse;
import com.androidquery.callback.AjaxStatus;
import com.example.chihuoquan.R;
import com.ixdezo.emobile.Activity.B0_SigninActivity;
import com.ixdezo.emobile.FrameActivity.BuyerApplyActivity;
import com.ixdezo.emobile.FrameActivity.CreatMenuActivity;
import com.ixdezo.emobile.FrameActivity.F4_RefferalActivity;
import com.ixdezo.emobile.FrameActivity.HelpCenterActivity;
import com.ixdezo.emobile.FrameActivity.MyAddressActivity;
import com.ixdezo.emobile.FrameActivity.MyAttentionActivity;
import com.ixdezo.emobile.FrameActivity.MyBalanceActivity;
import com.ixdezo.emobile.FrameActivity.MyBuyerActivity;
import com.ixdezo.emobile.FrameActivity.MyFansActivity;
import com.ixdezo.emobile.FrameActivity.MyOrderActivity;
import com.ixdezo.emobile.FrameActivity.MySaleMenuActivity;
import com.ixdezo.emobile.Model.UserBalanceModel;
import com.ixdezo.emobile.O2OMobile;
import com.ixdezo.emobile.Protocol.USER;
import com.ixdezo.emobile.SESSION;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.velrivex.controller.UserManager;
import com.velrivex.imwall.My_DetailActivity;
import com.velrivex.util.SpfHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The "my" tab: the signed-in user (from user_info "user", taken again from the server each time the tab
 * is shown, with the follow and fan counts the two lists keep there) and the rows to the user's screens;
 * a cook (user_group 2) gets the rows of the cook's foods and sold orders, anybody else the one to apply.
 * The last row signs out, back to sign-in.
 */
public class MyFragment extends Fragment implements View.OnClickListener, BusinessResponse {
	/** The rows and the screens they open; the cook's rows come after the others. */
	private static final int[] ROWS = { R.id.my_attention, R.id.my_fans, R.id.my_circle, R.id.my_dynamic,
			R.id.my_order, R.id.my_purse, R.id.my_address, R.id.my_invite, R.id.my_help, R.id.my_apply,
			R.id.my_foods, R.id.my_sale };
	/**
	 * Must keep the same length and order as ROWS: entry i here is the screen for view id i there.
	 */
	private static final Class<?>[] SCREENS = { MyAttentionActivity.class, MyFansActivity.class,
			My_DetailActivity.class, MyBuyerActivity.class, MyOrderActivity.class, MyBalanceActivity.class,
			MyAddressActivity.class, F4_RefferalActivity.class, HelpCenterActivity.class,
			BuyerApplyActivity.class, CreatMenuActivity.class, MySaleMenuActivity.class };

	private View view;
	private SharedPreferences mShared;
	private UserBalanceModel mUserBalance;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_my, container, false);
		mShared = getActivity().getSharedPreferences("user_info", Context.MODE_PRIVATE);
		for (int row : ROWS) {
			view.findViewById(row).setOnClickListener(this);
		}
		view.findViewById(R.id.my_signout).setOnClickListener(this);
		// The stored user is shown straight away, before the profile request made in onResume
		// answers.
		setUser(mShared.getString("user", ""));
		mUserBalance = new UserBalanceModel(getActivity());
		mUserBalance.addResponseListener(this);
		return view;
	}

	/** Shows the user (a USER as JSON): nickname, avatar, and the cook's rows or the one to apply. */
	private void setUser(String json) {
		USER user = new USER();
		try {
			// When the stored value is not a JSON object (nothing saved yet, for example), the
			// error is only printed and a blank USER is shown.
			user.fromJson(new JSONObject(json));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		((TextView) view.findViewById(R.id.my_nickname)).setText(user.nickname);
		// A user without an avatar passes a null uri, which leaves the picture to what
		// O2OMobile.options_head sets for that case.
		ImageLoader.getInstance().displayImage(user.avatar == null ? null : user.avatar.thumb,
				(ImageView) view.findViewById(R.id.my_avatar), O2OMobile.options_head);
		// A user_group of 2 marks a cook; any other value shows the apply row instead of the
		// cook's two rows.
		boolean cook = user.user_group == 2;
		view.findViewById(R.id.my_foods).setVisibility(cook ? View.VISIBLE : View.GONE);
		view.findViewById(R.id.my_sale).setVisibility(cook ? View.VISIBLE : View.GONE);
		view.findViewById(R.id.my_apply).setVisibility(cook ? View.GONE : View.VISIBLE);
	}

	/** The user's current record (a cook application may have been accepted since), and the counts that
	 * the follow and fan lists kept when they were last opened. */
	@Override
	public void onResume() {
		// The counts come from the user_info keys "attention" and "fans", with "0" when a key is
		// absent, and fill R.string.my_counts in that order.
		super.onResume();
		((TextView) view.findViewById(R.id.my_counts)).setText(getString(R.string.my_counts,
				mShared.getString("attention", "0"), mShared.getString("fans", "0")));
		// The profile is requested on every resume, so a change made on another screen shows when
		// the user returns.
		mUserBalance.getProfile(SESSION.getInstance().uid);
	}

	/** The profile's user is stored as the signed-in user and shown. */
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		// The listener can receive other replies from the model; only the profile's URL is
		// handled.
		if (url.endsWith("/user/profile")) {
			String user = jo.getJSONObject("user").toString();
			// The record is saved before it is shown, so the next onCreateView starts from the
			// newer record.
			mShared.edit().putString("user", user).commit();
			setUser(user);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.my_signout) {
			signOut();
			return;
		}
		// The loop does not break, but the view ids in ROWS are distinct, so at most one screen
		// starts per tap.
		for (int i = 0; i < ROWS.length; i++) {
			if (ROWS[i] == v.getId()) {
				Intent intent = new Intent(getActivity(), SCREENS[i]);
				if (SCREENS[i] == My_DetailActivity.class) {
					// my circle posts: the wall of the user signed in to the social cloud
					intent.putExtra("user", UserManager.getInstance(getActivity()).getCurrentUser());
				}
				startActivity(intent);
			}
		}
	}

	/** Forgets the user (user_info with the follow and fan counts, the session, the chat sign-in) and leaves
	 * the main screen for sign-in. */
	private void signOut() {
		// The stored user, the session keys and the follow and fan counts are reset in one
		// synchronous commit, so the next user's counts start at "0".
		mShared.edit().putBoolean("isLogin", false).putString("user", "").putInt("uid", 0).putString("sid", "")
				.remove("attention").remove("fans").commit();
		SpfHelper.getInstance(getActivity()).clearUserInfo();
		SESSION.getInstance().uid = 0;
		SESSION.getInstance().sid = "";
		UserManager.getInstance(getActivity()).setCurrentUser(null);
		startActivity(new Intent(getActivity(), B0_SigninActivity.class));
		// Finishing the host activity takes the main screen off the back stack, so Back from
		// sign-in does not return to it.
		getActivity().finish();
	}
}
