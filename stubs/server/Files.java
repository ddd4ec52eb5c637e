// Stand-in for the app's server: the files it is sent (photos), kept in memory and served back at their URL.
package server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Uploaded files: store gives each its URL on this server, where a GET returns its bytes. */
public class Files {
	static final String PATH = "/files/";

	private final AppServer server;
	private final Map<String, byte[]> stored = new ConcurrentHashMap<String, byte[]>();

	Files(AppServer s) {
		server = s;
	}

	/** Keeps the uploaded file; returns its URL. */
	public String store(AppServer.Upload file) {
		String path = PATH + (stored.size() + 1);
		stored.put(path, file.data);
		return "http://127.0.0.1:" + server.port() + path;
	}

	/** Answers a GET of a stored file; false when the path is no stored file's. */
	boolean serve(HttpExchange ex) throws IOException {
		byte[] data = stored.get(ex.getRequestURI().getPath());
		if (data == null)
			return false;
		ex.sendResponseHeaders(200, data.length);
		OutputStream os = ex.getResponseBody();
		os.write(data);
		os.close();
		return true;
	}
}
