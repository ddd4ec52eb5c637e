// Stand-in for the app's server: the help centre's questions and answers (/order/help), read from the data
// file help.json beside this file.
package server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/** help: the array of {title, content} in stubs/server/help.json (from the project's folder). */
public class Help {

	public static final String FILE = "stubs/server/help.json";

	Help(AppServer s) {
		s.on("/order/help", this::help);
	}

	void help(AppServer.Request r, JsonObject reply) {
		try {
			reply.add("help", JsonParser.parseString(new String(Files.readAllBytes(Paths.get(FILE)), StandardCharsets.UTF_8)));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
