package concurrent;

/** A future derived from other futures. */
public abstract class ChainedFuture extends ObservableFuture {
}
