/*
 * Turns a network Request into an Apache HttpClient request and runs it on the client given at
 * construction. performRequest picks the request class from the request's integer method code and
 * attaches a body and Content-Type for POST, PUT and PATCH. It then copies two header maps, sets
 * timeouts and returns the raw response. PatchRequest supplies the request type used for code 7.
 */
package http;

import network.Request;
import network.RequestException;

import java.io.IOException;
import java.net.URI;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.client.methods.HttpOptions;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpTrace;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * An {@link Stack} implementation which uses Apache's {@link
 * org.apache.http.client.HttpClient}.
 */
public final class HttpStack implements Stack {
    /**
     * Every call shares this client, and performRequest returns its response unchanged.
     */
    private HttpClient client;

    public HttpStack(HttpClient client) {
        this.client = client;
    }

    /**
     * Applies the specified headers to the request.
     */
    private static void applyHeaders(HttpUriRequest request, Map<String, String> headers) {
        // setHeader replaces any earlier header of the same name, so a later call for the same key
        // wins.
        for (String key : headers.keySet()) {
            request.setHeader(key, headers.get(key));
        }
    }

    @Override
    public final HttpResponse performRequest(Request<?> request, Map<String, String> additionalHeaders)
            throws IOException, RequestException {
        HttpUriRequest httpRequest;
        // The codes map to 0 GET, 1 POST, 2 PUT, 3 DELETE, 4 HEAD, 5 OPTIONS, 6 TRACE and 7 PATCH,
        // with -1 handled below; any other code throws IllegalStateException.
        switch (request.getMethod()) {
            case 0:
                httpRequest = new HttpGet(request.getUrl());
                break;
            case 3:
                httpRequest = new HttpDelete(request.getUrl());
                break;
            case 1:
                httpRequest = new HttpPost(request.getUrl());
                // Content-Type comes from getBodyContentType even when applyBody finds no body to
                // attach.
                httpRequest.addHeader("Content-Type", request.getBodyContentType());
                applyBody((HttpEntityEnclosingRequestBase) httpRequest, request);
                break;
            case 2:
                httpRequest = new HttpPut(request.getUrl());
                httpRequest.addHeader("Content-Type", request.getBodyContentType());
                applyBody((HttpEntityEnclosingRequestBase) httpRequest, request);
                break;
            case 4:
                httpRequest = new HttpHead(request.getUrl());
                break;
            case 5:
                httpRequest = new HttpOptions(request.getUrl());
                break;
            case 6:
                httpRequest = new HttpTrace(request.getUrl());
                break;
            case 7:
                httpRequest = new PatchRequest(request.getUrl());
                httpRequest.addHeader("Content-Type", request.getBodyContentType());
                applyBody((HttpEntityEnclosingRequestBase) httpRequest, request);
                break;
            // Unlike the other body-carrying cases, this path reads getPostBody and
            // getPostBodyContentType rather than getBody and getBodyContentType.
            case -1:
                // If the request's post body is null, the request is sent as a GET,
                // otherwise as a POST.
                byte[] postBody = request.getPostBody();
                if (postBody != null) {
                    httpRequest = new HttpPost(request.getUrl());
                    httpRequest.addHeader("Content-Type", request.getPostBodyContentType());
                    HttpPost postRequest = (HttpPost) httpRequest;
                    ByteArrayEntity entity = new ByteArrayEntity(postBody);
                    postRequest.setEntity(entity);
                } else {
                    httpRequest = new HttpGet(request.getUrl());
                }
                break;
            default:
                throw new IllegalStateException("Unknown request method.");
        }
        applyHeaders(httpRequest, additionalHeaders);
        // Request headers go on after additionalHeaders, so for a shared name the request's value
        // is sent. For example, an additional Accept=a and a request Accept=b send b. A
        // Content-Type in either map replaces the one added above.
        applyHeaders(httpRequest, request.getHeaders());

        HttpParams httpParams = httpRequest.getParams();
        int timeoutMs = request.getTimeoutMs();
        // The connection timeout is fixed at 5000 ms whatever the request asks; only the socket
        // read timeout follows getTimeoutMs.
        HttpConnectionParams.setConnectionTimeout(httpParams, 5000);
        HttpConnectionParams.setSoTimeout(httpParams, timeoutMs);
        // No status check happens here, so error statuses reach the caller as ordinary responses,
        // while IOException propagates.
        return client.execute(httpRequest);
    }

    /**
     * Applies the request body to an {@link HttpEntityEnclosingRequestBase}.  A body will only be
     * set if it is present in the specified {@link Request}.
     *
     * @param httpRequest the {@link HttpEntityEnclosingRequestBase} for the request.
     * @param request     the {@link Request} for the operation.
     * @throws RequestException if {@link Request#getBody()} throws it.
     */
    private static void applyBody(HttpEntityEnclosingRequestBase httpRequest, Request<?> request)
            throws RequestException {
        byte[] body = request.getBody();
        // A null body leaves the entity unset, so the request goes out with no body.
        if (body != null) {
            ByteArrayEntity entity = new ByteArrayEntity(body);
            httpRequest.setEntity(entity);
        }
    }

    /**
     * A simple request object that allows for a PATCH method
     */
    public static final class PatchRequest extends HttpEntityEnclosingRequestBase {
        public PatchRequest() {
            super();
        }

        public PatchRequest(final String uri) {
            super();
            // URI.create throws IllegalArgumentException for a malformed string, before any
            // network work.
            setURI(URI.create(uri));
        }

        @Override
        public final String getMethod() {
            // This override makes the client send PATCH as the verb on the request line.
            return "PATCH";
        }
    }
}
