package flow;

import flowinternal.NullSymbol;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

/** An atomic state cell; a null state is stored as {@link NullSymbol#NULL}. */
public class StateHolder {
    public static final AtomicReferenceFieldUpdater<StateHolder, Object> stateUpdater =
            AtomicReferenceFieldUpdater.newUpdater(StateHolder.class, Object.class, "state");

    private volatile Object state;

    public StateHolder(Object initialState) {
        state = initialState == null ? NullSymbol.NULL : initialState;
    }

    /** Compares against the stored value: false if it differs from {@code expect}, else stores {@code update}. */
    public synchronized boolean compareAndSet(Object expect, Object update) {
        if (!Objects.equals(state, expect)) {
            return false;
        }
        state = update;
        return true;
    }
}
