/*
 * Each instance cancels itself in its constructor, so it is already done when anyone sees it.
 */
package concurrent;

/** A future that is cancelled from the start. */
public final class CancelledFuture extends ObservableFuture {
    public static final CancelledFuture cached = new CancelledFuture();

    public CancelledFuture() {
        // Passing false means there is no interruption; nothing is running anyway.
        cancel(false);
    }
}
