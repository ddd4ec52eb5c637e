/*
 * Drives the app's start and main screens end to end under Robolectric, against the local
 * AppServer that the rule holds. Each step is checked on screen and also in the server and stored
 * state. The helpers chain screens: next waits for an activity to be started, checks its class and
 * builds it from that very intent, and signIn and mainScreen build on next, so each test reads as
 * a user's path. Static state that outlives a test, such as FrameActivity's counters, is reset
 * before each test.
 */
package com.ixdezo.emobile.Activity;

import static com.ixdezo.emobile.AppServerRule.await;
import static com.ixdezo.emobile.AppServerRule.text;
import static com.ixdezo.emobile.AppServerRule.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.ZalteZa.view.MyDialog;
import com.arrownock.im.AnIM;
import com.example.chihuoquan.R;
import com.ixdezo.emobile.AppServerRule;
import com.ixdezo.emobile.FrameActivity.Activity_main_content;
import com.ixdezo.emobile.FrameActivity.BuyerApplyActivity;
import com.ixdezo.emobile.FrameActivity.CommentlistActivity;
import com.ixdezo.emobile.FrameActivity.CreatMenuActivity;
import com.ixdezo.emobile.FrameActivity.F4_RefferalActivity;
import com.ixdezo.emobile.FrameActivity.FrameActivity;
import com.ixdezo.emobile.FrameActivity.HelpCenterActivity;
import com.ixdezo.emobile.FrameActivity.MyAddressActivity;
import com.ixdezo.emobile.FrameActivity.MyAttentionActivity;
import com.ixdezo.emobile.FrameActivity.MyBalanceActivity;
import com.ixdezo.emobile.FrameActivity.MyBuyerActivity;
import com.ixdezo.emobile.FrameActivity.MyFansActivity;
import com.ixdezo.emobile.FrameActivity.MyOrderActivity;
import com.ixdezo.emobile.FrameActivity.MySaleMenuActivity;
import com.ixdezo.emobile.Model.FoodModel;
import com.ixdezo.emobile.Protocol.FOODS;
import com.ixdezo.emobile.SESSION;
import com.ixdezo.emobile.Utils.QQLogin;
import com.velrivex.controller.IMManager;
import com.velrivex.controller.UserManager;
import com.velrivex.imwall.My_DetailActivity;
import com.velrivex.model.Users;
import com.velrivex.util.SpfHelper;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import server.AppServer;
import server.Orders;
import server.User;

