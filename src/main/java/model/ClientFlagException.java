/*
 * A checked exception, so every caller of ClientFlag.parse must handle a bad key.
 */
package model;

/** A string that names no ClientFlag. */
public final class ClientFlagException extends Exception {
    public ClientFlagException(String message) {
        super(message);
    }
}
