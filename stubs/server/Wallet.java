// Stand-in for the app's server: the wallet (/user/balance, /user/profile, /withdraw/...): each user's
// ledger and pay password held in memory; and, standing in for the payment service's charge server,
// /withdraw/pay, which makes an unpaid charge.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/**
 * The ledger: one entry per movement of money. A user's balance is the sum of the entries: recharge (5),
 * income (4), commission (3) and salary (6) add; a withdrawal (0, unless it failed) and spending (7)
 * take away.
 */
public class Wallet {

	public static final int WITHDRAW = 0, COMMISSION = 3, INCOME = 4, RECHARGE = 5, SALARY = 6, SPEND = 7;
	/** States of an entry: pending (a withdrawal not yet paid out), done, failed. */
	public static final int PENDING = 0, DONE = 1, FAILED = 2;
	/** error_code of a wrong pay password (APIErrorCode.ERROR_PASSWORD). */
	public static final int ERROR_PASSWORD = 6;
	public static final int NO_PASSWORD = 20, NOT_ENOUGH = 21, BAD_AMOUNT = 22;

	/** One ledger entry of user uid; amount in yuan, created_at in seconds. */
	public static class Entry {
		public int id, uid, category, state;
		public BigDecimal amount;
		public long created_at;
	}

	/** A charge made by /withdraw/pay: amount in fen. */
	public static class Charge {
		public String id, channel;
		public int amount;
	}

	public final List<Entry> entries = new ArrayList<Entry>();
	public final List<Charge> charges = new ArrayList<Charge>();
	private int nextId = 1;

	Wallet(AppServer s) {
		s.on("/user/profile", this::profile);
		s.on("/user/balance", this::balance);
		s.on("/withdraw/ispwd", this::isPassword);
		s.on("/withdraw/setpwd", this::setPassword);
		s.on("/withdraw/money", this::withdraw);
		s.on("/withdraw/inmoney", this::recharge);
		s.on("/withdraw/list", (r, reply) -> page(r, reply, e -> true));
		s.on("/withdraw/recharge", (r, reply) -> page(r, reply, e -> e.category == RECHARGE));
		s.on("/withdraw/pay", this::charge);
	}

	/** Adds an entry to uid's ledger. */
	public synchronized Entry add(int uid, BigDecimal amount, int category, int state) {
		Entry e = new Entry();
		e.id = nextId++;
		e.uid = uid;
		e.amount = amount;
		e.category = category;
		e.state = state;
		e.created_at = System.currentTimeMillis() / 1000;
		entries.add(e);
		return e;
	}

	/** uid's balance in yuan. */
	public BigDecimal balance(int uid) {
		BigDecimal sum = BigDecimal.ZERO;
		for (Entry e : entries) {
			if (e.uid != uid || e.category == WITHDRAW && e.state == FAILED)
				continue;
			sum = e.category == WITHDRAW || e.category == SPEND ? sum.subtract(e.amount) : sum.add(e.amount);
		}
		return sum;
	}

	/** The user (USER) as sign-in gives it, with mobile_phone. */
	void profile(AppServer.Request r, JsonObject reply) {
		User u = r.user();
		JsonObject user = u.toJson();
		user.addProperty("mobile_phone", u.mobile);
		reply.add("user", user);
	}

	void balance(AppServer.Request r, JsonObject reply) {
		reply.addProperty("balance", text(balance(r.user().id)));
	}

	void isPassword(AppServer.Request r, JsonObject reply) {
		reply.addProperty("ispwd", r.user().payPassword == null ? 0 : 1);
	}

	void setPassword(AppServer.Request r, JsonObject reply) {
		User u = r.user();
		String pwd = r.getString("pwd");
		if (pwd == null || pwd.isEmpty())
			throw new AppServer.ApiError(NO_PASSWORD, "请输入支付密码");
		u.payPassword = hash(pwd);
	}

