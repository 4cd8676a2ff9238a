/*
 * Declares what an HTTP response handler must supply: turning a response or a failure into
 * messages, and keeping the request's URI and headers for later use.
 */
package com.loopj.android.http;

import cz.msebera.android.httpclient.HttpResponse;

import java.io.FileNotFoundException;
import java.net.URI;

public interface ResponseHandlerInterface {
    void a(int value);

    void sendFailureMessage(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBody, Throwable error);

    void a(ResponseHandlerInterface handler, HttpResponse response);

    /**
     * Callers must catch or declare FileNotFoundException, the only checked exception declared in
     * this interface.
     */
    void sendResponseMessage(HttpResponse response) throws FileNotFoundException;

    void setRequestURI(URI requestURI);

    void setRequestHeaders(cz.msebera.android.httpclient.Header[] requestHeaders);

    boolean a();

    void b();

    void b(ResponseHandlerInterface handler, HttpResponse response);

    boolean c();

    void d();

    void e();
}
