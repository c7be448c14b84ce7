package ipc;

import android.os.IBinder;

/** Proxy of the service that the type-20 request is sent to (transaction 1, with a reply). */
public class IpcService extends BinderProxy {
    public IpcService(IBinder remote) {
        super(remote, "ipc.IIpcService");
    }
}
