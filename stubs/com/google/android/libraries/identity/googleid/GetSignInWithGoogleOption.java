// Stand-in for Google Identity's GetSignInWithGoogleOption: the button flow, which takes any
// Google account on the device.
package com.google.android.libraries.identity.googleid;

import androidx.credentials.CredentialOption;

public class GetSignInWithGoogleOption extends CredentialOption {
    GetSignInWithGoogleOption(String serverClientId) {
        // Tokens are made unsigned on the device, not signed by Google.
        super(false, email -> GoogleIdTokenCredential.issue(serverClientId, email));
    }

    public static class Builder {
        private final String serverClientId;

        public Builder(String serverClientId) {
            this.serverClientId = serverClientId;
        }

        public GetSignInWithGoogleOption build() {
            return new GetSignInWithGoogleOption(serverClientId);
        }
    }
}
