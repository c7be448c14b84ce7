/*
 * Provides a Transport.Scheduler built from four other providers. Each of them is queried on every
 * get call, so every call makes a new scheduler from whatever those providers supply at that
 * moment.
 */
package com.google.android.gms.internal.firebase_auth_api;

import inject.ValueProvider;
import java.util.concurrent.Executor;
import runtime.Transport;

/** Type 5: provides the transport's default scheduler. */
public class SchedulerProvider implements ValueProvider {
    private final ValueProvider executor;
    private final ValueProvider backendRegistry;
    private final ValueProvider workScheduler;
    private final ValueProvider eventStore;

    public SchedulerProvider(ValueProvider executor, ValueProvider backendRegistry, ValueProvider workScheduler,
            ValueProvider eventStore, ValueProvider guard, int type) {
        this.executor = executor;
        this.backendRegistry = backendRegistry;
        this.workScheduler = workScheduler;
        this.eventStore = eventStore;
    }

    @Override
    public Object get() {
        // The arguments must follow the order of the Scheduler constructor's parameters. A
        // provider that yields the wrong type causes a ClassCastException here.
        return new Transport.Scheduler((Executor) executor.get(), (Transport.Registry) backendRegistry.get(),
                (Transport.WorkScheduler) workScheduler.get(), (Transport.EventStore) eventStore.get());
    }
}
