// Stand-in for androidx.credentials' GetCredentialInterruptedException: the request was interrupted and may be retried.
package androidx.credentials.exceptions;

public class GetCredentialInterruptedException extends GetCredentialException {
    public GetCredentialInterruptedException(String message) {
        super(message);
    }
}