/**
 * The start, as a user meets it: the splash and its update check, the guide, signing in, the forgotten
 * password, the main screen with its tabs, badges and feed, the "my" tab and signing out.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/**
	 * The rule's server, reached through app.server, is where the tests seed data and check what
	 * the app stored.
	 */
	@Rule
	public AppServerRule app = new AppServerRule();

	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * The app's preferences file for the signed-in user, read directly to check what signing in
	 * and signing out leave behind.
	 */
	private final SharedPreferences prefs = context.getSharedPreferences("user_info", 0);

	@Before
	public void device() {
		// the host plays any sound the app has (the main screen's message sound)
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		// These fields are static, so without this reset, counts from an earlier test would add to
		// this test's badges.
		FrameActivity.ComentCount = FrameActivity.LikeCount = 0;
		FrameActivity.Commentid.clear();
	}

	/** The screen that from started last, which must be cls, opened. */
	private static <T extends Activity> T next(Activity from, Class<T> cls) throws Exception {
		// Polls until a start is pending, then takes it, so a later call sees only the start after
		// it.
		await(() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		// setup runs create, start, post-create and resume, so the returned screen is ready to be
		// clicked.
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	private static void awaitToast(String text) throws Exception {
		await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	private static SplashActivity start() {
		return Robolectric.buildActivity(SplashActivity.class).setup().get();
	}

	/** Signs in on a new sign-in screen, signed out first. */
	private B0_SigninActivity signIn(String mobile, String password) {
		// Clears the stored sign-in flag so the screen starts signed out, whatever an earlier step
		// stored.
		prefs.edit().putBoolean("isLogin", false).commit();
		B0_SigninActivity screen = Robolectric.buildActivity(B0_SigninActivity.class).setup().get();
		type(screen, R.id.b0_et_mobile, mobile);
		type(screen, R.id.b0_et_password, password);
		screen.findViewById(R.id.b0_btn_signin).performClick();
		return screen;
	}

	/** The main screen that signing in opens. */
	private FrameActivity mainScreen(String mobile, String password) throws Exception {
		return next(signIn(mobile, password), FrameActivity.class);
	}

	private User user(String mobile) {
		for (User u : app.server.users.values())
			if (mobile.equals(u.mobile))
				return u;
		// Fails the test, naming the mobile, when the app never registered that user on the
		// server.
		throw new AssertionError("no user " + mobile);
	}

	@Test
	public void firstStartGuideSignInWithANewMobileThenMainScreenAndAWrongPasswordIsRefused() throws Exception {
		// On a first start, the splash leads to the guide, whose button opens sign-in.
		LeadActivity lead = next(start(), LeadActivity.class);
		lead.findViewById(R.id.btn_lead_start).performClick();
		B0_SigninActivity signin = next(lead, B0_SigninActivity.class);
		type(signin, R.id.b0_et_mobile, "13900000001");
		type(signin, R.id.b0_et_password, "secret1");
		signin.findViewById(R.id.b0_btn_signin).performClick();
		next(signin, FrameActivity.class);
		// Signing in records that the guide has been seen, and stores the uid, the sid and the
		// user JSON matching the server's record.
		assertFalse(prefs.getBoolean("isFirstRunLead", true));
		User me = user("13900000001");
		assertEquals(me.id, prefs.getInt("uid", 0));
		assertEquals(me.sid, prefs.getString("sid", ""));
		assertEquals(me.id, new JSONObject(prefs.getString("user", "")).getInt("id"));
		assertEquals(me.sid, SESSION.getInstance().sid);
		// signed in to the social cloud under third_id, as the circle and the chat find the user
		Users chat = UserManager.getInstance(context).getCurrentUser();
		assertEquals("13900000001", prefs.getString("third_id", ""));
		assertEquals("13900000001", chat.userName);
		// The chat sign-in stored by SpfHelper must hold the same client id that the social cloud
		// user has.
		assertEquals(chat.clientId, SpfHelper.getInstance(context).getMyClientId());

		B0_SigninActivity again = signIn("13900000001", "secret2");
		awaitToast("密码错误");
		// A wrong password opens no screen and, as the count of 1 shows, creates no second
		// account.
		assertNull(shadowOf(again).getNextStartedActivity());
		assertEquals(1, app.server.users.size());

		// the next start goes on signed in, with the session of the stored user; the main screen signs in
		// to the social cloud again by itself
		prefs.edit().putBoolean("isLogin", true).commit();
		// Clearing the in-memory session and chat user imitates a fresh process; the splash must
		// then restore the sid from storage.
		SESSION.getInstance().sid = null;
		UserManager.getInstance(context).setCurrentUser(null);
		next(start(), FrameActivity.class);
		assertEquals(me.sid, SESSION.getInstance().sid);
		await(() -> UserManager.getInstance(context).getCurrentUser() != null);
		assertEquals(chat.clientId, UserManager.getInstance(context).getCurrentUser().clientId);
	}

	@Test
	public void newerVersionOffersTheUpdateAndLaterGoesOn() throws Exception {
		// A server version of 2.0 makes the splash offer an update that shows the server's
		// description.
		app.server.updates.version = "2.0";
		app.server.updates.description = "新版本：更快的美食推荐";
		SplashActivity splash = start();
		await(() -> ShadowDialog.getLatestDialog() instanceof MyDialog);
		MyDialog offer = (MyDialog) ShadowDialog.getLatestDialog();
		assertEquals("新版本：更快的美食推荐", text(offer.getWindow().getDecorView(), R.id.dialog_message));
		// The negative button declines the update for now, and the start then continues to the
		// guide.
		offer.negative.performClick();
		next(splash, LeadActivity.class);
	}

	@Test
	public void failedCheckOrAnUpdateThatCannotBeStoredOrIsNotThisAppsLetsTheStartGoOn() throws Exception {
		app.server.updates.version = "2.0";
		AppServer.Upload apk = new AppServer.Upload();
		// Bytes that are not a package, stored on the server and offered as the update's download.
		apk.data = "not a package".getBytes();
		app.server.updates.apkUrl = app.server.files.store(apk);

		// the check answered with an error
		app.server.stop();
		// A bare server on the same port answers every request with status 500 and no body.
		HttpServer broken = HttpServer.create(new InetSocketAddress("127.0.0.1", AppServer.PORT), 0);
		broken.createContext("/", exchange -> {
			exchange.sendResponseHeaders(500, -1);
			exchange.close();
		});
		broken.start();
		try {
			next(start(), LeadActivity.class);
			assertEquals("网络异常", ShadowToast.getTextOfLatestToast());
		} finally {
			broken.stop(0);
			// Restarted in finally, so the remaining steps find the app server again even if an
			// assertion failed.
			app.server.start(AppServer.PORT);
		}

		// no storage to download to
		SplashActivity splash = start();
		await(() -> ShadowDialog.getLatestDialog() instanceof MyDialog);
		((MyDialog) ShadowDialog.getLatestDialog()).positive.performClick();
		// With external storage not mounted, accepting the update only shows a toast, and the
		// start goes on.
		assertEquals("没有sdcard，请安装上再试", ShadowToast.getTextOfLatestToast());
		next(splash, LeadActivity.class);

		// downloaded, but not signed as this app: deleted, no notification left
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		splash = start();
		await(() -> ShadowDialog.getLatestDialog() instanceof MyDialog && ShadowDialog.getLatestDialog().isShowing());
		((MyDialog) ShadowDialog.getLatestDialog()).positive.performClick();
		next(splash, LeadActivity.class);
		assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
		// The file that the download wrote to external storage must be gone afterwards.
		assertFalse(new java.io.File(Environment.getExternalStorageDirectory(), "MoshuEmobile.apk").exists());
		assertEquals(0, shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications().size());

		// signed as this app, but the installer comes back without installing
		java.io.File apkFile = new java.io.File(Environment.getExternalStorageDirectory(), "MoshuEmobile.apk");
		// Giving the installed app and the archive the same single Signature is what lets the
		// downloaded file pass the check.
		Signature signer = new Signature("0a0b");
		shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).signatures =
				new Signature[] { signer };
		PackageInfo archive = new PackageInfo();
		archive.packageName = context.getPackageName();
		archive.signatures = new Signature[] { signer };
		shadowOf(context.getPackageManager()).setPackageArchiveInfo(apkFile.getAbsolutePath(), archive);
		SplashActivity installing = start();
		await(() -> ShadowDialog.getLatestDialog() instanceof MyDialog && ShadowDialog.getLatestDialog().isShowing());
		((MyDialog) ShadowDialog.getLatestDialog()).positive.performClick();
		await(() -> shadowOf(installing).peekNextStartedActivity() != null);
		Intent installer = shadowOf(installing).getNextStartedActivity();
		// The installer intent must point at the downloaded file through a file URI.
		assertEquals(Uri.fromFile(apkFile), installer.getData());
		// Answering with RESULT_CANCELED imitates leaving the installer; the splash must then
		// continue to the guide.
		shadowOf(installing).receiveResult(installer, Activity.RESULT_CANCELED, null);
		next(installing, LeadActivity.class);
	}

	@Test
	public void forgottenPasswordIsResetWithAnSmsCodeAndThenSignsIn() throws Exception {
		// Creates the account with the old password before it is forgotten.
		mainScreen("13900000002", "oldpass");

		B0_SigninActivity signin = signIn("13900000002", "");
		// An empty password is refused with the please_input_password toast.
		awaitToast(signin.getString(R.string.please_input_password));
		signin.findViewById(R.id.b0_tv_forget_password).performClick();
		B0_FindPassWorld find = next(signin, B0_FindPassWorld.class);
		type(find, R.id.b0_et_mobile, "13900000002");
		// Hands the SMS step to AppServerRule.enterSmsCode, after which the reset screen must
		// open.
		AppServerRule.enterSmsCode(find);
		B0_reset_password reset = next(find, B0_reset_password.class);
		type(reset, R.id.withdraw_pwd, "newpass");
		type(reset, R.id.confirm_withdraw_pwd, "newpass");
		reset.findViewById(R.id.withward_comfirm_pwd).performClick();
		next(reset, B0_SigninActivity.class);
		assertEquals("设置登录密码成功", ShadowToast.getTextOfLatestToast());

		// Signing in with the new password must reach the main screen, which shows that the reset
		// reached the server.
		mainScreen("13900000002", "newpass");
	}

	@Test
	public void qqAndWeChatSayTheirAppsAreMissing() throws Exception {
		B0_SigninActivity signin = Robolectric.buildActivity(B0_SigninActivity.class).setup().get();
		signin.findViewById(R.id.b0_btn_qq).performClick();
		// The device has neither app installed, so both buttons stop at a toast, start no screen
		// and register no one.
		assertEquals(QQLogin.MSG_ERROR, ShadowToast.getTextOfLatestToast());
		signin.findViewById(R.id.b0_btn_weixin).performClick();
		assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(signin).getNextStartedActivity());
		assertTrue(app.server.users.isEmpty());
	}

	@Test
	public void eachTabOpensAndBackTwiceLeaves() throws Exception {
		FrameActivity main = mainScreen("13900000003", "secret1");
		int[] tabs = { R.id.message_layout, R.id.buyer_layout, R.id.my_layout, R.id.circle_layout };
		// shown[i] must appear after tabs[i] is clicked. shown[(i + 3) % 4] is the previous tab's
		// view and must be hidden; e.g. for i = 0 it is index 3.
		int[] shown = { R.id.message_comment, R.id.circle_wall, R.id.my_nickname, R.id.listView1 };
		for (int i = 0; i < tabs.length; i++) {
			main.findViewById(tabs[i]).performClick();
			// Fragment transactions run asynchronously, so they are flushed before visibility is
			// checked.
			main.getFragmentManager().executePendingTransactions();
			assertTrue(main.findViewById(shown[i]).isShown());
			assertFalse(main.findViewById(shown[(i + 3) % 4]).isShown());
		}

		// the volume keys are left to the system
		assertFalse(main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		main.dispatchKeyEvent(back);
		// The first back only shows a toast and keeps the screen; the second back finishes it.
		assertEquals("在按一次退出客戶端", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		main.dispatchKeyEvent(back);
		assertTrue(main.isFinishing());

		// a main screen made again (e.g. turned) leaves no old one listening to the chat
		int listening = IMManager.getInstance(context).countObservers();
		// A full create-to-destroy cycle of a second main screen must leave the observer count
		// where it was.
		Robolectric.buildActivity(FrameActivity.class).setup().pause().stop().destroy();
		assertEquals(listening, IMManager.getInstance(context).countObservers());
	}

	@Test
	public void feedShowsFoodsPublishedThroughTheAppAndOpensOne() throws Exception {
		mainScreen("13800000009", "secret1"); // the cook
		// Waits for the server to record the cook's cid before a food is published.
		await(() -> user("13800000009").cid != null);
		// Publishes through the app's own FoodModel, not through the server directly, with the
		// price "28".
		new FoodModel(context).CreatMenu("红烧肉", 1, 1, "5", "28", 1, 0, "11:00-13:00", "外婆家的做法", 1, null);
		await(() -> app.server.foods.foods.size() == 1);

		FrameActivity main = mainScreen("13900000004", "secret1");
		ListView feed = (ListView) main.findViewById(R.id.listView1);
		// Waits until the list has laid out rows and its adapter reports three items; the food is
		// the row at position 1.
		await(() -> feed.getChildCount() > 1 && feed.getAdapter().getCount() == 3);
		View row = feed.getChildAt(1);
		assertEquals("红烧肉", text(row, R.id.tv_title));
		// The price shows as the entered "28" followed by the currency text.
		assertEquals("28 元", text(row, R.id.tv_price));

		// "want to eat" it
		row.findViewById(R.id.iv_parse).performClick();
		// The tap must reach the server, adding this user's id to the food's praisers.
		await(() -> app.server.foods.foods.get(0).praisers.contains(user("13900000004").id));

		feed.performItemClick(row, 1, 0);
		Activity_main_content page = next(main, Activity_main_content.class);
		// Tapping the row opens the content page, with the tapped food as its "buy" extra.
		assertEquals("红烧肉", ((FOODS) page.getIntent().getSerializableExtra("buy")).title);
	}

	@Test
	public void badgesCountNewCommentsLikesAndChangedOrders() throws Exception {
		mainScreen("13900000005", "secret1");
		// an order on my food that I have not read since it changed
		Orders.Order order = new Orders.Order();
		// The first sign-in registered this user; the order names that user as cook and a newly
		// added user as buyer.
		order.cook = user("13900000005").id;
		order.buyer = app.server.addUser("13800000009", "李四").id;
		app.server.orders.orders.add(order);
		// Signing in again builds a fresh main screen, which must count the seeded order in
		// tv_total.
		FrameActivity main = mainScreen("13900000005", "secret1");
		await(() -> "1".equals(text(main, R.id.tv_total)));

		// A second IM client sends the notices the way another user's app would, addressed to my
		// client id.
		AnIM other = new AnIM();
		other.connect("someone");
		String myClient = UserManager.getInstance(context).getCurrentUser().clientId;
		// Four notices with one comment id repeated: c1, c2 and c2 again are 2 distinct comments,
		// and l1 is 1 like, so the expected total is 2 + 1 = 3.
		for (String[] notice : new String[][] { { "comment", "comment_id", "c1" }, { "comment", "comment_id", "c2" },
				{ "comment", "comment_id", "c2" }, { "like", "like_id", "l1" } }) {
			Map<String, String> data = new HashMap<String, String>();
			data.put("type", notice[0]);
			data.put(notice[1], notice[2]);
			other.sendBinary(myClient, new byte[1], "send", data);
		}
		await(() -> "3".equals(text(main, R.id.message_badgeView)));
		main.findViewById(R.id.message_layout).performClick();
		main.getFragmentManager().executePendingTransactions();
		// The message tab splits the total into its comment badge and its like badge.
		assertEquals("2", text(main, R.id.message_comment_badge));
		assertEquals("1", text(main, R.id.message_like_badge));

		main.findViewById(R.id.message_comment).performClick();
		next(main, CommentlistActivity.class);
		// Opening the comment list clears the comment badge, leaving only the like in the total: 3
		// - 2 = 1.
		assertFalse(main.findViewById(R.id.message_comment_badge).isShown());
		assertEquals("1", text(main, R.id.message_badgeView));
	}

	@Test
	public void eachRowOfTheMyTabOpensItsScreenAndSignOutLeadsToSignIn() throws Exception {
		// rows[i] must open screens[i]; the two arrays are matched by index.
		int[] rows = { R.id.my_attention, R.id.my_fans, R.id.my_circle, R.id.my_dynamic, R.id.my_order,
				R.id.my_apply, R.id.my_purse, R.id.my_address, R.id.my_invite, R.id.my_help };
		@SuppressWarnings("unchecked")
		Class<? extends Activity>[] screens = new Class[] { MyAttentionActivity.class, MyFansActivity.class,
				My_DetailActivity.class, MyBuyerActivity.class, MyOrderActivity.class, BuyerApplyActivity.class,
				MyBalanceActivity.class, MyAddressActivity.class, F4_RefferalActivity.class, HelpCenterActivity.class };
		FrameActivity main = mainScreen("13900000006", "secret1");
		main.findViewById(R.id.my_layout).performClick();
		main.getFragmentManager().executePendingTransactions();
		assertEquals("13900000006", text(main, R.id.my_nickname));
		// An ordinary user sees no cook rows.
		assertFalse(main.findViewById(R.id.my_foods).isShown());
		for (int i = 0; i < rows.length; i++) {
			main.findViewById(rows[i]).performClick();
			next(main, screens[i]);
		}

		// a cook, at the next sign-in, has the cook's rows instead of the application
		user("13900000006").user_group = 2;
		// The group was changed only on the server record, so it takes effect when mainScreen
		// signs in again.
		main = mainScreen("13900000006", "secret1");
		main.findViewById(R.id.my_layout).performClick();
		main.getFragmentManager().executePendingTransactions();
		// As a cook, the user has the application row hidden, and the foods and sale rows open the
		// menu screens.
		assertFalse(main.findViewById(R.id.my_apply).isShown());
		main.findViewById(R.id.my_foods).performClick();
		next(main, CreatMenuActivity.class);
		main.findViewById(R.id.my_sale).performClick();
		next(main, MySaleMenuActivity.class);

		// Signing out must open sign-in and finish the main screen. It must also clear the stored
		// flag, the attention and fans keys, the session uid and the chat sign-in.
		main.findViewById(R.id.my_signout).performClick();
		next(main, B0_SigninActivity.class);
		assertTrue(main.isFinishing());
		assertFalse(prefs.getBoolean("isLogin", false));
		assertFalse(prefs.contains("attention") || prefs.contains("fans"));
		assertEquals(0, SESSION.getInstance().uid);
		assertFalse(SpfHelper.getInstance(context).hasSignIn());
	}
}
