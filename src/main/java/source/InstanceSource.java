/*
 * A single-method source of an untyped instance, like a no-argument supplier.
 */
package source;

/** Provides an instance. */
public interface InstanceSource {
    Object get();
}
