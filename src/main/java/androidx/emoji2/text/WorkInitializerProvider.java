/*
 * Builds a Runnable that, when run, passes its work to the background executor. There it reads the
 * event store's backends inside store.critical and calls the work scheduler once per backend, with
 * 1 as the second argument.
 */
package androidx.emoji2.text;

import inject.ValueProvider;
import java.util.concurrent.Executor;
import runtime.Transport;

/** Type 21: provides the work initializer, which schedules the upload of every backend with stored events. */
public class WorkInitializerProvider implements ValueProvider {
    private final ValueProvider executor;
    private final ValueProvider eventStore;
    private final ValueProvider workScheduler;

    public WorkInitializerProvider(ValueProvider executor, ValueProvider eventStore, ValueProvider workScheduler, ValueProvider guard,
            int type) {
        this.executor = executor;
        this.eventStore = eventStore;
        this.workScheduler = workScheduler;
    }

    @Override
    public Object get() {
        // The three collaborators are fetched once, here, so every run of the returned Runnable
        // uses the same executor, store and scheduler.
        Executor background = (Executor) executor.get();
        Transport.EventStore store = (Transport.EventStore) eventStore.get();
        Transport.WorkScheduler work = (Transport.WorkScheduler) workScheduler.get();
        // The block returns null only because critical takes a value-returning function; an empty
        // backend list schedules nothing.
        return (Runnable) () -> background.execute(() -> store.critical(() -> {
            for (String backend : store.backends()) {
                work.schedule(backend, 1);
            }
            return null;
        }));
    }
}
