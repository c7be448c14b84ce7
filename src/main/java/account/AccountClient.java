/*
 * Wraps the account service proxy as a connected IPC client for callers.
 */
package account;

import ipc.IpcClient;

/** Connected client of the account service. */
public class AccountClient extends IpcClient {
    public AccountClient(AccountServiceProxy service) {
        super(service);
    }
}
