/*
 * Fixes BinderProxy to one constant descriptor, so every request parcel it builds opens with that
 * interface token.
 */
package ipc;

import android.os.IBinder;

/** Proxy of the notification service that the type-20 request is sent to (transaction 1, with a reply). */
public class NotificationServiceProxy extends BinderProxy {
    public NotificationServiceProxy(IBinder remote) {
        super(remote, "ipc.IIpcService");
    }
}
