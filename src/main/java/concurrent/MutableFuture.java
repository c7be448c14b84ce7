package concurrent;

/** A future that its holder completes, through setFuture or cancel. */
public final class MutableFuture extends ObservableFuture {
}
