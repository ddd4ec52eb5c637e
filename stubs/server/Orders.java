// Stand-in for the app's server: the orders on the cooks' foods (/order/publishfood, order-list, info,
// history, accept, cancel, confirm-send, confirm-receive) and their comments (/comment/send, and the
// buyers' comments on a food or a cook listed by /comment/foodlist), held in memory; /user/read-count
// counts a user's orders changed since the user last read them.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The orders, newest last. An order belongs to its buyer (employer) and to the food's cook (employee);
 * its status goes: published (1), accepted (2) by the cook, sent (3) by the cook, received (4) by the
 * buyer, then commented by the cook (5) or the buyer (6), finished (7) once both have; either side may
 * cancel (8) a published order.
 */
public class Orders {

	public static final int PUBLISHED = 1, KNOCK_DOWN = 2, DELIVER_GOODS = 3, ARRIVE = 4,
			EMPLOYEE_COMMENTED = 5, EMPLOYER_COMMENTED = 6, FINISHED = 7, CANCELED = 8;
	/** error_code of an action that the order's status or the user's side does not allow. */
	public static final int NOT_ALLOWED = 30;
	/** Who may take an action. */
	private static final int BUYER = 1, COOK = 2, EITHER = 3;

	/** An order; times in seconds; history holds {status, time} of each change. */
	public static class Order {
		public int id, buyer, cook, food, count, status, pay_type;
		public String title, money, requirement, start_time, true_name, mobile, address, charge_id;
		public long created_at;
		public boolean buyerRead, cookRead;
		public JsonObject buyerComment, cookComment;
		public final List<long[]> history = new ArrayList<long[]>();
	}

	public final List<Order> orders = new ArrayList<Order>();
	private final AppServer server;
	private int nextOrder = 1, nextComment = 1;

	Orders(AppServer s) {
		server = s;
		s.on("/order/publishfood", this::publish);
		s.on("/order/order-list", this::list);
		s.on("/order/info", this::info);
		s.on("/order/history", this::history);
		s.on("/order/accept", (r, reply) -> move(r, reply, COOK, PUBLISHED, KNOCK_DOWN));
		s.on("/order/cancel", (r, reply) -> move(r, reply, EITHER, PUBLISHED, CANCELED));
		s.on("/order/confirm-send", (r, reply) -> move(r, reply, COOK, KNOCK_DOWN, DELIVER_GOODS));
		s.on("/order/confirm-receive", (r, reply) -> move(r, reply, BUYER, DELIVER_GOODS, ARRIVE));
		s.on("/comment/send", this::comment);
		s.on("/comment/foodlist", this::comments);
		s.on("/user/read-count", this::unread);
	}

	/** total: how many of the request's user's orders, as buyer or as cook, changed since the user last read them. */
	void unread(AppServer.Request r, JsonObject reply) {
		int uid = r.user().id, total = 0;
		for (Order o : orders)
			if (o.buyer == uid && !o.buyerRead || o.cook == uid && !o.cookRead)
				total++;
		reply.addProperty("total", total);
	}

	/** Books count of the food "id" for the request's user, at start_time, for the money sent. */
	void publish(AppServer.Request r, JsonObject reply) {
		User buyer = r.user();
		Foods.Food food = null;
		for (Foods.Food f : server.foods.foods)
			if (f.id == r.getInt("id"))
				food = f;
		if (food == null)
			throw new AppServer.ApiError(AppServer.NOT_FOUND, "美食不存在");
		Order o = new Order();
		o.id = nextOrder++;
		o.buyer = buyer.id;
		o.cook = food.uid;
		o.food = food.id;
		o.title = food.fields.get("title").getAsString();
		o.count = r.getInt("count");
		o.money = r.getString("money");
		o.requirement = r.getString("requirement");
		o.start_time = r.getString("start_time");
		o.pay_type = r.getInt("pay_type");
		o.charge_id = r.getString("charge_id");
		o.true_name = r.getString("true_name");
		o.mobile = r.getString("mobile");
		o.address = r.getString("address");
		o.created_at = System.currentTimeMillis() / 1000;
		orders.add(o);
		set(o, PUBLISHED, buyer.id, reply);
	}

	/**
	 * A page of the orders of the request's user, as buyer (type 0) or as cook (type 1), newest first, of
	 * the tag's group: 0 all, 1 to do (not yet received), 8 to comment (received, not yet commented by
	 * this side).
	 */
	void list(AppServer.Request r, JsonObject reply) {
		int uid = r.user().id, tag = r.getInt("tag");
		boolean cook = r.getInt("type") == 1;
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (int i = orders.size() - 1; i >= 0; i--) {
			Order o = orders.get(i);
			boolean toComment = o.status >= ARRIVE && o.status <= EMPLOYER_COMMENTED
					&& (cook ? o.cookComment : o.buyerComment) == null;
			if ((cook ? o.cook : o.buyer) == uid && (tag == 0 || tag == 1 && o.status < ARRIVE || tag == 8 && toComment))
				found.add(toJson(o));
		}
		page(found, r.getInt("page"), r.getInt("count"), "orders", reply);
	}

	/** The order, now read by this user. */
	void info(AppServer.Request r, JsonObject reply) {
		Order o = mine(r);
		if (r.user().id == o.cook)
			o.cookRead = true;
		else
			o.buyerRead = true;
		reply.add("order_info", toJson(o));
	}

