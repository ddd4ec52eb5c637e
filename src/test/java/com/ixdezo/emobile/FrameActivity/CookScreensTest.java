/*
 * Drives the cook's screens through Robolectric against the server that AppServerRule starts:
 * listing, publishing, editing and deleting foods, applying to become a cook, and the live posts.
 * Each test signs a user in with a set location name, taps real views, and waits for server
 * replies with AppServerRule.await. Photos come from a faked camera result or from a JPEG written
 * to the Pictures folder, and screens are chained by building each started intent by hand. Rows
 * are read from the list's laid-out children, so the tall h1000dp screen keeps every row on
 * screen.
 */
package com.ixdezo.emobile.FrameActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.ixdezo.emobile.AppServerRule.text;
import static com.ixdezo.emobile.AppServerRule.type;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TimePicker;

import com.ZalteZa.view.MyDialog;
import com.example.chihuoquan.R;
import com.external.maxwin.view.XListView;
import com.ixdezo.emobile.Activity.SendCreatMenuActivity;
import com.ixdezo.emobile.AppServerRule;
import com.ixdezo.emobile.Model.FoodModel;
import com.king.photo.util.AlbumActivity;
import com.velrivex.imwall.PictureActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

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
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import server.AppServer;
import server.Cooks;
import server.Foods;
import server.User;

