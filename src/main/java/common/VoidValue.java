/*
 * A singleton: the private constructor keeps INSTANCE the only value, so it is compared by
 * identity.
 */
package common;

/** The result of a call that completes without a value. */
public final class VoidValue {
    public static final VoidValue INSTANCE = new VoidValue();

    private VoidValue() {}
}
