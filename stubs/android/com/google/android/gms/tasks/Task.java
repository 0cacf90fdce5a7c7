// Stand-in for com.google.android.gms.tasks.Task; compile only.
package com.google.android.gms.tasks;

public abstract class Task<T> {
    public abstract Exception getException();

    public abstract boolean isCanceled();

    public abstract T getResult();

    public abstract boolean isSuccessful();
}
