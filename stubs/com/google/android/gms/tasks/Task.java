// Stand-in for Play services' Task: a pending result that listeners wait on.
package com.google.android.gms.tasks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.List;

public abstract class Task<TResult> {
    public abstract boolean isSuccessful();

    public abstract TResult getResult();

    public abstract Exception getException();

    public abstract Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener);

    /** The listener is dropped once the activity is gone. */
    public Task<TResult> addOnCompleteListener(Activity activity, OnCompleteListener<TResult> listener) {
        return addOnCompleteListener(task -> {
            // This check runs only when the result is delivered; Play services instead removes an
            // activity-scoped listener once the activity stops.
            if (!activity.isDestroyed()) {
                listener.onComplete(task);
            }
        });
    }

    /** The Task a TaskCompletionSource drives; listeners run on the main thread. */
    static final class Pending<TResult> extends Task<TResult> {
        private final List<OnCompleteListener<TResult>> listeners = new ArrayList<>();
        private boolean complete;
        private TResult result;
        private Exception exception;

        synchronized boolean complete(TResult value, Exception failure) {
            if (complete) {
                return false;
            }
            complete = true;
            result = value;
            exception = failure;
            for (OnCompleteListener<TResult> l : listeners) {
                dispatch(l);
            }
            listeners.clear();
            return true;
        }

        private void dispatch(OnCompleteListener<TResult> l) {
            new Handler(Looper.getMainLooper()).post(() -> l.onComplete(this));
        }

        @Override public synchronized boolean isSuccessful() { return complete && exception == null; }

        /**
         * Before completion this returns null, where Play services throws IllegalStateException;
         * it also wraps a failure in IllegalStateException rather than RuntimeExecutionException.
         */
        @Override public synchronized TResult getResult() {
            if (exception != null) {
                throw new IllegalStateException(exception);
            }
            return result;
        }

        @Override public synchronized Exception getException() { return exception; }

        @Override public synchronized Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
            if (complete) {
                dispatch(listener);
            } else {
                listeners.add(listener);
            }
            return this;
        }
    }
}
