// Stand-in for androidx.credentials' GetCredentialCancellationException: the request was cancelled.
package androidx.credentials.exceptions;

public class GetCredentialCancellationException extends GetCredentialException {
    public GetCredentialCancellationException(String message) {
        super(message);
    }
}
