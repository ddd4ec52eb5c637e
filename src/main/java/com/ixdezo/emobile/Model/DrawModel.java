/*
 * Fetches pages of wallet records for the signed-in session and keeps them in one shared list.
 * Each public method names an endpoint and whether to replace or append. fetch builds the request
 * from SESSION and posts it as a "json" form field. A succeed reply rebuilds or extends the list
 * before listeners are notified; a failure goes to the base error callback with the server's code
 * and text.
 */
package com.ixdezo.emobile.Model;

import android.content.Context;

import com.ZalteZa.model.BaseModel;
import com.ZalteZa.model.BeeCallback;
import com.ixdezo.emobile.Protocol.WITHDRAW_ORDER;
import com.ixdezo.emobile.Protocol.orderlistpublishedRequest;
import com.ixdezo.emobile.Protocol.orderlistpublishedResponse;
import com.ixdezo.emobile.SESSION;
import com.androidquery.callback.AjaxStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Client for the wallet records, 10 a page, newest first: the whole ledger (/withdraw/list) and the
 * recharges (/withdraw/recharge). The rows of the last fetch stay in publicWithdrawOrders, which the
 * screens' adapters hold, so it is only ever changed in place. A reply without a body is still
 * forwarded (as null), so that a list can stop its spinners.
 */
public class DrawModel extends BaseModel {

	private static final int PAGE_SIZE = 10;

	public final ArrayList<WITHDRAW_ORDER> publicWithdrawOrders = new ArrayList<WITHDRAW_ORDER>();

	public DrawModel(Context context) {
		super(context);
	}

	/** The first page of the ledger, replacing the rows. */
	public void getList() {
		fetch("/withdraw/list", false);
	}

	/** The next page of the ledger, appended. */
	public void getListMore() {
		fetch("/withdraw/list", true);
	}

	/** The first page of the recharges, replacing the rows. */
	public void getList_recharge() {
		fetch("/withdraw/recharge", false);
	}

	/** The next page of the recharges, appended. */
	public void getListMore_recharge() {
		fetch("/withdraw/recharge", true);
	}

	private void fetch(String path, final boolean more) {
		orderlistpublishedRequest request = new orderlistpublishedRequest();
		request.uid = SESSION.getInstance().uid;
		request.sid = SESSION.getInstance().sid;
		request.count = PAGE_SIZE;
		// The next page follows from the rows already held: 20 rows give ceil(20 / 10) + 1 = page
		// 3, and an empty list asks for page 1.
		request.page = more ? (int) Math.ceil(publicWithdrawOrders.size() / (double) PAGE_SIZE) + 1 : 1;
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				try {
					DrawModel.this.callback(this, url, jo, status);
					orderlistpublishedResponse resp = new orderlistpublishedResponse();
					resp.fromJson(jo);
					if (jo == null) {
						DrawModel.this.OnMessageResponse(url, null, status);
					} else if (resp.succeed == 1) {
						if (!more) {
							// The list is cleared only once a refresh succeeds, so a failed
							// refresh leaves the old rows showing.
							publicWithdrawOrders.clear();
						}
						JSONArray rows = jo.optJSONArray("orders");
						// A reply without an "orders" array adds no rows, but listeners are still
						// told of success.
						for (int i = 0; rows != null && i < rows.length(); i++) {
							WITHDRAW_ORDER row = new WITHDRAW_ORDER();
							row.fromJson(rows.getJSONObject(i));
							publicWithdrawOrders.add(row);
						}
						DrawModel.this.OnMessageResponse(url, jo, status);
					} else {
						DrawModel.this.callback(url, resp.error_code, resp.error_desc);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		Map<String, Object> params = new HashMap<String, Object>();
		try {
			params.put("json", request.toJson().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The request is sent through the base class's ajax, with the JSON reply handled by cb.
		cb.url(path).type(JSONObject.class).params(params);
		this.ajax(cb);
	}
}
