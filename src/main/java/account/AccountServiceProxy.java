/*
 * Binds a remote binder under the account service's interface descriptor, which it hands to the
 * BinderProxy base.
 */
package account;

import android.os.IBinder;
import ipc.BinderProxy;

/** Proxy of the account service. */
public class AccountServiceProxy extends BinderProxy {
    public AccountServiceProxy(IBinder remote) {
        super(remote, "account.IAccountService");
    }
}
