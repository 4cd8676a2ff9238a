package com.google.android.gms.tasks;

import android.app.Activity;

/** Stand-in for a Play services task: it is complete when it is made. */
public class g<T> {
    private final boolean successful;

    public g(boolean successful) {
        this.successful = successful;
    }

    public g<T> a(Activity activity, c_2<T> listener) {
        listener.a(this);
        return this;
    }

    public boolean e() {
        return successful;
    }
}
