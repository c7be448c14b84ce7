package ipc;

import android.os.IInterface;
import com.google.android.gms.common.api.Api;

/** Connected client of the IPC service. */
public class IpcClient implements Api.AnyClient {
    private final IpcService service;

    public IpcClient(IpcService service) {
        this.service = service;
    }

    public IInterface getService() {
        return service;
    }
}
