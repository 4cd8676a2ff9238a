package com.loopj.android.http;

import cz.msebera.android.httpclient.HttpResponse;

import java.io.FileNotFoundException;
import java.net.URI;

public interface n {
    void a(int value);

    void a(int status, cz.msebera.android.httpclient.Header[] items, byte[] data, Throwable error);

    void a(n handler, HttpResponse response);

    void a(HttpResponse response) throws FileNotFoundException;

    void a(URI uri);

    void a(cz.msebera.android.httpclient.Header[] items);

    boolean a();

    void b();

    void b(n handler, HttpResponse response);

    boolean c();

    void d();

    void e();
}
