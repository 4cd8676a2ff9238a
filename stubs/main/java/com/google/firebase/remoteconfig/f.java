package com.google.firebase.remoteconfig;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.Properties;

/**
 * Stand-in for Firebase Remote Config, which isn't served here. The values that its server publishes
 * are a key=value file named by the system property "remoteconfig.file".
 */
public class f {
    private static final f instance = new f();
    private g settings = new g.b_2().a();
    private Properties active = new Properties();
    private Long lastFetch = null;

    public static f e() {
        return instance;
    }

    public void a(g settings) {
        this.settings = settings;
    }

    public h a(String key) {
        String value = active.getProperty(key);
        return value != null ? new h(value, 2) : new h("", 0);
    }

    /** Fetches the published values and activates them; within the minimum fetch interval it keeps those it has. */
    public com.google.android.gms.tasks.g<Boolean> c() {
        long now = System.currentTimeMillis();
        if (lastFetch != null && now - lastFetch < settings.minimumFetchIntervalSeconds * 1000) {
            return new com.google.android.gms.tasks.g<>(true);
        }
        Properties values = new Properties();
        try (Reader reader = new FileReader(System.getProperty("remoteconfig.file", ""))) {
            values.load(reader);
        } catch (IOException e) {
            return new com.google.android.gms.tasks.g<>(false);
        }
        active = values;
        lastFetch = now;
        return new com.google.android.gms.tasks.g<>(true);
    }
}
