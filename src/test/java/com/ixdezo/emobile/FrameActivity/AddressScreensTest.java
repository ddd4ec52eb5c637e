/*
 * Drives the address book and the cook-address screens through Robolectric against the server that
 * AppServerRule starts, with a user signed in before each test. Screens are chained by hand. A
 * click records the next started activity, the test builds that activity from the recorded intent,
 * and the region picker's result is handed back with receiveResult. Server replies arrive on the
 * main looper, so each check waits with AppServerRule.await rather than asserting at once. The
 * "amap.location" property that the geocoding tests set is cleared after every test.
 */
package com.ixdezo.emobile.FrameActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.ixdezo.emobile.AppServerRule.text;
import static com.ixdezo.emobile.AppServerRule.type;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.ZalteZa.view.MyDialog;
import com.example.chihuoquan.R;
import com.ixdezo.emobile.Activity.CitySelectActivity;
import com.ixdezo.emobile.AppServerRule;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.User;

/** The address book and the cook's address, through their screens, on the app-server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AddressScreensTest {

	@Rule
	public AppServerRule app = new AppServerRule();

	/**
	 * Kept so tests can read the server-side fields, such as locationName, lat and lon, after a
	 * screen has saved them.
	 */
	private User user;

	@Before
	public void signIn() {
		user = app.signIn("13800000001", "张三");
	}

	@After
	public void noPosition() {
		// System properties live for the whole JVM, so without this line one test's position would
		// reach the tests that run after it.
		System.clearProperty("amap.location");
	}

	@Test
	public void addTwoMakeTheSecondDefaultEditItDeleteBoth() throws Exception {
		ActivityController<MyAddressActivity> screen = Robolectric.buildActivity(MyAddressActivity.class).setup();
		MyAddressActivity list = screen.get();
		add(list, "张三", "13800000001", "大良街1号", true, "广东省", "佛山市", "顺德区");
		// The form was built on its own and never returns to this list, so pausing and resuming
		// takes the place of coming back to it before the rows are awaited.
		screen.pause().resume();
		add(list, "李四", "13900000002", "天河路2号", false, "广东省", "广州市", "天河区");
		screen.pause().resume();
		// Each row reads as name, region plus detail, and " 默认" when the default mark is visible.
		// Only the first address was saved as the default.
		awaitRows(list, "张三 广东省佛山市顺德区大良街1号 默认", "李四 广东省广州市天河区天河路2号");

		// Position 2 is the second address, because row 0 is the pull header.
		manage(list, 2, R.id.ll_set_default);
		((MyDialog) ShadowDialog.getLatestDialog()).positive.performClick();
		awaitRows(list, "张三 广东省佛山市顺德区大良街1号", "李四 广东省广州市天河区天河路2号 默认");

		manage(list, 2, R.id.ll_addr_edit);
		// The edit screen is built from the intent the list started, so it carries whatever the
		// list put in that intent for this row.
		EditAddrActivity edit = Robolectric.buildActivity(EditAddrActivity.class,
				shadowOf(list).getNextStartedActivity()).setup().get();
		// The fields are filled only after the server's reply arrives, so the test waits for the
		// name before reading the region.
		AppServerRule.await(() -> "李四".equals(text(edit, R.id.et_name)));
		assertEquals("广东省广州市天河区", text(edit, R.id.tv_address));
		type(edit, R.id.et_name, "李四娘");
		((CheckBox) edit.findViewById(R.id.cb_isdefault)).setChecked(true);
		// Clears the recorded starts so the assertNull below sees only what the submit itself
		// started.
		shadowOf(edit).clearNextStartedActivities();
		edit.findViewById(R.id.btn_submit_addr).performClick();
		AppServerRule.await(edit::isFinishing);
		// back to the list that opened it, not to a second one
		assertNull(shadowOf(edit).getNextStartedActivity());
		screen.pause().resume();
		awaitRows(list, "张三 广东省佛山市顺德区大良街1号", "李四娘 广东省广州市天河区天河路2号 默认");

		// Position 1 is the first address left on the list.
		manage(list, 1, R.id.ll_addr_delete);
		((MyDialog) ShadowDialog.getLatestDialog()).positive.performClick();
		awaitRows(list, "李四娘 广东省广州市天河区天河路2号 默认");
		// the last one goes from the screen too
		manage(list, 1, R.id.ll_addr_delete);
		((MyDialog) ShadowDialog.getLatestDialog()).positive.performClick();
		// With no rows expected, the wait still needs the adapter to be set, because rows()
		// reports "not loaded" while it is null.
		awaitRows(list);
		// closed, the screen no longer hears the app's events
		screen.pause().stop().destroy();
		// Checked after destroy, so the screen must have unregistered itself from the default
		// EventBus by then.
		assertFalse(EventBus.getDefault().isRegistered(list));
	}

	@Test
	public void aTappedAddressGoesBackToTheOrder() throws Exception {
		// With the "addr_info" extra present, the list is opened for picking, and a tapped row
		// ends the screen with a result instead of opening the row's menu.
		Intent pick = new Intent(RuntimeEnvironment.getApplication(), MyAddressActivity.class).putExtra("addr_info", "addr_info");
		ActivityController<MyAddressActivity> screen = Robolectric.buildActivity(MyAddressActivity.class, pick).setup();
		add(screen.get(), "张三", "13800000001", "大良街1号", false, "广东省", "佛山市", "顺德区");
		screen.pause().resume();
		awaitRows(screen.get(), "张三 广东省佛山市顺德区大良街1号");

		((ListView) screen.get().findViewById(R.id.lv_address)).performItemClick(null, 1, 0);
		assertTrue(screen.get().isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(screen.get()).getResultCode());
		Intent picked = shadowOf(screen.get()).getResultIntent();
		// The returned address joins the region and the detail without spaces, as the list rows
		// do.
		assertEquals("广东省佛山市顺德区大良街1号", picked.getStringExtra("addr_info"));
		assertEquals("张三", picked.getStringExtra("addr_name"));
		assertEquals("13800000001", picked.getStringExtra("addr_mobile"));
	}

	@Test
	public void theFormRefusesNoRegionAndAWrongPhone() throws Exception {
		// Built on its own, so no list is waiting for the result.
		AddAdressActivity form = Robolectric.buildActivity(AddAdressActivity.class).setup().get();
		type(form, R.id.et_phone, "13800000001");
		form.findViewById(R.id.btn_submit_addr).performClick();
		// The phone number is valid here, so the refusal comes from the missing region.
		assertEquals("请选择您所在的地区！", ShadowToast.getTextOfLatestToast());

		pickRegion(form, "广东省", "佛山市", "顺德区");
		// An empty number and a number that the screen rejects give separate messages, and each
		// one is checked after its own submit.
		type(form, R.id.et_phone, "");
		form.findViewById(R.id.btn_submit_addr).performClick();
		assertEquals(form.getString(R.string.please_input_mobile_phone), ShadowToast.getTextOfLatestToast());
		type(form, R.id.et_phone, "12345678901");
		form.findViewById(R.id.btn_submit_addr).performClick();
		assertEquals(form.getString(R.string.wrong_mobile_phone), ShadowToast.getTextOfLatestToast());
		// Runs any queued main-thread work before the checks that the form stayed open and that
		// the server holds no address.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(form.isFinishing());
		assertTrue(app.server.addresses.rows.isEmpty());
	}

	@Test
	public void theCookAddressIsGeocodedForTheApplication() throws Exception {
		// The lat and lon checked in the result below are exactly these numbers.
		System.setProperty("amap.location", "30.2741,120.1551");
		AddDCAdressActivity screen = Robolectric.buildActivity(AddDCAdressActivity.class).setup().get();
		pickRegion(screen, "浙江省", "杭州市", "西湖区");
		type(screen, R.id.et_address_detail, "文三路1号");
		screen.findViewById(R.id.btn_submit_addr).performClick();
		AppServerRule.await(screen::isFinishing);
		// Result code 6 is the same code that fill in CookScreensTest feeds back to the
		// application form.
		assertEquals(6, shadowOf(screen).getResultCode());
		Intent found = shadowOf(screen).getResultIntent();
		assertEquals("浙江省杭州市西湖区文三路1号", found.getStringExtra("name"));
		assertEquals(30.2741, found.getDoubleExtra("lat", 0), 1e-5);
		assertEquals(120.1551, found.getDoubleExtra("lon", 0), 1e-5);
	}

	@Test
	public void aNewCookLocationIsSavedForTheUser() throws Exception {
		System.setProperty("amap.location", "22.8403,113.2517");
		// The screen shows the current address from the "location" name inside the JSON stored
		// under "user".
		RuntimeEnvironment.getApplication().getSharedPreferences("user_info", 0).edit()
				.putString("user", "{\"location\":{\"name\":\"禅城区祖庙路1号\"}}").commit();
		ChangeDCAdressActivity screen = Robolectric.buildActivity(ChangeDCAdressActivity.class).setup().get();
		assertEquals("当前地址:禅城区祖庙路1号", text(screen, R.id.curr_address));
		type(screen, R.id.et_address_detail, "大良街1号");
		screen.findViewById(R.id.btn_submit_addr).performClick();
		assertEquals("请选择您所在的地区！", ShadowToast.getTextOfLatestToast());
		shadowOf(Looper.getMainLooper()).idle();
		// The refused submit left the user's location on the server unset.
		assertNull(user.locationName);

		pickRegion(screen, "广东省", "佛山市", "顺德区");
		screen.findViewById(R.id.btn_submit_addr).performClick();
		AppServerRule.await(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(screen.isFinishing());
		// The saved name joins the picked region and the typed detail, and the coordinates come
		// from the property set above.
		assertEquals("广东省佛山市顺德区大良街1号", user.locationName);
		assertEquals(22.8403, user.lat, 1e-5);
		assertEquals(113.2517, user.lon, 1e-5);
		// A fresh screen shows the new address, so the save also updated the data that the screen
		// reads at start.
		screen = Robolectric.buildActivity(ChangeDCAdressActivity.class).setup().get();
		assertEquals("当前地址:广东省佛山市顺德区大良街1号", text(screen, R.id.curr_address));
	}

	/** "+" on the list, the form filled with a region picked level by level, saved. */
	private static void add(Activity list, String name, String phone, String detail, boolean isDefault,
			String... region) throws Exception {
		// The "+" tap only records an intent, and the form is then built from that intent.
		list.findViewById(R.id.iv_add_address).performClick();
		AddAdressActivity form = Robolectric.buildActivity(AddAdressActivity.class,
				shadowOf(list).getNextStartedActivity()).setup().get();
		type(form, R.id.et_name, name);
		type(form, R.id.et_phone, phone);
		pickRegion(form, region);
		type(form, R.id.et_address_detail, detail);
		((CheckBox) form.findViewById(R.id.cb_isdefault)).setChecked(isDefault);
		form.findViewById(R.id.btn_submit_addr).performClick();
		// The form finishes only after the server accepts the address, so this wait also covers
		// the request.
		AppServerRule.await(form::isFinishing);
	}

	/** Taps the region field, picks each name in CitySelectActivity, and hands its result back. */
	private static void pickRegion(Activity form, String... names) throws Exception {
		form.findViewById(R.id.tv_address).performClick();
		// Pops the picker's request so its intent can be used both to build the picker and to
		// return the result.
		IntentForResult started = shadowOf(form).getNextStartedActivityForResult();
		CitySelectActivity picker = Robolectric.buildActivity(CitySelectActivity.class, started.intent).setup().get();
		ListView regions = (ListView) picker.findViewById(R.id.lv_city);
		for (String name : names) {
			// Each level's names load after the previous tap, so every name is awaited before its
			// position is looked up.
			AppServerRule.await(() -> names(regions).contains(name));
			regions.performItemClick(null, names(regions).indexOf(name), 0);
		}
		assertTrue(picker.isFinishing());
		// Delivers the picker's result code and intent to the form, as Android would when the
		// picker closes.
		shadowOf(form).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	private static List<String> names(ListView list) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			names.add(String.valueOf(list.getAdapter().getItem(i)));
		return names;
	}

	/** Taps row `position` of the address list (row 0 is the pull header) and a row of its dialog. */
	private static void manage(Activity list, int position, int action) {
		((ListView) list.findViewById(R.id.lv_address)).performItemClick(null, position, 0);
		// The latest dialog is the menu opened by the row tap, and action picks one of its
		// entries.
		ShadowDialog.getLatestDialog().findViewById(action).performClick();
	}

	/** Waits until the address list shows these rows. */
	private static void awaitRows(Activity list, String... expected) throws Exception {
		ListView view = (ListView) list.findViewById(R.id.lv_address);
		AppServerRule.await(() -> rows(view).equals(Arrays.asList(expected)));
	}

	/** The rows the list shows: name, address and the default mark. */
	private static List<String> rows(ListView list) {
		if (list.getAdapter() == null)
			return Collections.singletonList("not loaded");
		List<String> rows = new ArrayList<String>();
		// Only the children that are laid out are read. The header and any other row without
		// tv_myname are skipped.
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			if (row.findViewById(R.id.tv_myname) == null)
				continue;
			// A row counts as the default when its iv_address_select view is VISIBLE.
			boolean isDefault = row.findViewById(R.id.iv_address_select).getVisibility() == View.VISIBLE;
			rows.add(text(row, R.id.tv_myname) + " " + text(row, R.id.tv_myaddress) + (isDefault ? " 默认" : ""));
		}
		return rows;
	}
}
