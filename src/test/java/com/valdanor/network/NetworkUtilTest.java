/*
 * Exercises NetworkUtil.post against a local MockWebServer, turning the callback into one string
 * through a future so that success, an HTTP error and a connection failure can each be compared as
 * text.
 */
package com.valdanor.network;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class NetworkUtilTest {

    /**
     * Sets the user agent before each post; success gives "ok <body>" and an error gives "<status>
     * <message>". get waits up to 10 seconds and throws TimeoutException if neither callback
     * fires.
     */
    private static String post(String url) throws Exception {
        CompletableFuture<String> result = new CompletableFuture<>();
        NetworkUtil.setUserAgent("hb/1.0");
        NetworkUtil.post(url, "{\"event\":\"open\"}", new NetworkUtil.NetworkCallback() {
            @Override
            public void onSuccess(String response) {
                result.complete("ok " + response);
            }

            @Override
            public void onError(int statusCode, String error) {
                result.complete(statusCode + " " + error);
            }
        });
        return result.get(10, TimeUnit.SECONDS);
    }

    @Test
    public void postSendsJsonAndHandsBodyOnSuccess() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("{\"status\":\"1\"}"));
        server.start();

        assertEquals("ok {\"status\":\"1\"}", post(server.url("/track").toString()));
        RecordedRequest request = server.takeRequest();
        assertEquals("POST /track HTTP/1.1", request.getRequestLine());
        // The header must match exactly, charset and lowercase included.
        assertEquals("application/json;charset=utf-8", request.getHeader("Content-Type"));
        assertEquals("hb/1.0", request.getHeader("User-Agent"));
        assertEquals("{\"event\":\"open\"}", request.getBody().readUtf8());
        server.shutdown();
    }

    @Test
    public void postErrorsGiveCodeOrExceptionText() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setResponseCode(500).setBody("boom"));
        server.start();
        String url = server.url("/track").toString();

        // A 500 with body boom gives "500 null": the status code is passed on, but the message is
        // null and the body is not.
        assertEquals("500 null", post(url));
        server.shutdown();
        // The same url after shutdown refuses the connection, which comes back as status 0 with
        // the exception's text.
        assertTrue(post(url).startsWith("0 java.net.ConnectException"));
    }
}
