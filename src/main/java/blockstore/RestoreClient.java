/*
 * Wraps the restore-credential proxy as a connected IPC client.
 */
package blockstore;

import ipc.IpcClient;

/** Connected client of the restore-credential service. */
public class RestoreClient extends IpcClient {
    public RestoreClient(RestoreServiceProxy service) {
        super(service);
    }
}
