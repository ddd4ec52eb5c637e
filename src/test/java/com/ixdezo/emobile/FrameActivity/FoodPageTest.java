/*
 * Checks the food detail screen, the owner's home page and the map against a local server held by
 * AppServerRule. Setup gives a cook a chat account and a profile, publishes one food with two
 * photos through FoodModel, then signs in the buyer. Tests re-fetch foods with food(n) so they see
 * the server's current state, and open screens with page(), which waits for the first reviews.
 * They then drive clicks, touches and the clock, polling with await across asynchronous server
 * round trips. The helpers switch sign-ins before model calls because those calls act as the last
 * signed-in user.
 */
package com.ixdezo.emobile.FrameActivity;

import static com.ixdezo.emobile.AppServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.arrownock.social.AnSocial;
import com.example.chihuoquan.R;
import com.ixdezo.emobile.AppServerRule;
import com.ixdezo.emobile.Model.FoodModel;
import com.ixdezo.emobile.Model.OrderModel;
import com.ixdezo.emobile.Protocol.FOODS;
import com.velrivex.SocialTestBase;
import com.velrivex.imwall.ChatActivity;
import com.velrivex.imwall.ImagePagerActivity;
import com.velrivex.model.Chat;
import com.velrivex.model.Users;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import server.Orders;
import server.User;

