/*
 * A single callback that takes the result as an untyped Object.
 */
package results;

/** Receives the answer of a request the activity started, such as a permission prompt. */
public interface ResultCallback {
    void onPermissionResult(Object result);
}
