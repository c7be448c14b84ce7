/*
 * A plain holder of public provider fields, each null until set: executor, context, registry,
 * schema, store and runtime.
 */
package runtime;

import inject.ValueProvider;

/** The transport's component; {@link #runtimeProvider} yields the runtime. */
public final class RuntimeComponent {
    public ValueProvider executorProvider;
    public ValueProvider contextProvider;
    public ValueProvider registryProvider;
    public ValueProvider schemaProvider;
    public ValueProvider storeProvider;
    public ValueProvider runtimeProvider;
}
