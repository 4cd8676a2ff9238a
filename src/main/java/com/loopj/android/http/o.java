package com.loopj.android.http;

import android.os.SystemClock;

import cz.msebera.android.httpclient.NoHttpResponseException;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.HashSet;
import java.util.Iterator;

import javax.net.ssl.SSLException;

class o implements cz.msebera.android.httpclient.client.HttpRequestRetryHandler {
    private static final HashSet<Class<?>> c = new HashSet<>();
    private static final HashSet<Class<?>> d = new HashSet<>();
    private final int a;
    private final int b;

    static {
        c.add(NoHttpResponseException.class);
        c.add(UnknownHostException.class);
        c.add(SocketException.class);

        d.add(InterruptedIOException.class);
        d.add(SSLException.class);
    }

    public o(int maxRetries, int retrySleepTimeMS) {
        this.a = maxRetries;
        this.b = retrySleepTimeMS;
    }

    static void a(Class<?> cls) {
        c.add(cls);
    }

    @Override
    public boolean retryRequest(IOException exception, int executionCount, cz.msebera.android.httpclient.protocol.HttpContext context) {
        boolean retry = true;
        Boolean b = (Boolean) context.getAttribute("http.request_sent");
        boolean sent = b != null && b.booleanValue();
        if (!(executionCount <= this.a && (a(c, exception) || !a(d, exception)))) {
            retry = false;
        }
        if (retry && (cz.msebera.android.httpclient.client.methods.HttpUriRequest) context.getAttribute("http.request") == null) {
            return false;
        }
        if (retry) {
            SystemClock.sleep(this.b);
        } else {
            exception.printStackTrace();
        }
        return retry;
    }

    protected boolean a(HashSet<Class<?>> set, Throwable exception) {
        Iterator<Class<?>> it = set.iterator();
        while (it.hasNext()) {
            if (it.next().isInstance(exception)) {
                return true;
            }
        }
        return false;
    }
}
