/*
 * Runs orders end to end through the app's screens against the server held by AppServerRule.
 * app.signIn switches between buyer and cook, and that decides whose orders each newly built
 * screen loads. Setup makes the cook's food through FoodModel, adds the buyer's two addresses, and
 * fetches the food back, so tests book the server's own FOODS object with its real id. Tests
 * either book through SendOrderActivity via book() or place an order directly with publish(). They
 * then follow it through D1_OrderActivity, MyOrderActivity and the pages of MySaleMenuActivity.
 * Model calls answer asynchronously, so every server-backed step is followed by await; helpers
 * collect row texts and visibilities so whole lists are compared at once.
 */
package com.ixdezo.emobile.FrameActivity;

import static com.ixdezo.emobile.AppServerRule.await;
import static com.ixdezo.emobile.AppServerRule.text;
import static com.ixdezo.emobile.AppServerRule.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TimePicker;

import com.ZalteZa.Utils.TimeUtil;
import com.example.chihuoquan.R;
import com.example.chihuoquan.wxapi.WXPayEntryActivity;
import com.ixdezo.emobile.Activity.D1_OrderActivity;
import com.ixdezo.emobile.AppServerRule;
import com.ixdezo.emobile.Model.AddressModel;
import com.ixdezo.emobile.Model.FoodModel;
import com.ixdezo.emobile.Model.OrderListModel;
import com.ixdezo.emobile.Model.OrderModel;
import com.ixdezo.emobile.Protocol.COMMENT;
import com.ixdezo.emobile.Protocol.FOODS;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import server.Orders;
import server.User;

