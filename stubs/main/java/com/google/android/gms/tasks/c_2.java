package com.google.android.gms.tasks;

/** Stand-in for a Play services task's completion listener. */
public interface c_2<T> {
    void a(g<T> task);
}
