// Stand-in for Play services' Api: the descriptor of one API (name, client builder, client key).
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Looper;
import com.google.android.gms.common.internal.ClientSettings;

/**
 * Client declares nothing here; the SDK's Api.Client has connect, disconnect and isConnected.
 */
public final class Api<O> {
    public final String name;
    public final AbstractClientBuilder<?, O> clientBuilder;
    public final ClientKey<?> clientKey;

    public <C extends Client> Api(String name, AbstractClientBuilder<C, O> clientBuilder, ClientKey<C> clientKey) {
        this.name = name;
        this.clientBuilder = clientBuilder;
        this.clientKey = clientKey;
    }

    /** A connected API client that remote calls are made on. */
    public interface AnyClient {}

    /** The connection-level client an Api's builder makes. */
    public interface Client extends AnyClient {}

    /** Identifies one kind of client; each key is distinct from every other. */
    public static final class ClientKey<C extends Client> {}

    /** Makes the Api's client from the context, looper, settings and options. */
    public abstract static class AbstractClientBuilder<T extends Client, O> {
        public abstract T buildClient(Context context, Looper looper, ClientSettings clientSettings, O apiOptions,
                GoogleApiClient.ConnectionCallbacks callbacks, GoogleApiClient.OnConnectionFailedListener listener);
    }
}
