/*
 * Builds the sign-in Api objects once at class load, exposing only the public Api and its client
 * builder; the Scope objects and the internal Api are constructed and not kept.
 */
package signin;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Scope;

public abstract class SignIn {

    public static final SignInClientBuilder clientBuilder;
    public static final Api api;

    static {
        Api.ClientKey clientKey = new Api.ClientKey();
        Api.ClientKey internalClientKey = new Api.ClientKey();
        clientBuilder = new SignInClientBuilder();
        SignInInternalClientBuilder internalClientBuilder = new SignInInternalClientBuilder();
        new Scope("profile");
        new Scope("email");
        api = new Api("SignIn.API", clientBuilder, clientKey);
        new Api("SignIn.INTERNAL_API", internalClientBuilder, internalClientKey);
    }
}
