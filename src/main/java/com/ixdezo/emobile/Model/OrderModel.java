/*
 * Builds one protocol request per order action, fills it with the session's uid and sid plus the
 * action's own fields, and posts it to that action's endpoint through the base model. Each
 * request's toJson is passed as a method reference. No state is kept here; replies reach the
 * listeners registered on the base model. get and history pass false as post's last argument, and
 * every call that changes or creates an order passes true.
 */
package com.ixdezo.emobile.Model;

import android.content.Context;

import com.ZalteZa.model.BaseModel;
import com.ixdezo.emobile.Protocol.CONTENT;
import com.ixdezo.emobile.Protocol.commentsendRequest;
import com.ixdezo.emobile.Protocol.orderConfirmSendGoodRequest;
import com.ixdezo.emobile.Protocol.orderacceptRequest;
import com.ixdezo.emobile.Protocol.ordercancelRequest;
import com.ixdezo.emobile.Protocol.orderconfirmReceiveRequest;
import com.ixdezo.emobile.Protocol.orderhistoryRequest;
import com.ixdezo.emobile.Protocol.orderinfoRequest;
import com.ixdezo.emobile.Protocol.orderpublishRequest;
import com.ixdezo.emobile.SESSION;

/**
 * One order: booking a food (/order/publishfood), reading the order and its status history, and the
 * actions on it. Each reply but the history's carries the order as order_info (orderinfoResponse).
 */
public class OrderModel extends BaseModel {

	public OrderModel(Context context) {
		super(context);
	}

	/**
	 * Books count of the food food_id: start_time in seconds, money the total, requirement "堂" (eat in),
	 * "取" (pick up) or "送" (delivery, to address), pay_type 0 online (charge_id the paid charge) or
	 * 1 in cash.
	 */
	public void publish(int count, String start_time, String food_id, String money, String requirement,
			int pay_type, String charge_id, String true_name, String mobile, String address) {
		orderpublishRequest request = new orderpublishRequest();
		request.uid = SESSION.getInstance().uid;
		request.sid = SESSION.getInstance().sid;
		// The food's id travels in the request's generic id field, not a food_id field.
		request.id = food_id;
		request.count = count;
		request.start_time = start_time;
		request.money = money;
		request.requirement = requirement;
		request.pay_type = pay_type;
		request.charge_id = charge_id;
		request.true_name = true_name;
		request.mobile = mobile;
		request.address = address;
		// Passed as a method reference, so the request's fields are read whenever post invokes it,
		// not at this line.
		post("/order/publishfood", request::toJson, true);
	}

	public void get(int order_id) {
		orderinfoRequest request = new orderinfoRequest();
		request.uid = SESSION.getInstance().uid;
		request.sid = SESSION.getInstance().sid;
		request.order_id = order_id;
		post("/order/info", request::toJson, false);
	}

	/** The order's status changes, as history: [{order_status, created_at}], oldest first. */
	public void history(int order_id) {
		orderhistoryRequest request = new orderhistoryRequest();
		request.uid = SESSION.getInstance().uid;
		request.sid = SESSION.getInstance().sid;
		request.order_id = order_id;
		post("/order/history", request::toJson, false);
	}

	/** The cook (uid) takes the order. */
	public void accept(int order_id, int uid) {
		orderacceptRequest request = new orderacceptRequest();
		// Unlike every other call here, uid comes from the caller while sid still comes from
		// SESSION, so a different uid is sent with this session's sid.
		request.uid = uid;
		request.sid = SESSION.getInstance().sid;
		request.order_id = order_id;
		post("/order/accept", request::toJson, true);
	}

	public void cancel(int order_id) {
		ordercancelRequest request = new ordercancelRequest();
		request.uid = SESSION.getInstance().uid;
		request.sid = SESSION.getInstance().sid;
		request.order_id = order_id;
		post("/order/cancel", request::toJson, true);
	}

	/** The cook has sent (or served) the food. */
	public void confirmSend(int order_id) {
		orderConfirmSendGoodRequest request = new orderConfirmSendGoodRequest();
		request.uid = SESSION.getInstance().uid;
		request.sid = SESSION.getInstance().sid;
		request.order_id = order_id;
		post("/order/confirm-send", request::toJson, true);
	}

	/** The buyer has had the food. */
	public void confirmReceive(int order_id) {
		orderconfirmReceiveRequest request = new orderconfirmReceiveRequest();
		request.uid = SESSION.getInstance().uid;
		request.sid = SESSION.getInstance().sid;
		request.order_id = order_id;
		post("/order/confirm-receive", request::toJson, true);
	}

	/** Comments on the order, with a rank of 1 to 5; the buyer's comment is the food food_id's. */
	public void comment(int order_id, String food_id, int rank, String text) {
		commentsendRequest request = new commentsendRequest();
		request.uid = SESSION.getInstance().uid;
		request.sid = SESSION.getInstance().sid;
		request.order_id = order_id;
		request.food_id = food_id;
		request.rank = rank;
		// The text travels nested as content.text, the same shape COMMENT.content reads back.
		request.content = new CONTENT();
		request.content.text = text;
		post("/comment/send", request::toJson, true);
	}
}
