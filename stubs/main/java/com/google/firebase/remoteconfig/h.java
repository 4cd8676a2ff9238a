package com.google.firebase.remoteconfig;

import java.nio.charset.StandardCharsets;

/** Stand-in for a Remote Config value: its text and where it came from (0: static default, 2: fetched). */
public class h {
    private final String text;
    private final int source;

    h(String text, int source) {
        this.text = text;
        this.source = source;
    }

    public double a() {
        return Double.parseDouble(text);
    }

    public String b() {
        return text;
    }

    public long c() {
        return Long.parseLong(text);
    }

    public boolean d() {
        return Boolean.parseBoolean(text);
    }

    public byte[] e() {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    public int f() {
        return source;
    }
}
