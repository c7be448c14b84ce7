/*
 * Narrows InstanceSource for graph providers and redeclares get() so each provider returns the
 * object it builds.
 */
package inject;

import source.InstanceSource;

/** A provider of the component graph: each get() builds its object from the providers it holds. */
public interface ValueProvider extends InstanceSource {
    @Override
    Object get();
}
