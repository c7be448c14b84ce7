/*
 * Wraps Guava's Futures.catchingAsync so that its result is exposed as this package's
 * ChainedFuture.
 */
package concurrent;

import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import java.util.concurrent.Executor;

public final class Catching {
    private Catching() {}

    /** Mirrors input; if it fails with exceptionType, mirrors the future fallback makes on executor. */
    public static <X extends Throwable> ChainedFuture catchingAsync(ListenableFuture<?> input, Class<X> exceptionType,
            AsyncFunction<? super X, ?> fallback, Executor executor) {
        // An anonymous subclass is needed because ChainedFuture is abstract.
        ChainedFuture result = new ChainedFuture() {};
        // Through setFuture, result takes the Guava future's outcome, and a cancellation of result
        // is passed back to that future.
        result.setFuture(Futures.catchingAsync(input, exceptionType, fallback, executor));
        return result;
    }
}
