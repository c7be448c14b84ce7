package blockstore;

import android.os.IInterface;
import com.google.android.gms.common.api.Api;

/** Connected client of the restore-credential service. */
public class RestoreClient implements Api.AnyClient {
    private final RestoreServiceProxy service;

    public RestoreClient(RestoreServiceProxy service) {
        this.service = service;
    }

    public IInterface getService() {
        return service;
    }
}
