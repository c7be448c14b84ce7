/*
 * Throws the standard unchecked exceptions for argument and state checks. Callers that must return
 * a value still need a return statement after the call.
 */
package androidx.credentials.provider;

/** Shared precondition helpers: neither returns normally. */
public final class Failures {
    private Failures() {}

    /** An argument check failed. */
    public static void illegalArgument(String message) {
        throw new IllegalArgumentException(message);
    }

    /** A builder or object is in the wrong state. */
    public static void illegalState(String message) {
        throw new IllegalStateException(message);
    }
}
