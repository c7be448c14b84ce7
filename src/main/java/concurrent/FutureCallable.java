/*
 * Its work is already asynchronous, so implementors return a future rather than a value.
 */
package concurrent;

import com.google.common.util.concurrent.ListenableFuture;

/** A source that hands back a future for its work. */
public interface FutureCallable {
    ListenableFuture call() throws Exception;
}
