// Stand-in for com.google.android.gms.tasks.Tasks; compile only.
package com.google.android.gms.tasks;

public final class Tasks {

    public static <T> Task<T> forResult(T result) {
        // Null here, not a completed task as in Play services.
        return null;
    }

    public static <T> Task<T> forException(Exception e) {
        return null;
    }

    public static Task<Void> whenAll(Task<?>... tasks) {
        return null;
    }
}
