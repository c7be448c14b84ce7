// Stand-in for androidx.credentials' GetCredentialException: the base failure of a credential request.
package androidx.credentials.exceptions;

public abstract class GetCredentialException extends Exception {
    protected GetCredentialException(String message) {
        super(message);
    }
}
