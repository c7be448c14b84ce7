/*
 * A checked exception, so every caller of ConfigSource.parse must handle a bad key.
 */
package model;

/** A string that names no ConfigSource. */
public final class ConfigSourceException extends Exception {
    public ConfigSourceException(String message) {
        super(message);
    }
}
