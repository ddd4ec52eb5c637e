// Stand-in for the app's server: the help centre's questions and answers (/order/help), read from the data
// file help.json beside this file.
package server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

/** help: the array of {title, content} in help.json (on the class path beside this class). */
public class Help {

	Help(AppServer s) {
		s.on("/order/help", this::help);
	}

	void help(AppServer.Request r, JsonObject reply) {
		try (InputStream in = Help.class.getResourceAsStream("help.json")) {
			reply.add("help", JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
