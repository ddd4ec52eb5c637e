// Stand-in for the app's server: the update check (GET /app/public/update_dainaer.php), which answers the
// latest release it offers: version, description, the package's URL and whether the update is forced.
package server;

import com.google.gson.JsonObject;

/** The latest release: the app's own (1.0) until a newer one is published here. */
public class Updates {
	public static final String PATH = "/app/public/update_dainaer.php";

	public String version = "1.0", description = "", apkUrl = "";
	/** "1": the user may not go on without updating. */
	public String isforce = "0";

	Updates(AppServer s) {
		s.handlers.put(PATH, this::latest);
	}

	void latest(AppServer.Request r, JsonObject reply) {
		reply.addProperty("version", version);
		reply.addProperty("description", description);
		reply.addProperty("daibaerapkurl", apkUrl);
		reply.addProperty("isforce", isforce);
	}
}
