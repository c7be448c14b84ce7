// Stand-in for Google Identity's GetGoogleIdOption: asks for a Google ID token for a server client
// id, optionally only from accounts already authorized in this app.
package com.google.android.libraries.identity.googleid;

import androidx.credentials.CredentialOption;

public class GetGoogleIdOption extends CredentialOption {
    GetGoogleIdOption(boolean filterByAuthorizedAccounts, String serverClientId) {
        // The token is made unsigned on the device by issue, where the library returns one signed
        // by Google.
        super(filterByAuthorizedAccounts, email -> GoogleIdTokenCredential.issue(serverClientId, email));
    }

    public static class Builder {
        private boolean filterByAuthorizedAccounts = true;
        private String serverClientId;
        private boolean autoSelectEnabled;

        public Builder() {
        }

        public Builder setFilterByAuthorizedAccounts(boolean filterByAuthorizedAccounts) {
            this.filterByAuthorizedAccounts = filterByAuthorizedAccounts;
            return this;
        }

        public Builder setServerClientId(String serverClientId) {
            this.serverClientId = serverClientId;
            return this;
        }

        /** Recorded only: the stand-in shows no picker and always takes the first matching account. */
        public Builder setAutoSelectEnabled(boolean autoSelectEnabled) {
            this.autoSelectEnabled = autoSelectEnabled;
            return this;
        }

        public GetGoogleIdOption build() {
            return new GetGoogleIdOption(filterByAuthorizedAccounts, serverClientId);
        }
    }
}
