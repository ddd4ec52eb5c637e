/*
 * Runs HttpStack through Apache's DefaultHttpClient against a JDK HttpServer on a free loopback
 * port, which is started before each test and stopped after it. The handler records each request
 * as one space-joined line in seen and replies 200 with "done " plus the method. send builds a
 * Request from a method code and returns that reply. The tests compare the replies and the
 * recorded lines, or check that an unknown code throws before any request reaches the server.
 */
package http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import network.Request;

import org.apache.http.HttpResponse;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** HttpStack through Apache HttpClient to a local server, which notes what each request brings. */
@RunWith(RobolectricTestRunner.class)
public class HttpStackTest {

	private HttpServer server;
	private String url;
	/**
	 * JUnit makes a new instance for each test, so this list starts empty in each; the second
	 * test's isEmpty check depends on that.
	 */
	private final List<String> seen = new ArrayList<String>();
	private final HttpStack stack = new HttpStack(new DefaultHttpClient());
	private final Map<String, String> additional = new HashMap<String, String>();

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system pick a free port, and the URL below reads that port back.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::note);
		server.start();
		url = "http://127.0.0.1:" + server.getAddress().getPort() + "/api/items";
		additional.put("X-App", "chihuoquan");
		additional.put("X-Trace", "additional");
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	private void note(HttpExchange ex) throws java.io.IOException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		InputStream in = ex.getRequestBody();
		// The body is read to its end before replying; a GET has none, so an empty string is
		// recorded and its line ends in a space.
		for (int b; (b = in.read()) >= 0; ) body.write(b);
		seen.add(ex.getRequestMethod() + " " + ex.getRequestURI().getPath() + " " + ex.getRequestHeaders().getFirst("Content-Type")
				+ " " + ex.getRequestHeaders().getFirst("X-App") + " " + ex.getRequestHeaders().getFirst("X-Trace") + " "
				+ body.toString("UTF-8"));
		byte[] reply = ("done " + ex.getRequestMethod()).getBytes(StandardCharsets.UTF_8);
		// The fixed length must equal the bytes written, and closing the stream ends the exchange.
		ex.sendResponseHeaders(200, reply.length);
		OutputStream out = ex.getResponseBody();
		out.write(reply);
		out.close();
	}

	/** Sends a request of the method code; its own X-Trace header goes over the additional one. */
	private String send(int method, String type, String body) throws Exception {
		// A null body stays null instead of becoming an empty array.
		Request<String> request = new Request<String>(method, url, type, body == null ? null : body.getBytes(StandardCharsets.UTF_8));
		request.getHeaders().put("X-Trace", "own");
		HttpResponse response = stack.performRequest(request, additional);
		assertEquals(200, response.getStatusLine().getStatusCode());
		return EntityUtils.toString(response.getEntity());
	}

	@Test
	public void sendsGetPostPutAndPatchWithHeadersAndBody() throws Exception {
		// Method codes 0, 1, 2 and 7 come back as GET, POST, PUT and PATCH.
		assertEquals("done GET", send(0, null, null));
		assertEquals("done POST", send(1, "application/json", "{\"name\":\"红烧肉\"}"));
		assertEquals("done PUT", send(2, "text/plain; charset=UTF-8", "份数=2"));
		assertEquals("done PATCH", send(7, "application/json", "{\"count\":3}"));
		// The GET had no type, so getFirst gave null, which is printed as "null"; X-Trace is
		// "own", not "additional".
		assertEquals("GET /api/items null chihuoquan own ", seen.get(0));
		assertEquals("POST /api/items application/json chihuoquan own {\"name\":\"红烧肉\"}", seen.get(1));
		assertEquals("PUT /api/items text/plain; charset=UTF-8 chihuoquan own 份数=2", seen.get(2));
		assertEquals("PATCH /api/items application/json chihuoquan own {\"count\":3}", seen.get(3));
	}

	@Test
	public void anUnknownMethodCodeThrowsAndSendsNothing() throws Exception {
		try {
			send(8, null, null);
			fail("method 8 was sent");
		} catch (IllegalStateException e) {
			assertEquals("Unknown request method.", e.getMessage());
		}
		// Nothing was recorded, so the exception came before any request reached the handler.
		assertTrue(seen.isEmpty());
	}
}
