/*
 * Declares the single call an HTTP transport offers. IOException reports a failed exchange, and
 * RequestException reports a request that could not be prepared.
 */
package http;

import network.Request;
import network.RequestException;

import java.io.IOException;
import java.util.Map;

import org.apache.http.HttpResponse;

/**
 * Sends a Request, with additional headers, and returns the server's response.
 */
public interface Stack {
	HttpResponse performRequest(Request<?> request, Map<String, String> additionalHeaders)
			throws IOException, RequestException;
}
