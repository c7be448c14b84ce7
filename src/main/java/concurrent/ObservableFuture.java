/*
 * Widens Guava AbstractFuture's protected setFuture and setException to public, so outside code
 * such as TaskRunnable can complete the future.
 */
package concurrent;

import com.google.common.util.concurrent.AbstractFuture;
import com.google.common.util.concurrent.ListenableFuture;

/** A future with listeners that can take its outcome from another future. */
public abstract class ObservableFuture extends AbstractFuture<Object> {
    @Override
    public boolean setFuture(ListenableFuture<?> other) {
        // Returns false if this future is already done or already following another future.
        return super.setFuture(other);
    }

    @Override
    public boolean setException(Throwable failure) {
        return super.setException(failure);
    }
}
