/*
 * Either builds one of two transport objects from three providers or hands back a held value. For
 * types 27 and 23, get asks each held provider for its value at call time, so every call builds a
 * new object from what the providers return then. Any other type returns first unchanged, without
 * calling it.
 */
package androidx.emoji2.text;

import android.content.Context;
import inject.ValueProvider;
import runtime.Transport;

/**
 * By type: 20 holds input content before API 25 (content Uri, description, link Uri);
 * 27 provides the work scheduler (context, event store, config); 23 the runtime (scheduler,
 * uploader, work initializer).
 */
public class TripleProvider implements ValueProvider {
    private final int type;
    public final Object first;
    public final Object second;
    public final Object third;

    public TripleProvider(int type, Object first, Object second, Object third) {
        this.type = type;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public Object get() {
        switch (type) {
            case 27:
                return new Transport.WorkScheduler((Context) get(first), (Transport.EventStore) get(second),
                        (Transport.Config) get(third));
            case 23:
                return new Transport.Runtime((Transport.Scheduler) get(first), (Transport.Uploader) get(second),
                        (Runnable) get(third));
            default:
                return first;
        }
    }

    /**
     * For types 27 and 23, every held value must be a ValueProvider; anything else fails here with
     * a ClassCastException.
     */
    private static Object get(Object provider) {
        return ((ValueProvider) provider).get();
    }
}
