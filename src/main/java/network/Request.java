/*
 * Holds a fixed method code, URL and body alongside a header map that callers can change. The
 * post-body getters delegate to the plain ones, so a subclass that overrides getBody or
 * getBodyContentType changes both paths at once.
 */
package network;

import java.util.HashMap;
import java.util.Map;

/**
 * A request for http.HttpStack: the method code its switch reads (-1 GET, or POST when there is a body;
 * 0 GET, 1 POST, 2 PUT, 3 DELETE, 4 HEAD, 5 OPTIONS, 6 TRACE, 7 PATCH), the url, the body with its
 * content type (null for none) and the request's own headers. T is what the caller makes of the reply.
 */
public class Request<T> {
	/** How long each read of the reply may wait. */
	public static final int TIMEOUT_MS = 10000;

	private final int method;
	private final String url;
	private final String bodyContentType;
	private final byte[] body;
	/**
	 * Final and created per request, so whatever callers put in through getHeaders stays with this
	 * request.
	 */
	private final Map<String, String> headers = new HashMap<String, String>();

	public Request(int method, String url, String bodyContentType, byte[] body) {
		this.method = method;
		this.url = url;
		this.bodyContentType = bodyContentType;
		// The array is kept as given, not copied, so later changes to it show up in getBody.
		this.body = body;
	}

	public int getMethod() {
		return method;
	}

	public String getUrl() {
		return url;
	}

	public String getBodyContentType() {
		return bodyContentType;
	}

	/** The body, or null; a request that builds it may fail with RequestException. */
	public byte[] getBody() throws RequestException {
		return body;
	}

	/** The body of a -1 request: null sends it as a GET. */
	public byte[] getPostBody() throws RequestException {
		return getBody();
	}

	public String getPostBodyContentType() {
		return getBodyContentType();
	}

	/** The request's own headers, to add to; they go on after the additional ones. */
	public Map<String, String> getHeaders() {
		return headers;
	}

	/**
	 * Every request gets the same 10000 ms, which is ten seconds per read.
	 */
	public int getTimeoutMs() {
		return TIMEOUT_MS;
	}
}
