// Stand-in for androidx.credentials' GetCredentialRequest: the credential options asked for.
package androidx.credentials;

import java.util.ArrayList;
import java.util.List;

public class GetCredentialRequest {
    final List<CredentialOption> options;

    GetCredentialRequest(List<CredentialOption> options) {
        this.options = options;
    }

    public static class Builder {
        private final List<CredentialOption> options = new ArrayList<>();

        public Builder() {
        }

        public Builder addCredentialOption(CredentialOption credentialOption) {
            options.add(credentialOption);
            return this;
        }

        public GetCredentialRequest build() {
            // An empty option list is accepted here; androidx rejects it with
            // IllegalArgumentException.
            return new GetCredentialRequest(new ArrayList<>(options));
        }
    }
}
