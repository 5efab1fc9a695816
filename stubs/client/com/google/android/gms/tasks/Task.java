/* Stand-in for the Google Play services Task API (not served here): an already finished task
   whose completion is handed to listeners on the main looper, as the real client does. */
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

public final class Task<TResult> {

    private final Exception exception;

    private Task(Exception exception) {
        this.exception = exception;
    }

    /** A task that finished successfully. */
    @NonNull
    public static <TResult> Task<TResult> succeeded() {
        return new Task<>(null);
    }

    /** A task that finished with the given failure. */
    @NonNull
    public static <TResult> Task<TResult> failed(@NonNull Exception exception) {
        if (exception == null) {
            throw new NullPointerException("exception");
        }
        return new Task<>(exception);
    }

    public boolean isSuccessful() {
        return exception == null;
    }

    /** Delivers the completion asynchronously on the main thread. */
    @NonNull
    public Task<TResult> addOnCompleteListener(@NonNull final OnCompleteListener<TResult> listener) {
        if (listener == null) {
            throw new NullPointerException("listener");
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(Task.this);
            }
        });
        return this;
    }
}
