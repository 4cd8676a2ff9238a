/*
 * Checks RetryHandler two ways. One runs a real DefaultHttpClient against a loopback socket that
 * drops every connection and counts the attempts. The other calls retryRequest directly with
 * chosen exceptions and contexts.
 */
package com.loopj.android.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import cz.msebera.android.httpclient.NoHttpResponseException;
import cz.msebera.android.httpclient.client.methods.HttpGet;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.protocol.BasicHttpContext;
import cz.msebera.android.httpclient.protocol.HttpContext;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.SSLException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RetryHandlerTest {
    @Test
    public void theClientTriesMaxRetriesPlusOneTimes() throws Exception {
        AtomicInteger tries = new AtomicInteger();
        // Port 0 lets the system pick a free port, and the server binds only to loopback.
        try (ServerSocket server = new ServerSocket(0, 10, InetAddress.getByName("127.0.0.1"))) {
            // Accepts each connection and closes it at once without replying, so the client gets
            // NoHttpResponseException, a whitelisted class. accept throws once the server socket
            // closes at the end of the try block, which ends the thread.
            Thread closer = new Thread(() -> {
                try {
                    while (true) {
                        try (Socket socket = server.accept()) {
                            tries.incrementAndGet();
                        }
                    }
                } catch (IOException closed) {
                    // the server socket was closed
                }
            });
            closer.start();
            DefaultHttpClient client = new DefaultHttpClient();
            // maxRetries 2 with a 10 ms pause means attempts 1 and 2 are retried and attempt 3 is
            // refused, so its exception propagates after three connections.
            client.setHttpRequestRetryHandler(new RetryHandler(2, 10));
            HttpGet request = new HttpGet("http://127.0.0.1:" + server.getLocalPort() + "/");
            assertThrows(NoHttpResponseException.class, () -> client.execute(request));
        }
        // Each connection is counted before it is closed, and the client fails only after the
        // close, so all three are counted by now.
        assertEquals(3, tries.get());
    }

    @Test
    public void blackListedExceptionsAndContextsWithoutARequestAreNotRetried() {
        // A zero sleep keeps the retried cases from pausing.
        RetryHandler handler = new RetryHandler(5, 0);
        HttpContext context = new BasicHttpContext();
        // "http.request" is the key behind HttpCoreContext.HTTP_REQUEST, which retryRequest needs
        // before it will retry.
        context.setAttribute("http.request", new HttpGet("http://127.0.0.1/"));
        assertFalse(handler.retryRequest(new SSLException("handshake"), 1, context));
        assertFalse(handler.retryRequest(new InterruptedIOException(), 1, context));
        // Changes the shared static whitelist for the rest of the run. The whitelist wins over the
        // blacklist, so the same exception is now retried.
        RetryHandler.addClassToWhitelist(InterruptedIOException.class);
        assertTrue(handler.retryRequest(new InterruptedIOException(), 1, context));
        // The exception is whitelisted and within the limit, but the context holds no request, so
        // it is not retried.
        assertFalse(handler.retryRequest(new NoHttpResponseException("none"), 1, new BasicHttpContext()));
    }
}
