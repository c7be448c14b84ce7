/*
 * A checked exception, so every caller of AdFormat.parse must handle a bad key.
 */
package model;

/** A string that names no AdFormat. */
public final class AdFormatException extends Exception {
    public AdFormatException(String message) {
        super(message);
    }
}
