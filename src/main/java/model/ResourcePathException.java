/*
 * A checked exception, so every caller of ResourcePath.parse must handle a bad key.
 */
package model;

/** A string that names no ResourcePath. */
public final class ResourcePathException extends Exception {
    public ResourcePathException(String message) {
        super(message);
    }
}
