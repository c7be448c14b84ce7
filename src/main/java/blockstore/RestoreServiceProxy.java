/*
 * Sends restore-credential calls to the remote service without waiting for a reply.
 */
package blockstore;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import ipc.BinderProxy;

/** Proxy of the restore-credential service; its calls are one-way, answered through the callback. */
public class RestoreServiceProxy extends BinderProxy {
    public RestoreServiceProxy(IBinder remote) {
        super(remote, "com.google.android.gms.auth.blockstore.restorecredential.internal.IRestoreCredentialService");
    }

    public void send(int code, Parcel data) throws RemoteException {
        try {
            // With FLAG_ONEWAY and no reply parcel, the call returns at once. The finally block
            // recycles data even when transact throws, so callers must not reuse it.
            remote.transact(code, data, null, IBinder.FLAG_ONEWAY);
        } finally {
            data.recycle();
        }
    }
}
