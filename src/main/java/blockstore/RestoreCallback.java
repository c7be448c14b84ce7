/*
 * Adds no result reading, so a zero status completes the task with null and any other status fails
 * it.
 */
package blockstore;

import callbacks.StatusCallback;
import com.google.android.gms.tasks.TaskCompletionSource;

/** Callback of the restore-credential calls: completes the task when the service reports success. */
public class RestoreCallback extends StatusCallback {
    public RestoreCallback(int kind, TaskCompletionSource<Void> source) {
        super(kind, source);
    }
}
