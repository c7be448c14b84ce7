// Stand-in for androidx.credentials' NoCredentialException: no matching credential is on the device.
package androidx.credentials.exceptions;

public class NoCredentialException extends GetCredentialException {
    public NoCredentialException(String message) {
        super(message);
    }
}
