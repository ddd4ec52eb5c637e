// Stand-in for the app's server: a small working HTTP server on 127.0.0.1 that serves the API under
// /app/public/api from memory. Areas (Addresses, ...) register their endpoints on it.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The transport: POSTs to BASE + path, form-urlencoded or multipart, with a field "json" holding the
 * request (or a plain JSON body, taken as that field); replies {succeed, error_code, error_desc, ...payload}. Every handler runs under the server's lock.
 */
public class AppServer {

	/** The port the app's setting (res/values/config.xml server_url) names. */
	public static final int PORT = 18762;
	public static final String BASE = "/app/public/api";
	/** error_code for a session whose sid does not belong to uid (APIErrorCode.SESSION_EXPIRE). */
	public static final int SESSION_EXPIRE = 1;
	/** error_code for a record that does not exist or is not the caller's. */
	public static final int NOT_FOUND = 404;

	/** An endpoint: reads the request and adds its payload to the reply (succeed=1 already set). */
	public interface Handler {
		void handle(Request req, JsonObject reply);
	}

	/** Thrown by a handler to answer succeed=0 with this code and description. */
	public static class ApiError extends RuntimeException {
		public final int code;

		public ApiError(int code, String desc) {
			super(desc);
			this.code = code;
		}
	}

	/** An uploaded file part (photos0..N). */
	public static class Upload {
		public String name, filename, contentType;
		public byte[] data;
	}

	/** One request: the parsed "json" field, all text fields and the uploaded files. */
	public class Request {
		public final JsonObject json;
		public final Map<String, String> fields;
		public final Map<String, Upload> files;

		Request(Map<String, String> fields, Map<String, Upload> files) {
			this.fields = fields;
			this.files = files;
			String j = fields.get("json");
			json = j == null ? new JsonObject() : JsonParser.parseString(j).getAsJsonObject();
		}

		/** The json value as int, 0 when absent or null. */
		public int getInt(String key) {
			JsonElement e = json.get(key);
			return e == null || e.isJsonNull() ? 0 : e.getAsInt();
		}

		/** The json value as text, null when absent or null. */
		public String getString(String key) {
			JsonElement e = json.get(key);
			return e == null || e.isJsonNull() ? null : e.getAsString();
		}

		/** The user whose sid the request carries; ApiError(SESSION_EXPIRE) when sid is not uid's. */
		public User user() {
			User u = users.get(getInt("uid"));
			if (u == null || !u.sid.equals(getString("sid")))
				throw new ApiError(SESSION_EXPIRE, "登录已过期，请重新登录");
			return u;
		}
	}

	public final Map<Integer, User> users = new LinkedHashMap<Integer, User>();
	final Map<String, Handler> handlers = new LinkedHashMap<String, Handler>();
	public final Addresses addresses = new Addresses(this);
	public final InviteCodes inviteCodes = new InviteCodes(this);
	public final Help help = new Help(this);
	public final Locations locations = new Locations(this);
	public final Wallet wallet = new Wallet(this);
	public final ChatIds chatIds = new ChatIds(this);
	public final Files files = new Files(this);
	public final Foods foods = new Foods(this);
	public final Cooks cooks = new Cooks(this);
	public final Orders orders = new Orders(this);
	public final Accounts accounts = new Accounts(this);
	public final Updates updates = new Updates(this);
	private HttpServer http;
	private int nextUserId = 1;

	/** Registers the handler of a path under BASE, e.g. "/order/address-list". */
	public void on(String path, Handler h) {
		handlers.put(BASE + path, h);
	}

	/** Creates a user with a fresh sid. */
	public synchronized User addUser(String mobile, String nickname) {
		User u = new User(nextUserId++, UUID.randomUUID().toString().replace("-", ""), mobile, nickname);
		users.put(u.id, u);
		return u;
	}

	/** Listens on 127.0.0.1:port (0 = any free port); returns the port bound. */
	public int start(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::serve);
		http.start();
		return port();
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	private void serve(HttpExchange ex) throws IOException {
		if (files.serve(ex))
			return;
		int status = 200;
		String out;
		try {
			Handler h = handlers.get(ex.getRequestURI().getPath());
			if (h == null) {
				status = 404;
				out = "no such endpoint";
			} else {
				Request req = parse(ex.getRequestHeaders().getFirst("Content-Type"), readAll(ex.getRequestBody()));
				JsonObject reply = new JsonObject();
				reply.addProperty("succeed", 1);
				reply.addProperty("error_code", 0);
				reply.addProperty("error_desc", "");
				try {
					synchronized (this) {
						h.handle(req, reply);
					}
				} catch (ApiError e) {
					reply = new JsonObject();
					reply.addProperty("succeed", 0);
					reply.addProperty("error_code", e.code);
					reply.addProperty("error_desc", e.getMessage());
				}
				out = reply.toString();
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			status = 500;
			out = String.valueOf(e);
		}
		byte[] b = out.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", status == 200 ? "application/json; charset=utf-8" : "text/plain; charset=utf-8");
		ex.sendResponseHeaders(status, b.length);
		OutputStream os = ex.getResponseBody();
		os.write(b);
		os.close();
	}

	private Request parse(String type, byte[] body) throws IOException {
		Map<String, String> fields = new LinkedHashMap<String, String>();
		Map<String, Upload> files = new LinkedHashMap<String, Upload>();
		if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
			String boundary = type.substring(type.indexOf("boundary=") + 9).split(";")[0].trim().replace("\"", "");
			byte[] sep = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
			byte[] crlf2 = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
			int at = indexOf(body, sep, 0);
			while (at >= 0) {
				int start = at + sep.length;
				if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-')
					break;
				int next = indexOf(body, sep, start);
				if (next < 0)
					break;
				int headEnd = indexOf(body, crlf2, start);
				String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
				int end = next - 2; // the CRLF before the boundary
				String name = param(head, "name"), filename = param(head, "filename");
				if (filename == null) {
					fields.put(name, new String(body, headEnd + 4, end - headEnd - 4, StandardCharsets.UTF_8));
				} else {
					Upload u = new Upload();
					u.name = name;
					u.filename = filename;
					for (String line : head.split("\r\n"))
						if (line.toLowerCase().startsWith("content-type:"))
							u.contentType = line.substring(13).trim();
					u.data = new byte[end - headEnd - 4];
					System.arraycopy(body, headEnd + 4, u.data, 0, u.data.length);
					files.put(name, u);
				}
				at = next;
			}
		} else if (type != null && type.toLowerCase().startsWith("application/json")) {
			fields.put("json", new String(body, StandardCharsets.UTF_8));
		} else {
			for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
				if (pair.isEmpty())
					continue;
				int eq = pair.indexOf('=');
				String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
				fields.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
			}
		}
		return new Request(fields, files);
	}

	/** The value of name="..." in a part's Content-Disposition header. */
	private static String param(String head, String key) {
		int i = head.indexOf("; " + key + "=\"");
		if (i < 0)
			i = head.indexOf(";" + key + "=\"");
		if (i < 0)
			return null;
		int s = head.indexOf('"', i) + 1;
		return head.substring(s, head.indexOf('"', s));
	}

	private static int indexOf(byte[] a, byte[] p, int from) {
		outer:
		for (int i = from; i <= a.length - p.length; i++) {
			for (int j = 0; j < p.length; j++)
				if (a[i + j] != p[j])
					continue outer;
			return i;
		}
		return -1;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0; )
			bo.write(buf, 0, n);
		return bo.toByteArray();
	}
}
