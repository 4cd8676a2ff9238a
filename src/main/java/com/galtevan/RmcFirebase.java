/*
 * Wraps the shared Firebase Remote Config client. initRmc sets the minimum fetch interval, fetch
 * runs fetchAndActivate and reports success to GalteVan.nativeFetchCallback, and the typed getters
 * read keys afterwards. Every getter and hasKey go through getRemoteValue, so only values that
 * came from the server count; in-app defaults and static values are treated as missing. Call
 * initRmc before fetch so the interval applies to that fetch.
 */
package com.galtevan;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue;
import com.prirovik.PriroVik;

public class RmcFirebase {
    /**
     * Created on the first getInstance call and then reused for the rest of the process.
     */
    private static RmcFirebase instance = null;

    public RmcFirebase() {
    }

    /**
     * Returns null unless the value's source is VALUE_SOURCE_REMOTE, and each getter turns that
     * null into its own fallback: false, 0, 0.0 or null.
     */
    private FirebaseRemoteConfigValue getRemoteValue(String key) {
        FirebaseRemoteConfigValue config = FirebaseRemoteConfig.getInstance().getValue(key);
        if (config.getSource() == FirebaseRemoteConfig.VALUE_SOURCE_REMOTE) {
            return config;
        }
        return null;
    }

    public static RmcFirebase getInstance() {
        if (instance == null) {
            instance = new RmcFirebase();
        }
        return instance;
    }

    public void fetch() {

        // Any Exception, and NoClassDefFoundError when the Firebase classes cannot be loaded at
        // runtime, is caught and discarded, so in those cases no callback reaches the native side.
        try {
            // The listener is registered against PriroVik.getActivity(), so the Tasks API removes
            // it when that activity stops.
            FirebaseRemoteConfig.getInstance().fetchAndActivate().addOnCompleteListener(PriroVik.getActivity(), new OnCompleteListener<Boolean>() {
                @Override
                public void onComplete(Task<Boolean> task) {
                    // Only success or failure is passed on; the Boolean result, which says whether
                    // newly fetched values were activated, is dropped.
                    GalteVan.nativeFetchCallback(task.isSuccessful());
                }
            });
        } catch (Exception e) {

            e.getLocalizedMessage();
        } catch (NoClassDefFoundError e2) {

            e2.getLocalizedMessage();
        }

    }

    public boolean getBoolean(String key) {
        FirebaseRemoteConfigValue config = getRemoteValue(key);
        if (config != null) {
            return config.asBoolean();
        }
        return false;
    }

    public byte[] getByteArray(String key) {
        FirebaseRemoteConfigValue config = getRemoteValue(key);
        if (config != null) {
            return config.asByteArray();
        }
        return null;
    }

    public double getDouble(String key) {
        FirebaseRemoteConfigValue config = getRemoteValue(key);
        if (config != null) {
            return config.asDouble();
        }
        return 0.0d;
    }

    public long getLong(String key) {
        FirebaseRemoteConfigValue config = getRemoteValue(key);
        if (config != null) {
            return config.asLong();
        }
        return 0;
    }

    public String getString(String key) {
        FirebaseRemoteConfigValue config = getRemoteValue(key);
        if (config != null) {
            return config.asString();
        }
        return null;
    }

    /**
     * A key that has only an in-app default still reports false here.
     */
    public boolean hasKey(String key) {
        if (getRemoteValue(key) != null) {
            return true;
        }
        return false;
    }

    public void initRmc(long secondsFetch) {


        try {
            FirebaseRemoteConfigSettings.Builder builder = new FirebaseRemoteConfigSettings.Builder();
            // Fetches made within this many seconds of the last successful one are served from
            // cache, so 3600 allows at most one network fetch per hour.
            builder.setMinimumFetchIntervalInSeconds(secondsFetch);
            FirebaseRemoteConfig.getInstance().setConfigSettingsAsync(builder.build());
        } catch (Exception e) {

            e.getLocalizedMessage();
        } catch (NoClassDefFoundError e2) {

            e2.getLocalizedMessage();
        }

    }
}
