// Stand-in for the app's server: a user account held in memory by AppServer.
package server;

/** A user: id is the uid requests carry, sid the session token that must go with it. */
public class User {
	public final int id;
	public final String sid;
	public String mobile, nickname;
	/** The chat client id (/user/save-cid). */
	public String cid;

	public User(int id, String sid, String mobile, String nickname) {
		this.id = id;
		this.sid = sid;
		this.mobile = mobile;
		this.nickname = nickname;
	}
}
