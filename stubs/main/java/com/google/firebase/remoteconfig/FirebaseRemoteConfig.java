package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.Properties;

/**
 * Stand-in for Firebase Remote Config, which isn't served here. The values that its server publishes
 * are a key=value file named by the system property "remoteconfig.file".
 */
public class FirebaseRemoteConfig {
    public static final int VALUE_SOURCE_STATIC = 0;
    public static final int VALUE_SOURCE_REMOTE = 2;
    private static final FirebaseRemoteConfig instance = new FirebaseRemoteConfig();
    private FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();
    private Properties active = new Properties();
    private Long lastFetch = null;

    public static FirebaseRemoteConfig getInstance() {
        return instance;
    }

    /**
     * Applies the settings at once and returns nothing, unlike Firebase, which returns a Task that
     * completes when they are set.
     */
    public void setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
    }

    public FirebaseRemoteConfigValue getValue(String key) {
        String value = active.getProperty(key);
        return value != null ? new FirebaseRemoteConfigValue(value, VALUE_SOURCE_REMOTE)
                : new FirebaseRemoteConfigValue("", VALUE_SOURCE_STATIC);
    }

    /** Fetches the published values and activates them; within the minimum fetch interval it keeps those it has. */
    public Task<Boolean> fetchAndActivate() {
        long now = System.currentTimeMillis();
        if (lastFetch != null && now - lastFetch < settings.minimumFetchIntervalSeconds * 1000) {
            return new Task<>(true);
        }
        Properties values = new Properties();
        try (Reader reader = new FileReader(System.getProperty("remoteconfig.file", ""))) {
            values.load(reader);
        } catch (IOException e) {
            return new Task<>(false);
        }
        active = values;
        lastFetch = now;
        return new Task<>(true);
    }
}
