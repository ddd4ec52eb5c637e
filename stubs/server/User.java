// Stand-in for the app's server: a user account held in memory by AppServer.
package server;

import com.google.gson.JsonObject;

/** A user: id is the uid requests carry, sid the session token that must go with it. */
public class User {
	public final int id;
	public final String sid;
	public String mobile, nickname;
	/** The user's place (a cook's address), as /user/changelocation or an accepted certification set it; locationName null until then. */
	public double lat, lon;
	public String locationName;
	/** The sign-in password's hash, or the QQ / WeChat open id signed in with (Accounts). */
	public String password, thirdId;
	/** The pay password's hash (Wallet), null until one is set. */
	public String payPassword;
	/** The chat client id (/user/save-cid). */
	public String cid;
	/** 2 for a cook (whose certification was accepted), 0 otherwise. */
	public int user_group;
	/** The profile: gender 1 male, 2 female (0 not given), as the food list's gender filter codes it; the rest text, null until given. */
	public int gender;
	public String brief, signature, birthday_time;

	public User(int id, String sid, String mobile, String nickname) {
		this.id = id;
		this.sid = sid;
		this.mobile = mobile;
		this.nickname = nickname;
	}

	/** The user as replies carry it (USER): id, nickname, user_group, the profile, cid and location {lat, lon, name}. */
	public JsonObject toJson() {
		JsonObject o = new JsonObject();
		o.addProperty("id", id);
		o.addProperty("nickname", nickname);
		o.addProperty("user_group", user_group);
		o.addProperty("gender", gender);
		String[][] texts = { { "cid", cid }, { "brief", brief }, { "signature", signature }, { "birthday_time", birthday_time } };
		for (String[] text : texts)
			if (text[1] != null)
				o.addProperty(text[0], text[1]);
		if (locationName != null) {
			JsonObject location = new JsonObject();
			location.addProperty("lat", lat);
			location.addProperty("lon", lon);
			location.addProperty("name", locationName);
			o.add("location", location);
		}
		return o;
	}
}
