// Stand-in for the app's server: the invite codes (/user/invite-code), one for each user, held in memory.
package server;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;

/** Gives each user one code of its own, made at the first asking and the same ever after. */
public class InviteCodes {

	/** Letters and digits that cannot be read as one another (no I/1, O/0). */
	private static final String ALPHABET = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";

	/** uid -> invite code. */
	public final Map<Integer, String> codes = new LinkedHashMap<Integer, String>();
	private final SecureRandom random = new SecureRandom();

	InviteCodes(AppServer s) {
		s.on("/user/invite-code", this::code);
	}

	void code(AppServer.Request r, JsonObject reply) {
		int uid = r.user().id;
		String code = codes.get(uid);
		if (code == null) {
			do {
				StringBuilder b = new StringBuilder();
				for (int i = 0; i < 6; i++)
					b.append(ALPHABET.charAt(random.nextInt(ALPHABET.length())));
				code = b.toString();
			} while (codes.containsValue(code));
			codes.put(uid, code);
		}
		reply.addProperty("invite_code", code);
	}
}