	/** A withdrawal: checked against the pay password and the balance, then pending until paid out. */
	void withdraw(AppServer.Request r, JsonObject reply) {
		User u = r.user();
		if (u.payPassword == null)
			throw new AppServer.ApiError(NO_PASSWORD, "您未设置提现密码，请先设置提现密码！");
		if (!u.payPassword.equals(hash(r.getString("pwd"))))
			throw new AppServer.ApiError(ERROR_PASSWORD, "支付密码错误");
		BigDecimal amount = amount(r.getString("amount"));
		if (amount.compareTo(balance(u.id)) > 0)
			throw new AppServer.ApiError(NOT_ENOUGH, "余额不足");
		add(u.id, amount, WITHDRAW, PENDING);
	}

	void recharge(AppServer.Request r, JsonObject reply) {
		add(r.user().id, amount(r.getString("amount")), RECHARGE, DONE);
	}

	/** A page (page, count) of the entries of the request's user that pass the filter, newest first. */
	private void page(AppServer.Request r, JsonObject reply, Predicate<Entry> filter) {
		User u = r.user();
		List<Entry> mine = new ArrayList<Entry>();
		for (int i = entries.size() - 1; i >= 0; i--)
			if (entries.get(i).uid == u.id && filter.test(entries.get(i)))
				mine.add(entries.get(i));
		int count = r.getInt("count") > 0 ? r.getInt("count") : 10;
		int from = (Math.max(r.getInt("page"), 1) - 1) * count;
		JsonArray rows = new JsonArray();
		for (int i = from; i < Math.min(from + count, mine.size()); i++) {
			Entry e = mine.get(i);
			JsonObject o = new JsonObject();
			o.addProperty("id", e.id);
			o.addProperty("amount", text(e.amount));
			o.addProperty("category", e.category);
			o.addProperty("state", e.state);
			o.addProperty("created_at", String.valueOf(e.created_at));
			rows.add(o);
		}
		reply.add("orders", rows);
		reply.addProperty("more", from + count < mine.size() ? 1 : 0);
	}

	/**
	 * The charge server: the body is JSON {channel, amount (fen, a whole number), orderNo}; the reply is
	 * the charge, not paid.
	 */
	void charge(AppServer.Request r, JsonObject reply) {
		BigDecimal fen = r.json.has("amount") ? r.json.get("amount").getAsBigDecimal() : BigDecimal.ZERO;
		if (fen.signum() <= 0 || fen.stripTrailingZeros().scale() > 0)
			throw new AppServer.ApiError(BAD_AMOUNT, "amount must be a whole number of fen");
		Charge c = new Charge();
		c.id = "ch_" + (charges.size() + 1);
		c.channel = r.getString("channel");
		c.amount = fen.intValueExact();
		charges.add(c);
		reply.addProperty("id", c.id);
		reply.addProperty("object", "charge");
		reply.addProperty("channel", c.channel);
		reply.addProperty("amount", c.amount);
		reply.addProperty("order_no", r.getString("orderNo"));
		reply.addProperty("paid", false);
	}

	/** An amount in yuan: positive, at most two decimals. */
	private static BigDecimal amount(String text) {
		try {
			BigDecimal a = new BigDecimal(text == null ? "" : text.trim());
			if (a.signum() > 0 && a.stripTrailingZeros().scale() <= 2)
				return a;
		} catch (NumberFormatException e) {
			// answered below
		}
		throw new AppServer.ApiError(BAD_AMOUNT, "金额不正确");
	}

	private static String text(BigDecimal yuan) {
		return yuan.signum() == 0 ? "0" : yuan.stripTrailingZeros().toPlainString();
	}

	/** A password as kept: its SHA-256, in hex. */
	static String hash(String pwd) {
		try {
			byte[] d = MessageDigest.getInstance("SHA-256").digest(String.valueOf(pwd).getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : d)
				sb.append(String.format("%02x", b));
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