/** The cook's side through its screens, on the app-server stand-in: my foods, publishing, the application, my live posts. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class CookScreensTest {

	@Rule
	public AppServerRule app = new AppServerRule();

	private User user;

	@Before
	public void signIn() {
		user = app.signIn("13800000001", "张三");
		// Every live post shows this as its address.
		user.locationName = "佛山市顺德区大良街1号";
	}

	@Test
	public void publishTwoFoodsEditOneDeleteTheOther() throws Exception {
		// opened while the server is away, my foods show the empty image; a tap on it tries again
		app.server.stop();
		CreatMenuActivity list = Robolectric.buildActivity(CreatMenuActivity.class).setup().get();
		AppServerRule.await(() -> list.findViewById(R.id.e0_empty_view).isShown());
		app.server.start(AppServer.PORT);
		// After the restart, tapping the empty view loads again, and the list then shows with no
		// rows.
		list.findViewById(R.id.e0_empty_view).performClick();
		awaitRows(list);
		assertTrue(list.findViewById(R.id.listView1).isShown());

		// the first with a photo from the camera and one from the album, the second from the camera
		ActivityController<SendCreatMenuActivity> form = newFood(list, "红烧肉", "28");
		takePhoto(form.get());
		pickFromAlbum(form);
		// The first food goes out with two photos, one from the camera and one from the album. The
		// second food has only the camera photo.
		publish(form);
		form = newFood(list, "清蒸鱼", "45");
		takePhoto(form.get());
		publish(form);
		// The forms were built apart from the list, so a pull-down is what reloads it.
		pull(list);
		// The newest food comes first, and 11:00-13:00 is the slot that newFood picks.
		awaitRows(list, "清蒸鱼 11:00-13:00 45 元", "红烧肉 11:00-13:00 28 元");
		// Index 0 on the server is the first food published. Its pics map is keyed by photo id,
		// and the ids are kept to check which photo survives the edit.
		Foods.Food pork = app.server.foods.foods.get(0);
		List<Integer> photos = new ArrayList<Integer>(pork.pics.keySet());
		assertEquals(2, photos.size());
		assertEquals(1, app.server.foods.foods.get(1).pics.size());

		// the pork: a new price, its first photo removed
		((ListView) list.findViewById(R.id.listView1)).performItemClick(null, 2, 0);
		ActivityController<SendCreatMenuActivity> edit = Robolectric.buildActivity(SendCreatMenuActivity.class,
				shadowOf(list).getNextStartedActivity()).setup();
		assertEquals("修改美食", text(edit.get(), R.id.top_view_title));
		assertEquals("28", text(edit.get().findViewById(R.id.vtec_danjia), R.id.editText));
		type(edit.get().findViewById(R.id.vtec_danjia), R.id.editText, "32");
		ViewGroup strip = (ViewGroup) edit.get().findViewById(R.id.view_post_scrollView);
		// Child 1 is the pork's first photo, and confirming the dialog removes it from the strip.
		strip.getChildAt(1).performClick();
		((MyDialog) ShadowDialog.getLatestDialog()).positive.performClick();
		assertEquals(3, strip.getChildCount());
		edit.get().findViewById(R.id.top_view_right_text).performClick();
		AppServerRule.await(edit.get()::isFinishing);
		assertEquals("修改美食成功", ShadowToast.getTextOfLatestToast());
		// Destroying the finished screen, as Android would, runs its teardown before the server is
		// checked.
		edit.pause().stop().destroy();
		// Only the second photo id is left on the server.
		assertEquals(Collections.singletonList(photos.get(1)), new ArrayList<Integer>(pork.pics.keySet()));
		pull(list);
		awaitRows(list, "清蒸鱼 11:00-13:00 45 元", "红烧肉 11:00-13:00 32 元");

		// the fish is deleted
		rowsOf(list).get(0).findViewById(R.id.tv_del).performClick();
		((MyDialog) ShadowDialog.getLatestDialog()).positive.performClick();
		awaitRows(list, "红烧肉 11:00-13:00 32 元");
		assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
		// The remaining food is the same pork object, so the delete removed only the fish.
		assertEquals(Collections.singletonList(pork), app.server.foods.foods);
	}

	@Test
	public void aFoodWithoutATimeSlotAPhotoOrAPriceIsRefused() throws Exception {
		ActivityController<SendCreatMenuActivity> screen = Robolectric.buildActivity(SendCreatMenuActivity.class).setup();
		SendCreatMenuActivity form = screen.get();
		type(form, R.id.appoint_edit_price, "红烧肉");
		type(form, R.id.ed_introduction, "外婆家的做法");
		// Equal start and end hours are refused at once with the one-hour-gap message, and no slot
		// is kept.
		pickTime(form, 11, 11);
		assertEquals("时段间隔必须大于一小时", ShadowToast.getTextOfLatestToast());
		form.findViewById(R.id.bt_commit).performClick();
		assertEquals("请选择就餐时间", ShadowToast.getTextOfLatestToast());

		// Each later submit fixes the previous fault, so the refusals come in order: time, then
		// photo, then price.
		pickTime(form, 11, 13);
		type(form.findViewById(R.id.vtec_danjia), R.id.editText, "28");
		form.findViewById(R.id.bt_commit).performClick();
		assertEquals("请选择图片", ShadowToast.getTextOfLatestToast());

		takePhoto(form);
		type(form.findViewById(R.id.vtec_danjia), R.id.editText, "");
		form.findViewById(R.id.bt_commit).performClick();
		assertEquals("请输入饭局单价（菜品单价不包含外卖送餐费用）", ShadowToast.getTextOfLatestToast());
		// Runs queued main-thread work, and the server is then checked to hold no food.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(app.server.foods.foods.isEmpty());
		screen.pause().stop().destroy();
	}

	@Test
	public void aUserAppliesWithNoDepositAndBecomesACook() throws Exception {
		// Robolectric's MediaPlayer needs media info for every data source, and this provider
		// gives each source an empty one.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		ActivityController<FrameActivity> main = Robolectric.buildActivity(FrameActivity.class).setup();
		main.get().findViewById(R.id.my_layout).performClick();
		// Runs the tab switch's fragment transaction now, so the my tab's views exist before the
		// application is opened.
		main.get().getFragmentManager().executePendingTransactions();
		// This ID number is refused when applying, and the one typed below is accepted.
		BuyerApplyActivity apply = newApplication("110105194912310021");
		apply.findViewById(R.id.tv_agree).performClick();
		DeclareActivity agreement = Robolectric.buildActivity(DeclareActivity.class,
				shadowOf(apply).getNextStartedActivity()).setup().get();
		// The agreement text is loaded from the server, so the test waits until it matches
		// Cooks.AGREEMENT.
		AppServerRule.await(() -> Cooks.AGREEMENT.equals(text(agreement, R.id.tv_declare)));

		apply.findViewById(R.id.btn_apply).performClick();
		assertEquals(apply.getString(R.string.please_input_correct_indentification), ShadowToast.getTextOfLatestToast());
		type(apply, R.id.et_driver_identification, "11010519491231002X");
		apply.findViewById(R.id.btn_apply).performClick();
		AppServerRule.await(apply::isFinishing);
		assertEquals("申请成功，等待审核通过即可接单", ShadowToast.getTextOfLatestToast());
		// The accepted application sets user_group to 2 and stores the address and coordinates
		// that fill returned.
		assertEquals(2, user.user_group);
		assertEquals("浙江省杭州市西湖区文三路1号", user.locationName);
		assertEquals(30.2741, user.lat, 1e-5);
		// Applications are kept on the server as JSON objects, and the ID is read from
		// "identity_card".
		assertEquals("11010519491231002X", app.server.cooks.applications.get(0).get("identity_card").getAsString());

		// back on the main screen, the my tab has the cook's rows
		main.pause().resume();
		AppServerRule.await(() -> main.get().findViewById(R.id.my_foods).isShown());
		assertFalse(main.get().findViewById(R.id.my_apply).isShown());
	}

	@Test
	public void aDepositIsPaidBeforeTheApplicationGoes() throws Exception {
		// A non-zero deposit means applying must go through payment.
		app.server.cooks.deposit = "50";
		// the deposit's request failed: applying asks for it again
		app.server.stop();
		BuyerApplyActivity apply = Robolectric.buildActivity(BuyerApplyActivity.class).setup().get();
		AppServerRule.await(() -> "网络错误".equals(ShadowToast.getTextOfLatestToast()));
		app.server.start(AppServer.PORT);
		fill(apply, "11010519491231002X").findViewById(R.id.btn_apply).performClick();
		// With no deposit known, the apply tap only asks for it again. The private certify_money
		// field then shows when it arrives.
		assertEquals("正在获取保证金，请稍后再试！", ShadowToast.getTextOfLatestToast());
		AppServerRule.await(() -> "50".equals(ReflectionHelpers.getField(apply, "certify_money")));
		apply.findViewById(R.id.btn_apply).performClick();
		// Once the deposit is known, applying reveals the pay button and hides the apply button
		// instead of sending the application.
		assertEquals(View.VISIBLE, apply.findViewById(R.id.order_pay_button_view).getVisibility());
		assertEquals(View.GONE, apply.findViewById(R.id.btn_apply).getVisibility());
		shadowOf(Looper.getMainLooper()).idle();
		// Nothing was sent, so the user's group stays 0.
		assertTrue(app.server.cooks.applications.isEmpty());
		assertEquals(0, user.user_group);
	}

	@Test
	public void myLivePostsShowTheirFoodAndPhotosAndTheTappedOneIsDeleted() throws Exception {
		// Foods are created through the model rather than the form. Each one is awaited, so the
		// server holds them in a fixed order with the pork first.
		FoodModel model = new FoodModel(RuntimeEnvironment.getApplication());
		model.CreatMenu("红烧肉", 1, 0, "0", "28", 1, 0, "11:00-13:00", "外婆家的做法", 1,
				new ArrayList<File>(Arrays.asList(picture("pork.jpg"))));
		AppServerRule.await(() -> app.server.foods.foods.size() == 1);
		model.CreatMenu("清蒸鱼", 1, 0, "0", "45", 1, 0, "17:00-19:00", "鲜活鲈鱼", 1, null);
		AppServerRule.await(() -> app.server.foods.foods.size() == 2);
		model.CreatMenu("凉皮", 1, 0, "0", "12", 1, 0, "17:00-19:00", "爽口", 1, null);
		AppServerRule.await(() -> app.server.foods.foods.size() == 3);

		MyBuyerActivity posts = Robolectric.buildActivity(MyBuyerActivity.class).setup().get();
		ListView zhibo = (ListView) posts.findViewById(R.id.buy_trend_zhibo);
		// Posts read as author, introduction, food name, price and address, with the newest first.
		AppServerRule.await(() -> posts(zhibo).equals(Arrays.asList("张三 爽口 凉皮 12 元 佛山市顺德区大良街1号",
				"张三 鲜活鲈鱼 清蒸鱼 45 元 佛山市顺德区大良街1号",
				"张三 外婆家的做法 红烧肉 28 元 佛山市顺德区大良街1号")));
		// the trend tab, pulled down, gets them too
		posts.findViewById(R.id.btn_buy_trend).performClick();
		// The refresh is called directly with 1 after switching to the trend tab, standing for the
		// pull-down.
		posts.onRefresh(1);
		ListView trends = (ListView) posts.findViewById(R.id.buy_trend_list);
		AppServerRule.await(() -> posts(trends).size() == 3);
		posts.findViewById(R.id.btn_buy_zhibo).performClick();
		// Index 2 is the pork, the oldest post.
		View pork = rowsOf(zhibo, R.id.view_post_user_name).get(2);
		((ViewGroup) pork.findViewById(R.id.view_post_scrollView)).getChildAt(1).performClick();
		Intent opened = shadowOf(posts).getNextStartedActivity();
		assertEquals(PictureActivity.class.getName(), opened.getComponent().getClassName());
		// The picture screen gets the URL of the pork's first stored photo.
		assertEquals(app.server.foods.foods.get(0).pics.values().iterator().next(), opened.getStringExtra("url"));

		pork.findViewById(R.id.tv_delete).performClick();
		AppServerRule.await(() -> posts(zhibo).equals(Arrays.asList("张三 爽口 凉皮 12 元 佛山市顺德区大良街1号",
				"张三 鲜活鲈鱼 清蒸鱼 45 元 佛山市顺德区大良街1号")));
		// The fish is now first on the server, so only the pork was deleted.
		assertEquals("清蒸鱼", app.server.foods.foods.get(0).fields.get("title").getAsString());
		assertEquals(2, app.server.foods.foods.size());

		// the other two deleted at once: each reply takes its own row away
		rowsOf(zhibo, R.id.view_post_user_name).get(0).findViewById(R.id.tv_delete).performClick();
		rowsOf(zhibo, R.id.view_post_user_name).get(1).findViewById(R.id.tv_delete).performClick();
		AppServerRule.await(() -> posts(zhibo).isEmpty() && app.server.foods.foods.isEmpty());
	}

	/** "创建美食" on my foods, then the new food's name, a time slot 11:00-13:00, price and introduction. */
	private static ActivityController<SendCreatMenuActivity> newFood(Activity list, String name, String price) {
		list.findViewById(R.id.creat_menu).performClick();
		ActivityController<SendCreatMenuActivity> form = Robolectric.buildActivity(SendCreatMenuActivity.class,
				shadowOf(list).getNextStartedActivity()).setup();
		type(form.get(), R.id.appoint_edit_price, name);
		pickTime(form.get(), 11, 13);
		// The price field is an editText inside the vtec_danjia view, not a view of its own id.
		type(form.get().findViewById(R.id.vtec_danjia), R.id.editText, price);
		type(form.get(), R.id.ed_introduction, "家常的做法");
		return form;
	}

	/** "发布", and the screen closes as Android closes a finished one. */
	private static void publish(ActivityController<SendCreatMenuActivity> form) throws Exception {
		form.get().findViewById(R.id.bt_commit).performClick();
		AppServerRule.await(form.get()::isFinishing);
		assertEquals("创建美食成功", ShadowToast.getTextOfLatestToast());
		// Destroyed after finishing, as Android would, so that screen does not linger between
		// publishes.
		form.pause().stop().destroy();
	}

	/** The time row's dialog, set from startHour:00 to endHour:00. */
	private static void pickTime(Activity form, int startHour, int endHour) {
		form.findViewById(R.id.vitit_time).performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		((TimePicker) dialog.findViewById(R.id.datePickerStart)).setCurrentHour(startHour);
		((TimePicker) dialog.findViewById(R.id.datePickerStart)).setCurrentMinute(0);
		((TimePicker) dialog.findViewById(R.id.datePickerEnd)).setCurrentHour(endHour);
		((TimePicker) dialog.findViewById(R.id.datePickerEnd)).setCurrentMinute(0);
		// Idling after OK lets the screen's response, such as a refusal toast, run before the
		// caller checks it.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** "美食美图", then a source of the popup: the camera (0) or the album (1). */
	private static void choosePhotoSource(Activity form, int source) {
		form.findViewById(R.id.vitit_meitu).performClick();
		// The popup is held in the screen's private "pop" field, and the buttons are looked up in
		// its content view.
		PopupWindow pop = ReflectionHelpers.getField(form, "pop");
		int[] buttons = { R.id.item_popupwindows_camera, R.id.item_popupwindows_Photo };
		pop.getContentView().findViewById(buttons[source]).performClick();
	}

	/** The camera, which hands its picture back. */
	private static void takePhoto(Activity form) {
		choosePhotoSource(form, 0);
		IntentForResult camera = shadowOf(form).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// The camera's answer is a 40×30 bitmap under the "data" extra.
		shadowOf(form).receiveResult(camera.intent, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)));
	}

	/** The album, with one picture in the device's Pictures folder: it is picked and taken in. */
	private static void pickFromAlbum(ActivityController<SendCreatMenuActivity> form) throws Exception {
		// The album lists this file, and it is the first picture in the grid.
		picture("dish.jpg");
		choosePhotoSource(form.get(), 1);
		// The form is paused and stopped as if the album covered it, and it is restarted once the
		// album closes.
		form.pause().stop();
		AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class,
				shadowOf(form.get()).getNextStartedActivity()).setup().get();
		ViewGroup root = (ViewGroup) ((ViewGroup) album.findViewById(android.R.id.content)).getChildAt(0);
		((GridView) root.getChildAt(1)).performItemClick(null, 0, 0);
		root.getChildAt(0).performClick();
		assertTrue(album.isFinishing());
		// Restarting the form is where it takes in the album's choice.
		form.restart().resume();
	}

	/** A picture file in the device's Pictures folder. */
	private static File picture(String name) throws Exception {
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		// mkdirs result is ignored, because the folder may already exist from an earlier call.
		dir.mkdirs();
		File f = new File(dir, name);
		try (FileOutputStream out = new FileOutputStream(f)) {
			// The file holds a real 40×30 JPEG at quality 90, so it decodes like a photo.
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return f;
	}

	/** The application form filled: name, this ID number, the ID photo, the cook's address, agreed. */
	private BuyerApplyActivity newApplication(String idNumber) throws Exception {
		BuyerApplyActivity apply = Robolectric.buildActivity(BuyerApplyActivity.class).setup().get();
		// Waits until the deposit request has answered and certify_money is set, so applying does
		// not stop on the waiting toast.
		AppServerRule.await(() -> ReflectionHelpers.getField(apply, "certify_money") != null);
		return fill(apply, idNumber);
	}

	private BuyerApplyActivity fill(BuyerApplyActivity apply, String idNumber) throws Exception {
		type(apply, R.id.et_driver_real_name, "张三");
		type(apply, R.id.et_driver_identification, idNumber);
		apply.findViewById(R.id.tv_buyer_identification_a).performClick();
		// The ID photo is taken from the dialog's camera entry and answered with a bitmap, as
		// takePhoto does.
		ShadowDialog.getLatestDialog().findViewById(R.id.register_camera).performClick();
		IntentForResult camera = shadowOf(apply).getNextStartedActivityForResult();
		shadowOf(apply).receiveResult(camera.intent, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)));
		apply.findViewById(R.id.appoint_edit_endlocation).performClick();
		IntentForResult address = shadowOf(apply).getNextStartedActivityForResult();
		assertEquals(AddDCAdressActivity.class.getName(), address.intent.getComponent().getClassName());
		// Code 6 with name, lat and lon is the result that AddDCAdressActivity returns, as tested
		// in AddressScreensTest.
		shadowOf(apply).receiveResult(address.intent, 6, new Intent().putExtra("name", "浙江省杭州市西湖区文三路1号")
				.putExtra("lat", 30.2741).putExtra("lon", 120.1551));
		((CheckBox) apply.findViewById(R.id.cb_agree)).setChecked(true);
		return apply;
	}

	/** Pulls the list's header down and lets go. */
	private static void pull(Activity list) {
		XListView view = (XListView) list.findViewById(R.id.listView1);
		// A press at y 10, moves to 40 and then 400, and a release at 400 drag the header down 390
		// pixels. Each event's time is its index.
		float[] ys = { 10, 40, 400, 400 };
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < ys.length; i++)
			view.onTouchEvent(MotionEvent.obtain(0, i, actions[i], 100, ys[i], 0));
	}

	/** Waits until my foods show these rows: name, time slot and price. */
	private static void awaitRows(Activity list, String... expected) throws Exception {
		AppServerRule.await(() -> {
			List<String> rows = new ArrayList<String>();
			for (View row : rowsOf(list))
				rows.add(text(row, R.id.tv_name) + " " + text(row, R.id.tv_time) + " " + text(row, R.id.tv_price));
			// The adapter check keeps an empty expected list from matching a list that has not
			// loaded.
			return ((ListView) list.findViewById(R.id.listView1)).getAdapter() != null && rows.equals(Arrays.asList(expected));
		});
	}

	private static List<View> rowsOf(Activity list) {
		return rowsOf((ListView) list.findViewById(R.id.listView1), R.id.tv_name);
	}

	/** The list's rows that hold the view `id`. */
	private static List<View> rowsOf(ListView list, int id) {
		List<View> rows = new ArrayList<View>();
		// Only the laid-out children are read, and filtering on id drops the header and footer.
		for (int i = 0; i < list.getChildCount(); i++)
			if (list.getChildAt(i).findViewById(id) != null)
				rows.add(list.getChildAt(i));
		return rows;
	}

	/** The live posts shown: author, text, food name, price and address. */
	private static List<String> posts(ListView list) {
		List<String> posts = new ArrayList<String>();
		// Rows without a view_post_user_name view are skipped, so only post rows are read.
		for (View row : rowsOf(list, R.id.view_post_user_name))
			posts.add(text(row, R.id.view_post_user_name) + " " + text(row, R.id.view_post_user_content) + " "
					+ text(row, R.id.product_text_name) + " " + text(row, R.id.product_text_price) + " "
					+ text(row, R.id.product_text_adress));
		return posts;
	}
}
