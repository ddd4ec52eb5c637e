package com.ixdezo.emobile.Activity;

import static com.ixdezo.emobile.AppServerRule.await;
import static com.ixdezo.emobile.AppServerRule.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.example.chihuoquan.R;
import com.ixdezo.emobile.AppServerRule;
import com.ixdezo.emobile.Fragment.MyFragment;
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
import com.ixdezo.emobile.SESSION;
import com.ixdezo.emobile.Utils.QQLogin;
import com.velrivex.controller.UserManager;
import com.velrivex.imwall.My_DetailActivity;
import com.velrivex.model.Users;
import com.velrivex.util.SpfHelper;


import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.User;

/** The start, as a new user meets it: sign in, the forgotten password, the "my" tab and signing out. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Rule
	public AppServerRule app = new AppServerRule();

	private final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("user_info", 0);

	/** The screen that from started last, which must be cls, opened. */
	private static <T extends Activity> T next(Activity from, Class<T> cls) throws Exception {
		await(() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	private static void awaitToast(String text) throws Exception {
		await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Signs in, signed out first, on a new sign-in screen. */
	private B0_SigninActivity signIn(String mobile, String password) {
		prefs.edit().putBoolean("isLogin", false).commit();
		B0_SigninActivity screen = Robolectric.buildActivity(B0_SigninActivity.class).setup().get();
		type(screen, R.id.b0_et_mobile, mobile);
		type(screen, R.id.b0_et_password, password);
		screen.findViewById(R.id.b0_btn_signin).performClick();
		return screen;
	}

	private User user(String mobile) {
		for (User u : app.server.users.values())
			if (mobile.equals(u.mobile))
				return u;
		throw new AssertionError("no user " + mobile);
	}

	@Test
	public void newMobileSignsUpThenAWrongPasswordIsRefused() throws Exception {
		signIn("13900000001", "secret1");
		await(() -> prefs.getBoolean("isLogin", false) && SpfHelper.getInstance(RuntimeEnvironment.getApplication()).hasSignIn());
		User me = user("13900000001");
		assertEquals(me.id, prefs.getInt("uid", 0));
		assertEquals(me.sid, prefs.getString("sid", ""));
		assertEquals(me.id, SESSION.getInstance().uid);
		assertEquals(me.sid, SESSION.getInstance().sid);
		assertEquals(me.id, new JSONObject(prefs.getString("user", "")).getInt("id"));
		// signed in to the social cloud under third_id, as the circle and the chat find the user
		Users chat = UserManager.getInstance(RuntimeEnvironment.getApplication()).getCurrentUser();
		assertEquals("13900000001", prefs.getString("third_id", ""));
		assertEquals("13900000001", chat.userName);
		assertEquals(chat.clientId, SpfHelper.getInstance(RuntimeEnvironment.getApplication()).getMyClientId());

		signIn("13900000001", "secret2");
		awaitToast("密码错误");
		assertFalse(prefs.getBoolean("isLogin", false));
		assertEquals(1, app.server.users.size());
	}

	@Test
	public void forgottenPasswordIsResetWithAnSmsCodeAndThenSignsIn() throws Exception {
		signIn("13900000002", "oldpass");
		await(() -> prefs.getBoolean("isLogin", false));

		B0_SigninActivity signin = signIn("13900000002", "");
		awaitToast(signin.getString(R.string.please_input_password));
		signin.findViewById(R.id.b0_tv_forget_password).performClick();
		B0_FindPassWorld find = next(signin, B0_FindPassWorld.class);
		type(find, R.id.b0_et_mobile, "13900000002");
		AppServerRule.enterSmsCode(find);
		B0_reset_password reset = next(find, B0_reset_password.class);
		type(reset, R.id.withdraw_pwd, "newpass");
		type(reset, R.id.confirm_withdraw_pwd, "newpass");
		reset.findViewById(R.id.withward_comfirm_pwd).performClick();
		next(reset, B0_SigninActivity.class);
		assertEquals("设置登录密码成功", ShadowToast.getTextOfLatestToast());

		signIn("13900000002", "newpass");
		await(() -> prefs.getBoolean("isLogin", false));
	}

	@Test
	public void qqAndWeChatSayTheirAppsAreMissing() throws Exception {
		prefs.edit().putBoolean("isLogin", false).commit();
		B0_SigninActivity signin = Robolectric.buildActivity(B0_SigninActivity.class).setup().get();
		signin.findViewById(R.id.b0_btn_qq).performClick();
		assertEquals(QQLogin.MSG_ERROR, ShadowToast.getTextOfLatestToast());
		signin.findViewById(R.id.b0_btn_weixin).performClick();
		assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
		assertFalse(prefs.getBoolean("isLogin", false));
		assertTrue(app.server.users.isEmpty());
	}

	/** The "my" tab of the signed-in user, in a plain screen. */
	private Activity myTab() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		Fragment tab = new MyFragment();
		host.getFragmentManager().beginTransaction().add(android.R.id.content, tab).commit();
		host.getFragmentManager().executePendingTransactions();
		return host;
	}

	@Test
	public void eachRowOfTheMyTabOpensItsScreenAndSignOutLeadsToSignIn() throws Exception {
		signIn("13900000003", "secret1");
		await(() -> prefs.getBoolean("isLogin", false));
		int[] rows = { R.id.my_attention, R.id.my_fans, R.id.my_circle, R.id.my_dynamic, R.id.my_order,
				R.id.my_apply, R.id.my_purse, R.id.my_address, R.id.my_invite, R.id.my_help };
		@SuppressWarnings("unchecked")
		Class<? extends Activity>[] screens = new Class[] { MyAttentionActivity.class, MyFansActivity.class, My_DetailActivity.class,
				MyBuyerActivity.class, MyOrderActivity.class, BuyerApplyActivity.class, MyBalanceActivity.class,
				MyAddressActivity.class, F4_RefferalActivity.class, HelpCenterActivity.class };
		Activity tab = myTab();
		assertEquals("13900000003", AppServerRule.text(tab, R.id.my_nickname));
		assertEquals(View.GONE, tab.findViewById(R.id.my_foods).getVisibility());
		for (int i = 0; i < rows.length; i++) {
			tab.findViewById(rows[i]).performClick();
			next(tab, screens[i]);
		}

		// a cook, at the next sign-in, has the cook's rows instead of the application
		user("13900000003").user_group = 2;
		signIn("13900000003", "secret1");
		await(() -> prefs.getBoolean("isLogin", false));
		tab = myTab();
		assertEquals(View.GONE, tab.findViewById(R.id.my_apply).getVisibility());
		tab.findViewById(R.id.my_foods).performClick();
		next(tab, CreatMenuActivity.class);
		tab.findViewById(R.id.my_sale).performClick();
		next(tab, MySaleMenuActivity.class);

		tab.findViewById(R.id.my_signout).performClick();
		next(tab, B0_SigninActivity.class);
		assertTrue(tab.isFinishing());
		assertFalse(prefs.getBoolean("isLogin", false));
		assertEquals(0, SESSION.getInstance().uid);
		assertFalse(SpfHelper.getInstance(tab).hasSignIn());
	}
}
