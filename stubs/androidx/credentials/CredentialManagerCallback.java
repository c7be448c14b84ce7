// Stand-in for androidx.credentials' CredentialManagerCallback: the async result of getCredentialAsync.
package androidx.credentials;

public interface CredentialManagerCallback<R, E> {
    void onResult(R result);

    void onError(E e);
}
