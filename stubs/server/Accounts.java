// Stand-in for the app's server: signing in by mobile and password (/user/signup, which registers a
// mobile it does not know) and setting a new password for a mobile whose SMS code the app checked
// (/user/reset-password).
package server;

import com.google.gson.JsonObject;

/** The users' sign-in passwords, kept as hashes (User.password). */
public class Accounts {

	/** error_codes of APIErrorCode: no user has this mobile; the password is wrong (or empty). */
	public static final int MOBILE_NOT_EXIST = 3, ERROR_PASSWORD = 6;

	private final AppServer server;

	Accounts(AppServer s) {
		server = s;
		s.on("/user/signup", this::signIn);
		s.on("/user/reset-password", this::reset);
	}

	/**
	 * {mobile, password}: the user of that mobile, made now (with the mobile as nickname) when there is
	 * none, if the password is theirs; or {third_id, platform}: the user of that QQ or WeChat open id,
	 * made now when there is none. The reply carries the user (with mobile_phone) and sid.
	 */
	void signIn(AppServer.Request r, JsonObject reply) {
		String thirdId = r.getString("third_id");
		User u = thirdId != null ? byThirdId(thirdId) : byPassword(r.getString("mobile"), r.getString("password"));
		JsonObject user = u.toJson();
		user.addProperty("mobile_phone", u.mobile);
		reply.add("user", user);
		reply.addProperty("sid", u.sid);
	}

	private User byPassword(String mobile, String password) {
		password = password(password);
		User u = byMobile(mobile);
		if (u == null) {
			u = server.addUser(mobile, mobile);
			u.password = password;
		} else if (!password.equals(u.password)) {
			throw new AppServer.ApiError(ERROR_PASSWORD, "密码错误");
		}
		return u;
	}

	private User byThirdId(String thirdId) {
		for (User u : server.users.values())
			if (thirdId.equals(u.thirdId))
				return u;
		User u = server.addUser(null, thirdId);
		u.thirdId = thirdId;
		return u;
	}

	/** {mobile, pwd_new}: the new password of the user of that mobile. */
	void reset(AppServer.Request r, JsonObject reply) {
		User u = byMobile(r.getString("mobile"));
		if (u == null)
			throw new AppServer.ApiError(MOBILE_NOT_EXIST, "手机号不存在");
		u.password = password(r.getString("pwd_new"));
	}

	private User byMobile(String mobile) {
		if (mobile == null || mobile.isEmpty())
			throw new AppServer.ApiError(MOBILE_NOT_EXIST, "请输入手机号码");
		for (User u : server.users.values())
			if (mobile.equals(u.mobile))
				return u;
		return null;
	}

	private static String password(String password) {
		if (password == null || password.isEmpty())
			throw new AppServer.ApiError(ERROR_PASSWORD, "请输入密码");
		return Wallet.hash(password);
	}
}
