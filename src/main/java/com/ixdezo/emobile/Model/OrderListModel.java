/*
 * Keeps two order lists that screens page through, both fed by one private fetch path. A cache
 * load fills a list from the first page saved for the current uid. A first fetch replaces the list
 * with page 1 and saves that reply. A next fetch appends the page after the rows already held. The
 * callback changes the list before telling listeners. All tags share myReceiveOrderList, so after
 * switching tags the list needs a fresh cache load or first fetch before next pages make sense.
 */
package com.ixdezo.emobile.Model;

import android.content.Context;

import com.ZalteZa.model.BaseModel;
import com.ZalteZa.model.BeeCallback;
import com.ixdezo.emobile.Protocol.ORDER_PUBLIC_INFO;
import com.ixdezo.emobile.Protocol.myorderlistRequest;
import com.ixdezo.emobile.Protocol.myorderlistResponse;
import com.ixdezo.emobile.SESSION;
import com.androidquery.callback.AjaxStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The order lists of /order/order-list, page by page, with the first page cached per user: myOrderList
 * (the orders I placed, type 0) and myReceiveOrderList (the orders on my foods, type 1, of one status
 * group, the tag: 0 all, 1 to do, 8 to comment). The lists stay the same objects (adapters hold them). A
 * failed request reaches the listeners with a null reply.
 */
public class OrderListModel extends BaseModel {

	/**
	 * Sent as count, and also the divisor that turns the list's length into the next page number,
	 * so paging assumes every full page holds exactly this many rows.
	 */
	public static final int NUMPERPAGE = 10;

	public ArrayList<ORDER_PUBLIC_INFO> myOrderList = new ArrayList<ORDER_PUBLIC_INFO>();
	public ArrayList<ORDER_PUBLIC_INFO> myReceiveOrderList = new ArrayList<ORDER_PUBLIC_INFO>();
	private static final String MY_ORDER_LIST_KEY = "my_order_list_cache";
	private static final String RECEIVE_ORDER_LIST_KEY = "received_order_list_cache";

	public OrderListModel(Context context) {
		super(context);
	}

	public void loadCacheMyOrderList() {
		loadCache(MY_ORDER_LIST_KEY, myOrderList);
	}

	public void fetchPreMyOrderList() {
		fetch(myOrderList, 0, 0, true, MY_ORDER_LIST_KEY);
	}

	public void fetchNextMyOrderList() {
		fetch(myOrderList, 0, 0, false, MY_ORDER_LIST_KEY);
	}

	public void loadCacheMyReceiveOrderList(int tag) {
		// The tag is appended to the key, so each status group keeps its own cached first page.
		// For example, tag 8 uses received_order_list_cache8, and loadCache then appends the uid.
		loadCache(RECEIVE_ORDER_LIST_KEY + tag, myReceiveOrderList);
	}

	public void fetchPreMyReceiveOrderList(int tag) {
		fetch(myReceiveOrderList, 1, tag, true, RECEIVE_ORDER_LIST_KEY + tag);
	}

	public void fetchNextMyReceiveOrderList(int tag) {
		fetch(myReceiveOrderList, 1, tag, false, RECEIVE_ORDER_LIST_KEY + tag);
	}

	/** Fills the list with the first page cached under the key (and the user). */
	private void loadCache(String key, ArrayList<ORDER_PUBLIC_INFO> list) {
		// The uid is part of the key, so one signed-in user never loads another's cached page.
		// With no cache the list is left untouched.
		String cache = shared.getString(key + SESSION.getInstance().uid, null);
		if (cache != null) {
			try {
				myorderlistResponse response = new myorderlistResponse();
				response.fromJson(new JSONObject(cache));
				// The list is cleared only after parsing succeeded, so a corrupt cache leaves the
				// current rows in place.
				list.clear();
				list.addAll(response.orders);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Asks a page of type's orders of the tag's group: the first (which replaces the list and is cached
	 * under the key) or the one after the list's rows (which is added to it).
	 */
	private void fetch(final ArrayList<ORDER_PUBLIC_INFO> list, int type, int tag, final boolean first,
			final String key) {
		myorderlistRequest request = new myorderlistRequest();
		request.uid = SESSION.getInstance().uid;
		request.sid = SESSION.getInstance().sid;
		request.count = NUMPERPAGE;
		// Asks for the page after those held. With 25 rows, ceil(2.5) is 3, so page 4 is asked;
		// with 20 rows, page 3.
		request.page = first ? 1 : (int) Math.ceil(list.size() * 1.0 / NUMPERPAGE) + 1;
		request.type = type;
		request.tag = tag;

		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				try {
					// The base callback sees every reply, null ones included, before the list is
					// touched.
					OrderListModel.this.callback(this, url, jo, status);
					if (jo != null) {
						myorderlistResponse response = new myorderlistResponse();
						response.fromJson(jo);
						if (response.succeed == 1) {
							// Only page 1 replaces the rows and overwrites the cache, so the cache
							// only ever holds the first page. Later pages are appended and never
							// saved.
							if (first) {
								list.clear();
								editor.putString(key + SESSION.getInstance().uid, jo.toString());
								editor.commit();
							}
							list.addAll(response.orders);
							// Listeners run after the list is updated, so they can redraw straight
							// from it.
							OnMessageResponse(url, jo, status);
						} else {
							OrderListModel.this.callback(url, response.error_code, response.error_desc);
						}
					} else {
						// A null reply reaches listeners without the list being touched.
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};

		Map<String, Object> params = new HashMap<String, Object>();
		try {
			// If serialising fails the call still goes out, without a json parameter.
			params.put("json", request.toJson().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		cb.url("/order/order-list").type(JSONObject.class).params(params);
		ajax(cb);
	}
}