/** Orders through their screens, on the app-server stand-in: a buyer books a cook's food, both sides take it to its comments. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class OrderScreensTest {

	@Rule
	public AppServerRule app = new AppServerRule();

	/**
	 * Whichever of these was signed in last is the user the next model call or screen acts for.
	 */
	private User cook, buyer;
	private FOODS food;

	/** The cook's 红烧肉 (28 元, 5 元 to deliver; picked up or delivered); the buyer's addresses, the first the default. */
	@Before
	public void aCookHasAFoodAndTheBuyerTwoAddresses() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		cook = app.signIn("13800000001", "张三");
		// Each server-backed step waits until the server holds the new row, so the following step
		// can see it.
		new FoodModel(context).CreatMenu("红烧肉", 1, 1, "5", "28", 1, 0, "11:00-13:00", "外婆家的做法", 1, null);
		await(() -> app.server.foods.foods.size() == 1);
		buyer = app.signIn("13800000002", "李四");
		AddressModel addresses = new AddressModel(context);
		addresses.addAddress("李四", "13800000002", null, "广州市天河区", "体育西路1号", 1);
		// The two addresses are added one after the other, so the first, the one passed flag 1, is
		// the row the booking form later fills in by default.
		await(() -> app.server.addresses.rows.size() == 1);
		addresses.addAddress("李四", "13800000002", null, "广州市越秀区", "北京路2号", 0);
		await(() -> app.server.addresses.rows.size() == 2);
		FoodModel foods = new FoodModel(context);
		// Fetched while the buyer is signed in, by the cook's id. The reply lands in
		// foodsslist_my.
		foods.fetchPreDaChuFoodList(cook.id, 1);
		await(() -> foods.foodsslist_my.size() == 1);
		food = foods.foodsslist_my.get(0);
	}

	@Test
	public void aBuyerBooksForDeliveryPayingCashAndBothSidesSeeTheOrder() throws Exception {
		SendOrderActivity form = book();
		// The default address fills in after a server reply, so the form is ready once it shows.
		await(() -> text(form, R.id.tv_get_receiveaddress).equals("广州市天河区体育西路1号"));
		form.findViewById(R.id.tv_add_num).performClick();
		way(form, "外送");
		// Two portions delivered: tv_add_num raised the count to 2, so 2 × 28 + 5 delivery =
		// 61.00.
		assertEquals("61.00", text(form, R.id.tv_get_buyrequire));
		// One day ahead, so the date check that refuses past days lets it through.
		pickDay(form, 1);
		form.findViewById(R.id.moneyButton).performClick();
		// A successful booking starts the next screen, so waiting for that start means the server
		// has answered.
		await(() -> shadowOf(form).peekNextStartedActivity() != null);
		assertEquals("预定成功", ShadowToast.getTextOfLatestToast());
		// open builds the order screen from the very intent the form started.
		D1_OrderActivity order = open(form, D1_OrderActivity.class).get();
		await(() -> text(order, R.id.tv_order_status).equals("买家发单"));
		assertEquals(Arrays.asList("红烧肉", "2", "61.00", "送", "李四 13800000002 广州市天河区体育西路1号", "大厨：张三"),
				texts(order, R.id.tv_order_title, R.id.tv_order_count, R.id.tv_order_price, R.id.tv_order_requirement,
						R.id.tv_order_address, R.id.tv_order_user));
		// On the buyer's side a fresh order offers cancel but not accept.
		assertEquals(Arrays.asList(View.GONE, View.VISIBLE), shown(order, R.id.btn_order_accept, R.id.btn_order_cancel));
		Orders.Order booked = app.server.orders.orders.get(0);
		// Booking through moneyButton records pay_type 1 on the server's order.
		assertEquals(Arrays.asList(buyer.id, cook.id, 1), Arrays.asList(booked.buyer, booked.cook, booked.pay_type));

		MyOrderActivity mine = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
		awaitRows(mine, "张三 买家发单 红烧肉 61.00元");
		((ListView) mine.findViewById(R.id.lv_myorderlist)).performItemClick(null, 1, 0);
		assertEquals(booked.id, shadowOf(mine).getNextStartedActivity().getIntExtra(D1_OrderActivity.ORDER_ID, 0));

		app.signIn(cook);
		MySaleMenuActivity sales = Robolectric.buildActivity(MySaleMenuActivity.class).setup().get();
		awaitRows(page(sales, "willDo"), "李四 买家发单 红烧肉 61.00元");
		// The time column shows the order's creation time as TimeUtil formats it.
		assertEquals(TimeUtil.timeSimpleFormat(String.valueOf(booked.created_at)), text(page(sales, "willDo"), R.id.e0_deliver_time));
	}

	@Test
	public void theCookAcceptsAndSendsTheBuyerConfirmsAndCommentsEachSeenByTheOther() throws Exception {
		// Setup signed the buyer in last, so publish places the order as the buyer.
		publish();
		app.signIn(cook);
		ActivityController<MySaleMenuActivity> sales = Robolectric.buildActivity(MySaleMenuActivity.class).setup();
		View toDo = page(sales.get(), "willDo");
		awaitRows(toDo, "李四 买家发单 红烧肉 28.00元");
		((ListView) toDo.findViewById(R.id.lv_myreceive_orderlist)).performItemClick(null, 1, 0);
		ActivityController<D1_OrderActivity> order = open(sales.get(), D1_OrderActivity.class);
		// The cook's accept moves the status to 大厨接单. The to-do page of the still-open sales
		// screen is then expected to refresh on its own.
		act(order.get(), R.id.btn_order_accept, "大厨接单");
		awaitRows(toDo, "李四 大厨接单 红烧肉 28.00元");
		assertEquals(Arrays.asList(View.GONE, View.VISIBLE), shown(order.get(), R.id.btn_order_accept, R.id.btn_order_send));
		act(order.get(), R.id.btn_order_send, "正在用餐");
		// Both screens are torn down before the sign-in changes hands.
		order.pause().stop().destroy();
		sales.pause().stop().destroy();

		app.signIn(buyer);
		MyOrderActivity mine = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
		awaitRows(mine, "张三 正在用餐 红烧肉 28.00元");
		order = openOrder();
		assertEquals(Arrays.asList(View.GONE, View.VISIBLE), shown(order.get(), R.id.btn_order_send, R.id.btn_order_receive));
		// Confirming receipt opens the comment step; the rating and text set next are what the
		// cook later reads as "4星 很好吃".
		act(order.get(), R.id.btn_order_receive, "用餐完毕");
		((RatingBar) order.get().findViewById(R.id.rb_order_rank)).setRating(4);
		type(order.get(), R.id.et_order_comment, "很好吃");
		act(order.get(), R.id.btn_order_comment, "对方已评价");
		assertEquals(View.GONE, order.get().findViewById(R.id.ll_order_comment).getVisibility());
		awaitRows(mine, "张三 对方已评价 红烧肉 28.00元");
		order.pause().stop().destroy();

		app.signIn(cook);
		sales = Robolectric.buildActivity(MySaleMenuActivity.class).setup();
		awaitRows(page(sales.get(), "willComment"), "李四 对方已评价 红烧肉 28.00元");
		// With no expected rows this waits for an empty list: the commented order has left the
		// to-do page.
		awaitRows(page(sales.get(), "willDo"));
		D1_OrderActivity commented = openOrder().get();
		assertEquals("买家评价：4星 很好吃", text(commented, R.id.tv_order_comment));
		act(commented, R.id.btn_order_comment, "订单完成");
		// The cook's comment adds a second line reading 5星, though this test set no rating on that
		// side.
		assertEquals("买家评价：4星 很好吃\n大厨评价：5星", text(commented, R.id.tv_order_comment));

		// the buyer's comment shows on the food
		FoodModel comments = new FoodModel(RuntimeEnvironment.getApplication());
		// Reads the food's comments back through FoodModel; exactly one, the buyer's, must be
		// there.
		comments.fetchCommentPre(0, food.id);
		await(() -> comments.publicDataList.size() == 1);
		COMMENT comment = comments.publicDataList.get(0);
		assertEquals(Arrays.asList("很好吃", 4, "李四"), Arrays.asList(comment.content.text, comment.rank, comment.user.nickname));
	}

	@Test
	public void aPublishedOrderCancelledByTheBuyerLeavesTheCooksToDoPage() throws Exception {
		publish();
		ActivityController<D1_OrderActivity> order = openOrder();
		// publish sent an address, yet this pickup order ("取") shows none.
		assertEquals("", text(order.get(), R.id.tv_order_address));
		// After the cancel, both the cancel button and the comment form are hidden.
		act(order.get(), R.id.btn_order_cancel, "订单取消");
		assertEquals(Arrays.asList(View.GONE, View.GONE), shown(order.get(), R.id.btn_order_cancel, R.id.ll_order_comment));
		app.signIn(cook);
		MySaleMenuActivity sales = Robolectric.buildActivity(MySaleMenuActivity.class).setup().get();
		awaitRows(page(sales, "willDo"));
		// page by page, so that the to-do page's view goes
		sales.findViewById(R.id.tv_commit).performClick();
		sales.findViewById(R.id.tv_menu).performClick();
		// Runs the fragment changes the clicks queued, so page() finds the current view.
		shadowOf(Looper.getMainLooper()).idle();
		awaitRows(page(sales, "willAll"), "李四 订单取消 红烧肉 28.00元");

		// back on the to-do page, whose view was made anew, a new order shows
		app.signIn(buyer);
		publish();
		app.signIn(cook);
		// Back on the to-do page, page() reads the fragment field again and so reaches the rebuilt
		// view.
		sales.findViewById(R.id.tv_introduce).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		awaitRows(page(sales, "willDo"), "李四 买家发单 红烧肉 28.00元");
	}

	@Test
	public void eachPageOfTheOrdersOnMyFoodsKeepsItsOwnCache() throws Exception {
		publish();
		app.signIn(cook);
		// Fetching with argument 1 fills the first model and caches the rows under that argument.
		OrderListModel toDo = new OrderListModel(RuntimeEnvironment.getApplication());
		toDo.fetchPreMyReceiveOrderList(1);
		await(() -> toDo.myReceiveOrderList.size() == 1);
		OrderListModel toComment = new OrderListModel(RuntimeEnvironment.getApplication());
		// A second model reads caches by argument: 8 finds nothing, while 1 finds the row just
		// fetched, without a server call.
		toComment.loadCacheMyReceiveOrderList(8);
		assertTrue(toComment.myReceiveOrderList.isEmpty());
		toComment.loadCacheMyReceiveOrderList(1);
		assertEquals(1, toComment.myReceiveOrderList.size());
	}

	@Test
	public void aPastDayIsRefusedAndPickingUpDropsTheDeliveryFee() throws Exception {
		SendOrderActivity form = book();
		way(form, "外送");
		// One portion delivered: 28 + 5 = 33.00.
		assertEquals("33.00", text(form, R.id.tv_get_buyrequire));
		way(form, "自取");
		// Picking up drops the 5 delivery fee and hides the address row.
		assertEquals("28.00", text(form, R.id.tv_get_buyrequire));
		assertEquals(View.GONE, form.findViewById(R.id.ll_receiveaddr_info).getVisibility());
		// A year back is refused: the toast appears, the time keeps its placeholder, and booking
		// only asks for a time.
		pickDay(form, -365);
		assertEquals("所选年份不能小于当前年份！", ShadowToast.getTextOfLatestToast());
		assertEquals("请选择", text(form, R.id.tv_get_receivetime));
		form.findViewById(R.id.moneyButton).performClick();
		assertEquals("请选择时间", ShadowToast.getTextOfLatestToast());
		// Runs anything the click queued before checking that the server still holds no order.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(app.server.orders.orders.isEmpty());
	}

	@Test
	public void anOnlinePaymentToAPickedAddressIsLeftUnpaidAndMakesNoOrder() throws Exception {
		SendOrderActivity form = book();
		way(form, "外送");
		form.findViewById(R.id.ll_receiveaddr_info).performClick();
		IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
		MyAddressActivity addresses = Robolectric.buildActivity(MyAddressActivity.class, pick.intent).setup().get();
		ListView rows = (ListView) addresses.findViewById(R.id.lv_address);
		// The address list is ready once its adapter reports 4 entries; position 2 is the one that
		// yields the second address, as the assertion below shows.
		await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 4);
		rows.performItemClick(null, 2, 0);
		// The picker's result is handed back to the form by hand, since each activity here is
		// built on its own.
		shadowOf(form).receiveResult(pick.intent, shadowOf(addresses).getResultCode(), shadowOf(addresses).getResultIntent());
		assertEquals("广州市越秀区北京路2号", text(form, R.id.tv_get_receiveaddress));
		pickDay(form, 1);

		form.findViewById(R.id.wechatButton).performClick();
		await(() -> shadowOf(form).peekNextStartedActivityForResult() != null);
		IntentForResult pay = shadowOf(form).getNextStartedActivityForResult();
		assertEquals(WXPayEntryActivity.class.getName(), pay.intent.getComponent().getClassName());
		// The charge is in fen: one portion delivered, (28 + 5) × 100 = 3300.
		assertEquals(3300, app.server.wallet.charges.get(0).amount);
		Activity payment = Robolectric.buildActivity(WXPayEntryActivity.class, pay.intent).setup().get();
		// The payment screen is given no answer here, so the result it returns makes the form
		// toast 支付失败 and place no order.
		shadowOf(form).receiveResult(pay.intent, shadowOf(payment).getResultCode(), shadowOf(payment).getResultIntent());
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(app.server.orders.orders.isEmpty());
	}

	/** The booking screen of the food, as the food's page opens it. */
	private SendOrderActivity book() {
		// Passes the food under "sendorder", the key the booking screen reads.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SendOrderActivity.class).putExtra("sendorder", food);
		return Robolectric.buildActivity(SendOrderActivity.class, intent).setup().get();
	}

	/** The buyer's order of one 红烧肉 to pick up, paid in cash. */
	private void publish() throws Exception {
		// Remembers the count so the wait below works whether or not earlier orders exist.
		int before = app.server.orders.orders.size();
		new OrderModel(RuntimeEnvironment.getApplication()).publish(1, "1900000000", String.valueOf(food.id), "28.00", "取", 1,
				null, "李四", "13800000002", "广州市天河区体育西路1号");
		await(() -> app.server.orders.orders.size() == before + 1);
	}

	/** The way to eat picked from the popup. */
	private static void way(SendOrderActivity form, String name) {
		form.findViewById(R.id.ll_produce_require).performClick();
		// popupWindow is a private field of the form, so it is read by reflection.
		PopupWindow popup = ReflectionHelpers.getField(form, "popupWindow");
		ListView list = (ListView) popup.getContentView().findViewById(R.id.mycard_group_list);
		// Rows are matched by the "title" in each row's map, and every match is clicked.
		for (int i = 0; i < list.getCount(); i++)
			if (name.equals(((Map<?, ?>) list.getItemAtPosition(i)).get("title")))
				list.performItemClick(null, i, 0);
	}

	/** The time dialog, set to 12:00 on the day so many days from today. */
	private static void pickDay(Activity form, int days) {
		form.findViewById(R.id.ll_receive_time).performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		Calendar day = Calendar.getInstance();
		// Counts days from today; negative values go back, so -365 lands a year earlier.
		day.add(Calendar.DAY_OF_MONTH, days);
		((DatePicker) dialog.findViewById(R.id.timepicker_date)).updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH),
				day.get(Calendar.DAY_OF_MONTH));
		((TimePicker) dialog.findViewById(R.id.timepicker_time)).setCurrentHour(12);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs what the dialog's button posted, so the form shows the picked time before
		// returning.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The activity the screen started, opened. */
	private static <T extends Activity> ActivityController<T> open(Activity screen, Class<T> type) {
		// getNextStartedActivity takes the intent off the queue, so each call opens the next
		// started screen.
		return Robolectric.buildActivity(type, shadowOf(screen).getNextStartedActivity()).setup();
	}

	/** The first order opened. */
	private ActivityController<D1_OrderActivity> openOrder() throws Exception {
		// Only the order id is passed, as other screens do; the wait makes sure the order's
		// details have loaded.
		Intent intent = new Intent().putExtra(D1_OrderActivity.ORDER_ID, app.server.orders.orders.get(0).id);
		ActivityController<D1_OrderActivity> order = Robolectric.buildActivity(D1_OrderActivity.class, intent).setup();
		await(() -> text(order.get(), R.id.tv_order_title).equals("红烧肉"));
		return order;
	}

	/** Taps the order's action, once offered, and waits for the status it leads to. */
	private static void act(D1_OrderActivity order, int button, String status) throws Exception {
		await(() -> order.findViewById(button).getVisibility() == View.VISIBLE);
		order.findViewById(button).performClick();
		await(() -> text(order, R.id.tv_order_status).equals(status));
	}

	/** The view of MySaleMenuActivity's page (its fragment field). */
	private static View page(MySaleMenuActivity sales, String field) {
		// Each page is a fragment field of MySaleMenuActivity read by reflection; getView gives
		// null while the fragment has no view.
		return ((Fragment) ReflectionHelpers.getField(sales, field)).getView();
	}

	private static View page(Activity screen) {
		return screen.getWindow().getDecorView();
	}

	private static void awaitRows(Activity screen, String... expected) throws Exception {
		awaitRows(page(screen), expected);
	}

	/** Waits until the order list under parent shows these rows: other side, status, title and price. */
	private static void awaitRows(View parent, String... expected) throws Exception {
		// MyOrderActivity holds lv_myorderlist, while the sales pages hold lv_myreceive_orderlist.
		ListView list = parent.findViewById(R.id.lv_myorderlist) != null ? (ListView) parent.findViewById(R.id.lv_myorderlist)
				: (ListView) parent.findViewById(R.id.lv_myreceive_orderlist);
		await(() -> {
			List<String> rows = new ArrayList<String>();
			for (int i = 0; i < list.getChildCount(); i++)
				if (list.getChildAt(i).findViewById(R.id.e0_nickname) != null)
					rows.add(String.join(" ", texts(list.getChildAt(i), R.id.e0_nickname, R.id.e0_service_status,
							R.id.tv_order_title, R.id.e0_price)));
			// The adapter must exist, so an empty expectation cannot pass before the list has
			// loaded.
			return list.getAdapter() != null && rows.equals(Arrays.asList(expected));
		});
	}

	private static List<String> texts(Activity screen, int... ids) {
		return texts(screen.getWindow().getDecorView(), ids);
	}

	private static List<String> texts(View parent, int... ids) {
		List<String> texts = new ArrayList<String>();
		for (int id : ids)
			texts.add(text(parent, id));
		return texts;
	}

	private static List<Integer> shown(Activity screen, int... ids) {
		List<Integer> shown = new ArrayList<Integer>();
		for (int id : ids)
			shown.add(screen.findViewById(id).getVisibility());
		return shown;
	}
}
