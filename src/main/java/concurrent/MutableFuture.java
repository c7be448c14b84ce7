package concurrent;

/** A future that its holder completes. */
public final class MutableFuture extends ObservableFuture {
    @Override
    public boolean set(Object value) {
        return super.set(value);
    }
}
