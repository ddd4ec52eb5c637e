// Stand-in for the app's server: a user account held in memory by AppServer.
package server;

/** A user: id is the uid requests carry, sid the session token that must go with it. */
public class User {
	public final int id;
	public final String sid;
	public String mobile, nickname;
	/** The user's place (a cook's address), as /user/changelocation set it; locationName null until then. */
	public double lat, lon;
	public String locationName;
	/** The pay password's hash (Wallet), null until one is set. */
	public String payPassword;
	/** The chat client id (/user/save-cid). */
	public String cid;

	public User(int id, String sid, String mobile, String nickname) {
		this.id = id;
		this.sid = sid;
		this.mobile = mobile;
		this.nickname = nickname;
	}
}
