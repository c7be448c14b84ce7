/*
 * Holds one value that is changed by compare-and-set through a static field updater over a
 * volatile field.
 */
package flow;

import flowinternal.NullSymbol;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

/** An atomic state cell; a null state is stored as {@link NullSymbol#NULL}. */
public class StateHolder {
    public static final AtomicReferenceFieldUpdater<StateHolder, Object> stateUpdater =
            AtomicReferenceFieldUpdater.newUpdater(StateHolder.class, Object.class, "state");

    private volatile Object state;

    public StateHolder(Object initialState) {
        // A null initial value is replaced by NullSymbol.NULL, so state is never null right after
        // construction.
        state = initialState == null ? NullSymbol.NULL : initialState;
    }

    /** Compares against the stored value: false if it is not {@code expect}, else stores {@code update}. */
    public boolean compareAndSet(Object expect, Object update) {
        // The comparison is by identity, not equals; to match a stored null, pass NullSymbol.NULL
        // as expect, and note that update is stored as given, with no null mapping.
        return stateUpdater.compareAndSet(this, expect, update);
    }
}
