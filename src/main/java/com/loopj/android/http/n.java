package com.loopj.android.http;

import cz.msebera.android.httpclient.q;

import java.io.FileNotFoundException;
import java.net.URI;

public interface n {
    void a(int value);

    void a(int status, cz.msebera.android.httpclient.d_2[] items, byte[] data, Throwable error);

    void a(n handler, q response);

    void a(q response) throws FileNotFoundException;

    void a(URI uri);

    void a(cz.msebera.android.httpclient.d_2[] items);

    boolean a();

    void b();

    void b(n handler, q response);

    boolean c();

    void d();

    void e();
}
