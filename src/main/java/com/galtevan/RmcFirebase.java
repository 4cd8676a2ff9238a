package com.galtevan;

import com.google.android.gms.tasks.c_2;
import com.google.android.gms.tasks.g;
import com.google.firebase.remoteconfig.f;
import com.google.firebase.remoteconfig.h;
import com.prirovik.PriroVik;

public class RmcFirebase {
    private static RmcFirebase instance = null;

    public RmcFirebase() {
    }

    private h getRemoteValue(String key) {
        h config = f.e().a(key);
        if (config.f() == 2) {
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

        try {
            f.e().c().a(PriroVik.getActivity(), new c_2<Boolean>() {
                @Override
                public void a(g<Boolean> task) {
                    task.e();
                    GalteVan.nativeFetchCallback(task.e());
                }
            });
        } catch (Exception e) {

            e.getLocalizedMessage();
        } catch (NoClassDefFoundError e2) {

            e2.getLocalizedMessage();
        }

    }

    public boolean getBoolean(String key) {
        h config = getRemoteValue(key);
        if (config != null) {
            return config.d();
        }
        return false;
    }

    public byte[] getByteArray(String key) {
        h config = getRemoteValue(key);
        if (config != null) {
            return config.e();
        }
        return null;
    }

    public double getDouble(String key) {
        h config = getRemoteValue(key);
        if (config != null) {
            return config.a();
        }
        return 0.0d;
    }

    public long getLong(String key) {
        h config = getRemoteValue(key);
        if (config != null) {
            return config.c();
        }
        return 0;
    }

    public String getString(String key) {
        h config = getRemoteValue(key);
        if (config != null) {
            return config.b();
        }
        return null;
    }

    public boolean hasKey(String key) {
        if (getRemoteValue(key) != null) {
            return true;
        }
        return false;
    }

    public void initRmc(long secondsFetch) {


        try {
            com.google.firebase.remoteconfig.g.b_2 builder = new com.google.firebase.remoteconfig.g.b_2();
            builder.a(secondsFetch);
            f.e().a(builder.a());
        } catch (Exception e) {

            e.getLocalizedMessage();
        } catch (NoClassDefFoundError e2) {

            e2.getLocalizedMessage();
        }

    }
}
