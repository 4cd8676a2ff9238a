/*
 * Decides, for the HTTP client, whether a failed request is tried again. It checks the attempt
 * count against maxRetries and the exception's class against two static lists, then sleeps before
 * answering yes. Both lists are shared by every instance. The whitelist wins over the blacklist,
 * and an exception found in neither list is retried.
 */
package com.loopj.android.http;

import android.os.SystemClock;

import cz.msebera.android.httpclient.NoHttpResponseException;
import cz.msebera.android.httpclient.protocol.HttpCoreContext;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.HashSet;
import java.util.Iterator;

import javax.net.ssl.SSLException;

class RetryHandler implements cz.msebera.android.httpclient.client.HttpRequestRetryHandler {
    private static final HashSet<Class<?>> exceptionWhitelist = new HashSet<>();
    private static final HashSet<Class<?>> exceptionBlacklist = new HashSet<>();
    private final int maxRetries;
    private final int retrySleepTimeMS;

    static {
        exceptionWhitelist.add(NoHttpResponseException.class);
        exceptionWhitelist.add(UnknownHostException.class);
        exceptionWhitelist.add(SocketException.class);

        exceptionBlacklist.add(InterruptedIOException.class);
        exceptionBlacklist.add(SSLException.class);
    }

    public RetryHandler(int maxRetries, int retrySleepTimeMS) {
        this.maxRetries = maxRetries;
        this.retrySleepTimeMS = retrySleepTimeMS;
    }

    /**
     * Affects every handler from then on. Since the whitelist is checked first, adding a
     * blacklisted class such as InterruptedIOException makes it retried.
     */
    static void addClassToWhitelist(Class<?> cls) {
        exceptionWhitelist.add(cls);
    }

    @Override
    public boolean retryRequest(IOException exception, int executionCount, cz.msebera.android.httpclient.protocol.HttpContext context) {
        boolean retry = true;
        // executionCount counts the attempts made so far, so with maxRetries 2 the calls with
        // counts 1 and 2 allow a retry and count 3 refuses: three attempts in all. Within that
        // limit, a whitelisted class is retried even when it is also blacklisted, and an unlisted
        // class is retried too.
        if (!(executionCount <= this.maxRetries && (isInList(exceptionWhitelist, exception) || !isInList(exceptionBlacklist, exception)))) {
            retry = false;
        }
        // A context with no request never retries, and this early return skips both the sleep and
        // the stack trace.
        if (retry && context.getAttribute(HttpCoreContext.HTTP_REQUEST) == null) {
            return false;
        }
        if (retry) {
            // Blocks the calling thread for retrySleepTimeMS before the client tries again.
            SystemClock.sleep(this.retrySleepTimeMS);
        } else {
            exception.printStackTrace();
        }
        return retry;
    }

    /**
     * Uses isInstance, so subclasses match too: any SSLException subclass counts as blacklisted,
     * and ConnectException, a SocketException, counts as whitelisted.
     */
    protected boolean isInList(HashSet<Class<?>> set, Throwable exception) {
        Iterator<Class<?>> it = set.iterator();
        while (it.hasNext()) {
            if (it.next().isInstance(exception)) {
                return true;
            }
        }
        return false;
    }
}
