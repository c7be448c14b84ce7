/*
 * Only one instance exists, so identity comparison with NULL is reliable.
 */
package flowinternal;

/** Stands for a stored null; compared by identity. */
public final class NullSymbol {
    public static final NullSymbol NULL = new NullSymbol();

    private NullSymbol() {}
}
