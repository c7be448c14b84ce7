/*
 * A single-method factory that maps a StoreContext to an untyped migrations object.
 */
package storage;

/** Produces the migrations of a data store, given its context. */
public interface MigrationsProducer {
    Object getMigrations(StoreContext context);
}
