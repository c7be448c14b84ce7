/*
 * A provider whose get builds a new object on every call from the two wrapped providers, resolving
 * both of them each time.
 */
package pairs;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;
import inject.ValueProvider;
import runtime.Transport;

/** Builds from two providers: type 1 the backend registry (context, creation context), type 5 the event store (schema, package name). */
public final class RegistryOrStoreProvider implements ValueProvider {
    private final int type;
    private final ValueProvider first;
    private final ValueProvider second;

    public RegistryOrStoreProvider(int type, ValueProvider first, ValueProvider second) {
        this.type = type;
        this.first = first;
        this.second = second;
    }

    @Override
    public Object get() {
        // Only type 1 builds a Registry; every other type, not just 5, builds an EventStore. The
        // casts throw ClassCastException if the providers yield other types.
        if (type == 1) {
            return new Transport.Registry((Context) first.get(), (Transport.CreationContext) second.get());
        }
        return new Transport.EventStore((SQLiteOpenHelper) first.get(), (String) second.get());
    }
}
