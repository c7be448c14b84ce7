/*
 * Holds the binder proxy of a connected service and returns it typed only as IInterface to callers
 * of the GMS client API.
 */
package ipc;

import android.os.IInterface;
import com.google.android.gms.common.api.Api;

/** Connected client of a binder service; {@link #getService()} is the service's proxy. */
public class IpcClient implements Api.AnyClient {
    private final BinderProxy service;

    public IpcClient(BinderProxy service) {
        this.service = service;
    }

    public IInterface getService() {
        return service;
    }
}
