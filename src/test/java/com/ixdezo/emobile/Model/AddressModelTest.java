/*
 * Drives AddressModel's address requests against the local app server that AppServerRule runs, and
 * renders the resulting rows through MyAddressAdapter. setUp signs a user in, builds a bare
 * activity for the model and registers one listener that appends each forwarded reply and its URL
 * to two index-aligned lists. reply(count, path) blocks until the count-th reply has arrived, so
 * each test numbers its calls in the order it makes them. list(count) is one such numbered call,
 * for the address list. Server-side errors are checked through the latest toast instead, since
 * they never reach the listener.
 */
package com.ixdezo.emobile.Model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ZalteZa.model.BusinessResponse;
import com.androidquery.callback.AjaxStatus;
import com.example.chihuoquan.R;
import com.ixdezo.emobile.Adapter.MyAddressAdapter;
import com.ixdezo.emobile.AppServerRule;
import com.ixdezo.emobile.Protocol.AddressResponse;
import com.ixdezo.emobile.SESSION;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The address job: AddressModel against the app-server stand-in, and its rows in MyAddressAdapter. */
@RunWith(RobolectricTestRunner.class)
public class AddressModelTest {

	/**
	 * JUnit makes a new instance per test method, so each test gets its own rule, server and
	 * signed-in user.
	 */
	@Rule
	public AppServerRule app = new AppServerRule();

	private Activity activity;
	private AddressModel model;
	/**
	 * Index i of urls and replies belongs to the (i+1)-th forwarded reply; the listener appends to
	 * both in the same call.
	 */
	private final List<String> urls = new ArrayList<String>();
	private final List<JSONObject> replies = new ArrayList<JSONObject>();

