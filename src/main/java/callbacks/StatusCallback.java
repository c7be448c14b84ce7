/*
 * Turns one binder callback into the outcome of a Task. onTransact accepts only its own
 * transaction code and reads the status and message. It then either lets a subclass read the
 * remaining data through readResult, or fails the task with both values in the exception message.
 */
package callbacks;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Binder callback that a service answers with a status (code, then message) followed by the
 * result. Code 0 completes the task with the result; any other code fails it. {@code kind} is the
 * index of the callback method this binder answers.
 */
public class StatusCallback extends Binder implements IInterface {
    private final int transactionCode;
    @SuppressWarnings("rawtypes")
    private final TaskCompletionSource source;

    public StatusCallback(int kind, TaskCompletionSource<?> source) {
        // e.g. kind 0 answers FIRST_CALL_TRANSACTION itself, and kind 2 answers the code two above
        // it.
        transactionCode = FIRST_CALL_TRANSACTION + kind;
        this.source = source;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    /** Reads the result that follows a successful status; none here. */
    protected Object readResult(Parcel data) {
        return null;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != transactionCode) {
            // Any other code goes to Binder's default handling, which returns whether it
            // recognised the code.
            return super.onTransact(code, data, reply, flags);
        }
        int status = data.readInt();
        String message = data.readString();
        if (status == 0) {
            // The trySet calls ignore any answer after the first, so a repeated callback cannot
            // complete the task twice.
            source.trySetResult(readResult(data));
        } else {
            source.trySetException(new Exception("Status " + status + ": " + message));
        }
        return true;
    }
}
