package account;

import android.os.IInterface;
import com.google.android.gms.common.api.Api;

/** Connected client of the account service. */
public class AccountClient implements Api.AnyClient {
    private final AccountServiceProxy service;

    public AccountClient(AccountServiceProxy service) {
        this.service = service;
    }

    public IInterface getService() {
        return service;
    }
}