	@Before
	public void setUp() {
		// Sign-in happens before the model exists, so every request goes out under this user's
		// session unless a test switches it.
		app.signIn("13800000001", "张三");
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		model = new AddressModel(activity);
		model.addResponseListener(new BusinessResponse() {
			@Override
			public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) {
				urls.add(url);
				replies.add(jo);
			}
		});
	}

	/**
	 * Waits for count replies, then asserts exactly count, so an extra forwarded reply fails. It
	 * also matches the URL suffix of the last reply. For example, reply(3, "/order/address-list")
	 * needs three replies with urls.get(2) ending in that path, and returns replies.get(2).
	 */
	private JSONObject reply(final int count, String path) throws Exception {
		AppServerRule.await(() -> replies.size() >= count);
		assertEquals(count, replies.size());
		assertEquals(true, urls.get(count - 1).endsWith(path));
		return replies.get(count - 1);
	}

	/**
	 * count is the running total including this call's reply, so it must be one more than the
	 * replies already seen. The parsed addresslist is rewrapped as a JSONArray so rows read as
	 * JSON objects.
	 */
	private JSONArray list(int count) throws Exception {
		model.addressList();
		AddressResponse resp = new AddressResponse();
		resp.fromJson(reply(count, "/order/address-list"));
		return new JSONArray(resp.addresslist);
	}

	@Test
	public void addListDetailDefaultEditDelete() throws Exception {
		// Default flag 1 here and 0 for the next address, so the later list shows the first row
		// marked default, with area and street joined in address_detail.
		model.addAddress("张三", "13800000001", "528300", "广东省佛山市", "大良街1号", 1);
		reply(1, "/order/add-address");
		model.addAddress("李四", "13900000002", "510000", "广东省广州市", "天河路2号", 0);
		reply(2, "/order/add-address");

		JSONArray rows = list(3);
		assertEquals(2, rows.length());
		JSONObject first = rows.getJSONObject(0);
		int firstId = first.getInt("id"), secondId = rows.getJSONObject(1).getInt("id");
		assertEquals("广东省佛山市大良街1号", first.getString("address_detail"));
		assertEquals(1, first.getInt("is_default"));

		// The detail keeps area_name and address apart, unlike the list's joined address_detail.
		model.get(firstId);
		AddressResponse detail = new AddressResponse();
		detail.fromJson(reply(4, "/order/address-detail"));
		assertEquals("张三", detail.address.true_name);
		assertEquals("广东省佛山市", detail.address.area_name);
		assertEquals("大良街1号", detail.address.address);

		// a new default takes the mark from the old one
		model.setDefaultAddress(secondId);
		reply(5, "/order/default-address-edit");
		// Rows keep their creation order after the default moves: index 0 is still the first
		// address.
		rows = list(6);
		assertEquals(0, rows.getJSONObject(0).getInt("is_default"));
		assertEquals(1, rows.getJSONObject(1).getInt("is_default"));

		// After the edit, the detail's address_detail is rebuilt from the new area and street.
		model.editAdress(firstId, "张三丰", "13800000009", "528300", "广东省佛山市", "清晖路3号", 0);
		reply(7, "/order/edit-address");
		model.get(firstId);
		detail = new AddressResponse();
		detail.fromJson(reply(8, "/order/address-detail"));
		assertEquals("张三丰", detail.address.true_name);
		assertEquals("广东省佛山市清晖路3号", detail.address.address_detail);

		model.deleteAddress(firstId);
		reply(9, "/order/del-address");
		rows = list(10);
		assertEquals(1, rows.length());
		assertEquals(secondId, rows.getJSONObject(0).getInt("id"));
	}

	@Test
	public void rowsRenderInMyAddressAdapter() throws Exception {
		model.addAddress("张三", "13800000001", "528300", "广东省佛山市", "大良街1号", 1);
		reply(1, "/order/add-address");
		model.addAddress("李四", "13900000002", "510000", "广东省广州市", "天河路2号", 0);
		reply(2, "/order/add-address");
		JSONArray rows = list(3);
		ArrayList<Object> data = new ArrayList<Object>();
		// The adapter is given the JSON row objects themselves.
		for (int i = 0; i < rows.length(); i++) data.add(rows.getJSONObject(i));

		MyAddressAdapter adapter = new MyAddressAdapter(activity, data);
		FrameLayout parent = new FrameLayout(activity);
		assertEquals(2, adapter.getCount());
		// Row 0 is the default address, so its selection icon is visible.
		View row = adapter.getView(0, null, parent);
		assertEquals("张三", ((TextView) row.findViewById(R.id.tv_myname)).getText().toString());
		assertEquals("广东省佛山市大良街1号", ((TextView) row.findViewById(R.id.tv_myaddress)).getText().toString());
		assertEquals(View.VISIBLE, row.findViewById(R.id.iv_address_select).getVisibility());
		// the recycled cell is rebound: the other row's texts, no default mark
		View recycled = adapter.getView(1, row, parent);
		// The adapter reuses the passed view instead of inflating a new one.
		assertEquals(row, recycled);
		assertEquals("13900000002", ((TextView) recycled.findViewById(R.id.tv_myphone)).getText().toString());
		assertEquals(View.INVISIBLE, recycled.findViewById(R.id.iv_address_select).getVisibility());
	}

	@Test
	public void serverErrorsAreShownNotForwarded() throws Exception {
		// another user's address is not found for this one
		model.addAddress("张三", "13800000001", "528300", "广东省佛山市", "大良街1号", 1);
		reply(1, "/order/add-address");
		// One add reply came first, so the list is reply 2 and holds only this address.
		int id = list(2).getJSONObject(0).getInt("id");
		// Signing in as a second user on the same server changes the session the model's next
		// request uses.
		app.signIn("13900000002", "李四");
		model.deleteAddress(id);
		AppServerRule.await(() -> "地址不存在".equals(ShadowToast.getTextOfLatestToast()));

		// a sid that is not the user's: the session has expired
		SESSION.getInstance().sid = "not-a-session";
		model.addressList();
		AppServerRule.await(() -> ShadowToast.getTextOfLatestToast().startsWith("登录已过期"));
		// Still two replies, the add and the first list: neither error reached the listener.
		assertEquals(2, replies.size());
	}

	@Test
	public void aDeadServerIsANetworkError() throws Exception {
		// Stopped before any request, so the request fails at the network level, shows a toast and
		// forwards nothing.
		app.server.stop();
		model.addressList();
		AppServerRule.await(() -> "网络错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(replies.size() > 0);
	}
}
