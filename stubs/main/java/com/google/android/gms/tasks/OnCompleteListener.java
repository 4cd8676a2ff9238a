package com.google.android.gms.tasks;

/** Stand-in for a Play services task's completion listener. */
public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
