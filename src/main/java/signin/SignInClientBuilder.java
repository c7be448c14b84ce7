/*
 * A client builder whose buildClient ignores every argument and returns a new anonymous
 * SignInClient each time it is called.
 */
package signin;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;

/** The public SignIn.API's builder: unlike the internal one it makes a client. */
public final class SignInClientBuilder extends Api.AbstractClientBuilder {
    @Override
    public Api.Client buildClient(Context context, Looper looper, ClientSettings clientSettings, Object options, GoogleApiClient.ConnectionCallbacks callbacks, GoogleApiClient.OnConnectionFailedListener listener) {
        // Each call returns a distinct instance, and the callbacks and listener are never
        // registered on it.
        return new SignInClient() {};
    }
}