/** A food's page, its owner's home page and map, on foods and reviews made through the app. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class FoodPageTest extends SocialTestBase {

	/**
	 * Holds the server whose food and order lists the tests read directly, and the sign-in that
	 * model calls act under.
	 */
	@Rule
	public AppServerRule app = new AppServerRule();

	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * The cook's chat-cloud account. Its clientId becomes cook.cid, and as(cookChat) later moves
	 * the chat session to her.
	 */
	private Users cookChat;
	private User cook, buyer;

	/** A cook (张三, female, at her place) publishes 红烧肉 with two photos; I am the buyer 李四. */
	@Before
	public void aCookPublishesAFood() throws Exception {
		// the cook joins the chat cloud on her own phone: this app has not met her yet
		cookChat = user(cb -> new AnSocial().login("cook" + tag, cb));
		new AnSocial().updateUser(cookChat.userId, null, "张三", created);
		cook = app.signIn("13800000001", "张三");
		// The contact test expects this id as the chat's targetClientId.
		cook.cid = cookChat.clientId;
		cook.gender = 2;
		cook.brief = "25岁";
		cook.signature = "家常菜";
		cook.user_group = 2;
		// These coordinates become the map's camera target, and locationName is shown on both the
		// food page and the home page.
		cook.lat = 22.84;
		cook.lon = 113.25;
		cook.locationName = "佛山市顺德区大良街1号";
		// Two photos make the page's pager count 2. Foods published later carry none.
		publish("红烧肉", 1, "11:00-13:00", photo(), photo());
		buyer = app.signIn("13800000002", "李四");
		// The buyer shares the chat session that SocialTestBase holds as me.
		buyer.cid = me.clientId;
	}

	@Test
	public void thePageShowsTheFoodItsPhotosAndItsOwner() throws Exception {
		Activity_main_content page = page(food(0));
		// Each expected string pairs with the lookup at the same position below. "28元/份" and
		// "外送费:5" come from the "28" and "5" that publish passes. "0 " is the good-review count
		// with no reviews yet.
		assertEquals(Arrays.asList("红烧肉", "11:00-13:00", "28元/份", "佛山市顺德区大良街1号", "地图", "不可家宴", "可自取", "外送费:5",
				"张三", "25岁", "家常菜", "0 ", "马上预定"),
				Arrays.asList(text(page, R.id.tv_menu_note), text(page.findViewById(R.id.viti_time), R.id.tv_title_left),
						text(page.findViewById(R.id.viti_price), R.id.tv_title_left),
						text(page.findViewById(R.id.viti_location), R.id.tv_title_left),
						text(page.findViewById(R.id.viti_location), R.id.tv_titleRight), text(page, R.id.include_tv_eat),
						text(page, R.id.include_tv_get), text(page, R.id.include_tv_send), text(page, R.id.include_tv_name),
						text(page, R.id.tv_age), text(page, R.id.tv_signature), text(page, R.id.tv_good_comment),
						text(page, R.id.tv_foot)));
		assertEquals("外婆家的做法", ((TextView) ((RecyclerView) page.findViewById(R.id.rv_labol)).getChildAt(0)).getText().toString());
		// Index 0 of the relative compound drawables is the start side, where the icon for this
		// cook's gender is expected.
		assertEquals(R.drawable.gril_icon, resource(((TextView) page.findViewById(R.id.tv_age)).getCompoundDrawablesRelative()[0]));

		// the second photo, swiped to and tapped, opens the viewer there
		ViewPager photos = (ViewPager) ((ViewGroup) page.findViewById(R.id.infinite_anim_circle)).getChildAt(0);
		assertEquals(2, photos.getAdapter().getCount());
		// Switching without animation and then idling the looper lets layout settle, so child
		// positions reflect page 1.
		photos.setCurrentItem(1, false);
		shadowOf(Looper.getMainLooper()).idle();
		// The page on screen is the child whose left edge equals the pager's scroll offset, so
		// only that child is clicked.
		for (int i = 0; i < photos.getChildCount(); i++)
			if (photos.getChildAt(i).getLeft() == photos.getScrollX())
				photos.getChildAt(i).performClick();
		Intent viewer = shadowOf(page).getNextStartedActivity();
		assertEquals(ImagePagerActivity.class.getName(), viewer.getComponent().getClassName());
		assertEquals(1, viewer.getIntExtra("image_index", -1));
		// The viewer gets the server's stored picture URLs in the same order as the map's values.
		assertEquals(new ArrayList<String>(app.server.foods.foods.get(0).pics.values()), viewer.getStringArrayListExtra("image_urls"));
	}

	@Test
	public void theMapOpensOnTheOwnersPlace() throws Exception {
		Activity_main_content page = page(food(0));
		page.findViewById(R.id.viti_location).findViewById(R.id.tv_titleRight).performClick();
		addressMapActivity map = next(page);
		assertEquals("主人地址", text(map, R.id.top_view_title));
		AMap amap = ((MapView) map.findViewById(R.id.map)).getMap();
		// Zoom is cast to double so all three values compare in one list.
		assertEquals(Arrays.asList(22.84, 113.25, 15.0), Arrays.asList(amap.getCameraPosition().target.latitude,
				amap.getCameraPosition().target.longitude, (double) amap.getCameraPosition().zoom));
		assertEquals(1, amap.getMarkers().size());
		assertEquals(113.25, amap.getMarkers().get(0).getPosition().longitude, 0);
	}

	@Test
	public void wantToEatTogglesAndTheServersCountFollows() throws Exception {
		ImageButton want = (ImageButton) page(food(0)).findViewById(R.id.ib_right_two);
		assertEquals(R.drawable.xiangchi_xhdpi, resource(want.getDrawable()));
		want.performClick();
		// The click finishes asynchronously, so the test waits for the icon swap before reading
		// the server.
		await(() -> resource(want.getDrawable()) == R.drawable.xiangchi_yitianjia_xhdpi);
		// The server records the buyer's id, and a re-fetch reports a count of 1 with is_praise 1
		// as seen by the buyer.
		assertEquals(Collections.singleton(buyer.id), app.server.foods.foods.get(0).praisers);
		assertEquals(Arrays.asList(1, 1), Arrays.asList(food(0).praise, food(0).is_praise));
		want.performClick();
		await(() -> resource(want.getDrawable()) == R.drawable.xiangchi_xhdpi);
		assertEquals(Arrays.asList(0, 0), Arrays.asList(food(0).praise, food(0).is_praise));
	}

	@Test
	public void theReviewsPageThroughAndARefreshWithMoreLetsThemPageAgain() throws Exception {
		// Odd i gives rank 3 and even i gives rank 5, so five of the ten are 5-star, which "5 "
		// below shows. Each review runs a full order cycle.
		for (int i = 1; i <= 10; i++)
			review(i % 2 == 0 ? 5 : 3, "第" + i + "条");
		Activity_main_content page = page(food(0));
		ListView reviews = (ListView) page.findViewById(R.id.commentlist);
		TextView more = footer(reviews);
		// With ten reviews all ten rows show and the load-more footer stays hidden.
		assertEquals(10, rows(reviews));
		assertEquals(View.GONE, more.getVisibility());
		assertEquals("5 ", text(page, R.id.tv_good_comment));

		// This eleventh review reaches the server after the page has loaded, so it stays hidden
		// until a refresh.
		review(4, "第11条");
		// A pull-down gesture: down at y=10, moves to 40 and then 400, up at 400, with event times
		// 0 to 3 ms.
		float[] ys = { 10, 40, 400, 400 };
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < ys.length; i++)
			reviews.onTouchEvent(MotionEvent.obtain(0, i, actions[i], 100, ys[i], 0));
		// The refresh finds one more review on the server than before, so the footer comes back.
		await(() -> more.getVisibility() == View.VISIBLE);
		// Position 0 is the header, so position 1 is the newest review.
		View newest = reviews.getAdapter().getView(1, null, reviews);
		assertEquals(Arrays.asList("李四", "4星", "第11条", "刚刚"), Arrays.asList(text(newest, R.id.review_name),
				text(newest, R.id.review_rank), text(newest, R.id.review_text), text(newest, R.id.review_time)));
		// Loading more adds the remaining review, giving 11 rows and hiding the footer again.
		more.performClick();
		await(() -> rows(reviews) == 11);
		assertEquals(View.GONE, more.getVisibility());
	}

	@Test
	public void bookingOpensTheOrderScreenWithThisFood() throws Exception {
		// Noon falls inside the food's 11:00-13:00 hours, so booking is open.
		at(12);
		Activity_main_content page = page(food(0));
		assertTrue(page.findViewById(R.id.tv_foot).isClickable());
		page.findViewById(R.id.tv_foot).performClick();
		SendOrderActivity form = next(page);
		assertEquals(food(0).id, ((FOODS) form.getIntent().getSerializableExtra("sendorder")).id);
		// The order form shows the price "28".
		assertEquals("28", text(form, R.id.tv_get_buyrequire));
	}

	@Test
	public void bookingIsClosedAfterTheFoodsHoursAndWhileItsCookRests() throws Exception {
		at(12);
		app.signIn(cook);
		// Newest comes first, so index 0 is the second food here (isBook 0, expected "休息中"). Index
		// 1 is this one, whose 10:00-11:00 hours exclude noon (expected "不在服务时间").
		publish("清蒸鱼", 1, "10:00-11:00");
		publish("白切鸡", 0, "11:00-13:00");
		app.signIn(buyer);
		for (String[] food : new String[][] { { "1", "不在服务时间" }, { "0", "休息中" } }) {
			TextView foot = (TextView) page(food(Integer.parseInt(food[0]))).findViewById(R.id.tv_foot);
			assertEquals(food[1], foot.getText().toString());
			assertFalse(foot.isClickable());
		}
	}

	@Test
	public void theOwnersHomePageListsHerFoodsAndPosts() throws Exception {
		// A post by the cook in the chat cloud, which her home wall should list later.
		new AnSocial().createPost(tag, cookChat.userId, "今天做了红烧肉", null, created);
		app.signIn(cook);
		publish("凉拌黄瓜", 1, "11:00-13:00");
		app.signIn(buyer);
		Activity_main_content page = page(food(0));
		// The avatar also starts the home page. Here that is only checked on the recorded Intent.
		page.findViewById(R.id.iv_icon).performClick();
		assertEquals(Activity_home_page.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
		page.findViewById(R.id.tv_home_page).performClick();
		Activity_home_page home = next(page);
		assertEquals(Arrays.asList("张三", "佛山市顺德区大良街1号", "菜单"),
				Arrays.asList(text(home, R.id.tv_name), text(home, R.id.location_text), text(home, R.id.tv_order)));
		assertEquals(R.drawable.gril_icon, resource(((TextView) home.findViewById(R.id.tv_age_sex)).getCompoundDrawablesRelative()[2]));

		ListView foods = (ListView) home.findViewById(R.id.listView1);
		// The header takes position 0, so the newest food sits at 1 and the pork at 2.
		await(() -> foods.getAdapter() != null && rows(foods) == 2);
		View pork = foods.getAdapter().getView(2, null, foods);
		assertEquals("红烧肉", text(pork, R.id.tv_title));
		// its row, taken again for the food without a photo, no longer shows the pork's photo
		ImageView picture = (ImageView) pork.findViewById(R.id.iv_content);
		// Waits until the pork's photo has replaced the placeholder food_test1.
		await(() -> resource(picture.getDrawable()) != R.drawable.food_test1);
		// Passes the pork's row as the convertView for the food without a photo. The placeholder
		// must come back instead of the stale photo.
		foods.getAdapter().getView(1, pork, foods);
		assertEquals(R.drawable.food_test1, resource(picture.getDrawable()));
		// Position 1 is the newest food, the same one food(0) returns.
		foods.performItemClick(null, 1, 0);
		assertEquals(food(0).id, ((FOODS) shadowOf(home).getNextStartedActivity().getSerializableExtra("buy")).id);
		// Loading the own-foods cache shows that browsing her list wrote nothing to it.
		FoodModel mine = new FoodModel(context);
		mine.loadCacheDaChuFoodList();
		assertTrue("her foods are not cached as mine", mine.foodsslist_my.isEmpty());

		// Switches to the posts wall. Idling runs pending main-thread work before the list is
		// looked up.
		home.findViewById(R.id.ll_commit).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ListView posts = listOf(home.findViewById(R.id.userdetail_wallView));
		await(() -> posts.getAdapter().getCount() == 1);
		// failures, kept by SocialTestBase, must stay empty.
		assertTrue(failures.isEmpty());
	}

	@Test
	public void aFollowFromThePageShowsInMyFollowListBeforeTheOwnerIsFetched() throws Exception {
		// Only create() runs, not the full setup, so the follow is made before the page has
		// fetched the owner.
		ActivityController<Activity_main_content> page = open(food(0)).create();
		TextView follow = (TextView) page.get().findViewById(R.id.tv_attention);
		follow.performClick();
		await(() -> follow.getText().toString().equals("取消关注"));
		ListView followed = (ListView) Robolectric.buildActivity(MyAttentionActivity.class).setup().get().findViewById(R.id.lv_attention);
		await(() -> followed.getAdapter() != null && rows(followed) == 1);
		// Position 1 skips the header row.
		assertEquals("张三", text(followed.getAdapter().getView(1, null, followed), R.id.tv_attention));
		follow.performClick();
		await(() -> follow.getText().toString().equals("添加关注"));
	}

	@Test
	public void contactingTheOwnerOpensTheChatButNotForOnesOwnFood() throws Exception {
		Activity_main_content page = open(food(0)).create().get();
		page.findViewById(R.id.tv_contact).performClick();
		Chat chat = (Chat) next(page).getIntent().getSerializableExtra("chat");
		assertEquals(cook.cid, chat.targetClientId);

		// With the chat session and the sign-in both moved to the cook, the food is her own.
		// Contacting then only shows circle_not_connect and starts nothing.
		as(cookChat);
		app.signIn(cook);
		Activity_main_content mine = page(food(0));
		mine.findViewById(R.id.tv_contact).performClick();
		assertEquals(context.getString(R.string.circle_not_connect), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(mine).getNextStartedActivity());
	}

	/** The signed-in cook's food (28 元, 5 元 to deliver; picked up or delivered), made through the model. */
	private void publish(String title, int isBook, String time, File... photos) throws Exception {
		// The new food is known to be stored once the server's count rises by one.
		int before = app.server.foods.foods.size();
		// "5" and "28" become the delivery fee and price shown on the page, and "外婆家的做法" becomes
		// its first label.
		new FoodModel(context).CreatMenu(title, isBook, 1, "5", "28", 1, 0, time, "外婆家的做法", 1,
				new ArrayList<File>(Arrays.asList(photos)));
		await(() -> app.server.foods.foods.size() == before + 1);
	}

	private static File photo() throws Exception {
		// A tiny valid PNG, enough to upload as a photo.
		File f = File.createTempFile("food", ".png");
		javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(4, 4, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", f);
		return f;
	}

	/** The cook's food n (newest first), as the signed-in user gets it from the list. */
	private FOODS food(int n) throws Exception {
		FoodModel foods = new FoodModel(context);
		foods.fetchPreDaChuFoodList(cook.id, 1);
		// Waiting for the full server count assumes that all of the cook's foods arrive on page 1.
		await(() -> foods.foodsslist_my.size() == app.server.foods.foods.size());
		return foods.foodsslist_my.get(n);
	}

	private ActivityController<Activity_main_content> open(FOODS food) {
		// "buy" is the extra the page reads its food from, the same key the home page list puts on
		// its Intent.
		return Robolectric.buildActivity(Activity_main_content.class, new Intent(context, Activity_main_content.class).putExtra("buy", food));
	}

	/** The food's page, opened as the food list opens it, once its first page of reviews is in. */
	private Activity_main_content page(FOODS food) throws Exception {
		Activity_main_content page = open(food).setup().get();
		ListView reviews = (ListView) page.findViewById(R.id.commentlist);
		// The adapter becomes a HeaderViewListAdapter once the header and footer are added, which
		// this helper takes to mean that reviews are in.
		await(() -> reviews.getAdapter() instanceof HeaderViewListAdapter);
		return page;
	}

	/** I order the food, the cook serves it, I review it with this rank, all through the order model. */
	private void review(int rank, String text) throws Exception {
		OrderModel orders = new OrderModel(context);
		// The old size is the index the new order will take.
		int count = app.server.orders.orders.size();
		orders.publish(1, "1900000000", String.valueOf(app.server.foods.foods.get(0).id), "28.00", "取", 1, null, "李四",
				"13800000002", "广州市天河区体育西路1号");
		await(() -> app.server.orders.orders.size() == count + 1);
		Orders.Order order = app.server.orders.orders.get(count);
		// The cook accepts and sends, then the buyer confirms receipt and comments. Each step
		// waits for the server's status, and the method ends signed in as the buyer.
		app.signIn(cook);
		orders.accept(order.id, cook.id);
		await(() -> order.status == Orders.KNOCK_DOWN);
		orders.confirmSend(order.id);
		await(() -> order.status == Orders.DELIVER_GOODS);
		app.signIn(buyer);
		orders.confirmReceive(order.id);
		await(() -> order.status == Orders.ARRIVE);
		orders.comment(order.id, String.valueOf(order.food), rank, text);
		await(() -> order.buyerComment != null);
	}

	/** Today at this hour (local time), for the clock the page reads. */
	private static void at(int hour) {
		// Keeps today's date and the current minutes, and replaces only the hour.
		Calendar now = Calendar.getInstance();
		now.set(Calendar.HOUR_OF_DAY, hour);
		// Robolectric's shadow clock, which the page reads when it decides whether booking is
		// open.
		SystemClock.setCurrentTimeMillis(now.getTimeInMillis());
	}

	private static String text(Activity screen, int id) {
		return AppServerRule.text(screen, id);
	}

	private static int resource(Drawable drawable) {
		return shadowOf(drawable).getCreatedFromResId();
	}

	/** The rows of a list without its header and footer rows. */
	private static int rows(ListView list) {
		// The wrapped adapter counts only data rows.
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}

	private static TextView footer(ListView list) {
		// The last adapter position is the footer, and its first child is the load-more text.
		return (TextView) ((ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)).getChildAt(0);
	}
}
