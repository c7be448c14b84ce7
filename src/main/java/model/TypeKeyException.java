/*
 * A checked exception, so every caller of TypeKey.parse must handle a bad key.
 */
package model;

/** A string that names no TypeKey. */
public final class TypeKeyException extends Exception {
    public TypeKeyException(String message) {
        super(message);
    }
}
