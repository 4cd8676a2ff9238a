package com.google.firebase.remoteconfig;

import java.nio.charset.StandardCharsets;

/** Stand-in for a Remote Config value: its text and where it came from (FirebaseRemoteConfig.VALUE_SOURCE_*). */
public class FirebaseRemoteConfigValue {
    private final String text;
    private final int source;

    FirebaseRemoteConfigValue(String text, int source) {
        this.text = text;
        this.source = source;
    }

    /**
     * An empty static value throws here and in asLong; Firebase returns 0.
     */
    public double asDouble() {
        return Double.parseDouble(text);
    }

    public String asString() {
        return text;
    }

    public long asLong() {
        return Long.parseLong(text);
    }

    public boolean asBoolean() {
        return Boolean.parseBoolean(text);
    }

    public byte[] asByteArray() {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    public int getSource() {
        return source;
    }
}