	void history(AppServer.Request r, JsonObject reply) {
		JsonArray history = new JsonArray();
		for (long[] change : mine(r).history) {
			JsonObject o = new JsonObject();
			o.addProperty("order_status", change[0]);
			o.addProperty("created_at", String.valueOf(change[1]));
			history.add(o);
		}
		reply.add("history", history);
	}

	/** Takes the order from status from to status to, if the user is on the side who may. */
	private void move(AppServer.Request r, JsonObject reply, int side, int from, int to) {
		Order o = mine(r);
		int uid = r.user().id;
		if (o.status != from || (side & (uid == o.cook ? COOK : BUYER)) == 0)
			throw new AppServer.ApiError(NOT_ALLOWED, "订单状态已变更");
		set(o, to, uid, reply);
	}

	/** The user's comment {content {text}, rank} on a received order, once for each side. */
	void comment(AppServer.Request r, JsonObject reply) {
		Order o = mine(r);
		User u = r.user();
		boolean cook = u.id == o.cook;
		if (o.status < ARRIVE || o.status > EMPLOYER_COMMENTED || (cook ? o.cookComment : o.buyerComment) != null)
			throw new AppServer.ApiError(NOT_ALLOWED, "订单状态已变更");
		JsonObject c = new JsonObject();
		c.addProperty("id", nextComment++);
		c.add("content", r.json.get("content"));
		c.addProperty("rank", r.getInt("rank"));
		c.addProperty("created_at", String.valueOf(System.currentTimeMillis() / 1000));
		c.add("user", u.toJson());
		if (cook)
			o.cookComment = c;
		else
			o.buyerComment = c;
		set(o, o.status != ARRIVE ? FINISHED : cook ? EMPLOYEE_COMMENTED : EMPLOYER_COMMENTED, u.id, reply);
	}

	/** A page (by_no, count) of the buyers' comments on the food food_id, or else on the foods of the cook "user", newest first. */
	void comments(AppServer.Request r, JsonObject reply) {
		r.user();
		page(reviews(r.getInt("food_id"), r.getInt("user")), r.getInt("by_no"), r.getInt("count"), "comments", reply);
	}

	/** The buyers' comments on the food, or else (food 0) on the foods of the cook, newest first. */
	List<JsonObject> reviews(int food, int cook) {
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (int i = orders.size() - 1; i >= 0; i--) {
			Order o = orders.get(i);
			if (o.buyerComment != null && (food != 0 ? o.food == food : o.cook == cook))
				found.add(o.buyerComment);
		}
		return found;
	}

	/** How many reviews(food, cook) there are, and how many of them are good (4 or 5 stars). */
	int[] count(int food, int cook) {
		int[] n = new int[2];
		for (JsonObject c : reviews(food, cook)) {
			n[0]++;
			if (c.get("rank").getAsInt() >= 4)
				n[1]++;
		}
		return n;
	}

	/** The order "order_id" of the request's user, as buyer or as cook. */
	private Order mine(AppServer.Request r) {
		int uid = r.user().id, id = r.getInt("order_id");
		for (Order o : orders)
			if (o.id == id && (o.buyer == uid || o.cook == uid))
				return o;
		throw new AppServer.ApiError(AppServer.NOT_FOUND, "订单不存在");
	}

	/** The order takes the status, unread by the other side of uid, and goes back as order_info. */
	private void set(Order o, int status, int uid, JsonObject reply) {
		o.status = status;
		o.history.add(new long[] { status, System.currentTimeMillis() / 1000 });
		o.buyerRead = uid == o.buyer;
		o.cookRead = uid == o.cook;
		reply.add("order_info", toJson(o));
	}

	private JsonObject toJson(Order o) {
		JsonObject j = new JsonObject();
		j.addProperty("id", o.id);
		j.addProperty("order_status", o.status);
		j.addProperty("food_id", String.valueOf(o.food));
		j.addProperty("title", o.title);
		j.addProperty("count", o.count);
		j.addProperty("transaction_price", o.money);
		j.addProperty("requirement", o.requirement);
		j.addProperty("appointment_time", o.start_time);
		j.addProperty("pay_code", o.pay_type);
		j.addProperty("true_name", o.true_name);
		j.addProperty("mobile", o.mobile);
		j.addProperty("address", o.address);
		j.addProperty("created_at", String.valueOf(o.created_at));
		j.addProperty("employer_isread", o.buyerRead ? 1 : 0);
		j.addProperty("employee_isread", o.cookRead ? 1 : 0);
		j.add("employer", server.users.get(o.buyer).toJson());
		j.add("employee", server.users.get(o.cook).toJson());
		j.add("employer_comment", o.buyerComment);
		j.add("employee_comment", o.cookComment);
		return j;
	}

	/** Puts page (1 when absent) of the rows, count (10 when absent) to a page, as key, with more = 1 while pages follow. */
	private static void page(List<JsonObject> rows, int page, int count, String key, JsonObject reply) {
		count = count > 0 ? count : 10;
		int from = (Math.max(page, 1) - 1) * count;
		JsonArray a = new JsonArray();
		for (JsonObject row : rows.subList(Math.min(from, rows.size()), Math.min(from + count, rows.size())))
			a.add(row);
		reply.add(key, a);
		reply.addProperty("more", from + count < rows.size() ? 1 : 0);
	}
}
