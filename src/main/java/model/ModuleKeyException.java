/*
 * A checked exception, so every caller of ModuleKey.parse must handle a bad key.
 */
package model;

/** A string that names no ModuleKey. */
public final class ModuleKeyException extends Exception {
    public ModuleKeyException(String message) {
        super(message);
    }
}
