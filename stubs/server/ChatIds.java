// Stand-in for the app's server: /user/save-cid, which keeps the chat client id of the signed-in user.
package server;

/** The users' chat client ids (User.cid). */
public class ChatIds {

	ChatIds(AppServer s) {
		s.on("/user/save-cid", (r, reply) -> r.user().cid = r.getString("cid"));
	}
}
