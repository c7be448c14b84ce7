// Stand-in for androidx.credentials' CredentialOption: one kind of credential asked for, with how
// it is issued for a chosen device account.
package androidx.credentials;

import java.util.function.Function;

public abstract class CredentialOption {
    final boolean filterByAuthorizedAccounts;
    /** Gives the credential for the account with the given email. */
    final Function<String, Credential> issuer;

    protected CredentialOption(boolean filterByAuthorizedAccounts, Function<String, Credential> issuer) {
        this.filterByAuthorizedAccounts = filterByAuthorizedAccounts;
        this.issuer = issuer;
    }
}
