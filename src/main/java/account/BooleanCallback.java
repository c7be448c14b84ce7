/*
 * Completes a Boolean task from a service callback that answers FIRST_CALL_TRANSACTION. After a
 * zero status it reads the next int, and any nonzero value means true.
 */
package account;

import android.os.Parcel;
import callbacks.StatusCallback;
import com.google.android.gms.tasks.TaskCompletionSource;

/** Callback answering with a boolean result. */
public class BooleanCallback extends StatusCallback {
    public BooleanCallback(TaskCompletionSource<Boolean> source) {
        super(0, source);
    }

    @Override
    protected Object readResult(Parcel data) {
        return data.readInt() != 0;
    }
}
