/*
 * Completes a task with whatever value follows a successful status. The value is read with
 * Parcel.readValue and this class's loader, so parcelable types resolve; kind picks the
 * transaction it answers.
 */
package account;

import android.os.Parcel;
import callbacks.StatusCallback;
import com.google.android.gms.tasks.TaskCompletionSource;

/** Callback answering with a parcelled value. */
public class ValueCallback extends StatusCallback {
    public ValueCallback(int kind, TaskCompletionSource<Object> source) {
        super(kind, source);
    }

    @Override
    protected Object readResult(Parcel data) {
        return data.readValue(ValueCallback.class.getClassLoader());
    }
}
