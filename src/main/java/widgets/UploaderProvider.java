/*
 * Each get resolves all five kept providers again and builds a new Uploader from them.
 */
package widgets;

import android.content.Context;
import inject.ValueProvider;
import java.util.concurrent.Executor;
import runtime.Transport;

/** Provides the transport's uploader. */
public final class UploaderProvider implements ValueProvider {
    private final ValueProvider context;
    private final ValueProvider backendRegistry;
    private final ValueProvider eventStore;
    private final ValueProvider workScheduler;
    /**
     * The executor provider decides whether uploads share a thread; ExecutorProvider, for one,
     * makes a new thread on every get.
     */
    private final ValueProvider executor;

    /** The guard and the client-health store are the event store itself here, so neither is kept separately. */
    public UploaderProvider(ValueProvider context, ValueProvider backendRegistry, ValueProvider eventStore,
            ValueProvider workScheduler, ValueProvider executor, ValueProvider guard, ValueProvider clientHealthStore) {
        this.context = context;
        this.backendRegistry = backendRegistry;
        this.eventStore = eventStore;
        this.workScheduler = workScheduler;
        this.executor = executor;
    }

    @Override
    public Object get() {
        // The casts throw ClassCastException when a provider yields another type. The argument
        // order matches Uploader's constructor.
        return new Transport.Uploader((Context) context.get(), (Transport.Registry) backendRegistry.get(),
                (Transport.EventStore) eventStore.get(), (Transport.WorkScheduler) workScheduler.get(),
                (Executor) executor.get());
    }
}
