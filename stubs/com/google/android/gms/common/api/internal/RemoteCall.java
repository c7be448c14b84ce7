// Stand-in for Play services' RemoteCall: a binder call made on a connected client that completes a task.
package com.google.android.gms.common.api.internal;

import android.os.RemoteException;
import com.google.android.gms.tasks.TaskCompletionSource;

public interface RemoteCall<A, R> {
    void accept(A client, TaskCompletionSource<R> source) throws RemoteException;
}
