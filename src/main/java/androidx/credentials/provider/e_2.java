package androidx.credentials.provider;

/** Shared precondition helpers: neither returns normally. */
public final class e_2 {
    private e_2() {}

    /** An argument check failed. */
    public static void f(String message) {
        throw new IllegalArgumentException(message);
    }

    /** A builder or object is in the wrong state. */
    public static void k(String message) {
        throw new IllegalStateException(message);
    }
}
