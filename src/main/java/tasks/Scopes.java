/*
 * Runs a suspendable block in a fresh PendingCall that serves as both its scope and its
 * continuation.
 */
package tasks;

import continuation.ResumeHandle;
import suspension.SuspendState;

public final class Scopes {
    private Scopes() {}

    /** A suspendable block: it returns its result, or COROUTINE_SUSPENDED and resumes cont later. */
    public interface Block {
        Object invoke(Object scope, ResumeHandle cont);
    }

    /**
     * Runs block in a scope of its own; answers its result, or COROUTINE_SUSPENDED while it runs on,
     * in which case its result reaches continuation once it is done.
     */
    public static Object runInScope(Block block, ResumeHandle continuation) {
        PendingCall scope = new PendingCall(1, continuation);
        scope.start();
        Object result = block.invoke(scope, scope);
        // A block must either return its result or resume the scope, not both; doing both makes
        // resumeWith throw.
        if (result != SuspendState.COROUTINE_SUSPENDED) {
            scope.resumeWith(result, null);
        }
        // If the block resumed synchronously yet returned COROUTINE_SUSPENDED, the state is DONE
        // and the value is returned directly.
        return scope.getResult();
    }
}
