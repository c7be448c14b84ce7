package runtime;

import inject.ValueProvider;

/** The transport's component; {@link #runtimeProvider} yields the runtime. */
public final class RuntimeComponent {
    public ValueProvider rootProvider;
    public ValueProvider contextProvider;
    public ValueProvider clientProvider;
    public ValueProvider configProvider;
    public ValueProvider storeProvider;
    public ValueProvider runtimeProvider;
}
