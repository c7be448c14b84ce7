/*
 * Wraps a remote IBinder for one interface descriptor. obtainData starts every request parcel with
 * that descriptor's token, and call sends the parcel and releases both parcels.
 */
package ipc;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** Client side of a binder interface: writes the interface token and makes the transactions. */
public class BinderProxy implements IInterface {
    public final IBinder remote;
    public final String descriptor;

    public BinderProxy(IBinder remote, String descriptor) {
        this.remote = remote;
        this.descriptor = descriptor;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    /**
     * Build requests from this parcel so the token comes first. Once the parcel is handed to call,
     * call recycles it.
     */
    public Parcel obtainData() {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(descriptor);
        return data;
    }

    /** A synchronous call: remote failures are rethrown, and both parcels are recycled. */
    public void call(int code, Parcel data) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            // Flag 0 makes the transaction wait for the reply before readException inspects it,
            // and the finally block recycles the parcels even when it throws.
            remote.transact(code, data, reply, 0);
            reply.readException();
        } finally {
            data.recycle();
            reply.recycle();
        }
    }
}
